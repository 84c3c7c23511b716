/*
 * Fetches shipping data for one order, with orderId placed in the path rather than in the
 * parameters. The reply splits into OrderBean and ExpressBean. OrderBean holds the carrier name,
 * the tracking number and the order lines. ExpressBean's result list holds the tracking steps as
 * time and status text. The lines reuse RefundApi's line shape through an empty subclass.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Shipping of an order: carrier, tracking number and the tracking steps, newest first.
 */
public final class LogisticsApi implements IRequestApi {

    /**
     * Left out of the parameters; getApi appends it, so "123" gives "api/order/express/123" and an
     * unset value gives "api/order/express/null".
     */
    @HttpIgnore
    private String orderId;

    public LogisticsApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/express/" + orderId;
    }

    public static class DataBean {
        private OrderBean order;
        private ExpressBean express;

        public OrderBean getOrder() {
            return order;
        }

        public ExpressBean getExpress() {
            return express;
        }

        public static class OrderBean {
            private String delivery_name;
            private String delivery_id;
            private List<CartInfoBean> cartInfo;

            public String getDelivery_name() {
                return delivery_name;
            }

            public String getDelivery_id() {
                return delivery_id;
            }

            public List<CartInfoBean> getCartInfo() {
                return cartInfo;
            }

            /**
             * Empty subclass whose fields all come from RefundApi.DataBean.CartInfoBean.
             */
            public static class CartInfoBean extends RefundApi.DataBean.CartInfoBean {
            }
        }

        public static class ExpressBean {
            /**
             * Read as getExpress().getResult().getList(); any level is null when the reply lacks
             * it.
             */
            private ResultBean result;

            public ResultBean getResult() {
                return result;
            }

            public static class ResultBean {
                private List<ListBean> list;

                public List<ListBean> getList() {
                    return list;
                }

                public static class ListBean {
                    /**
                     * Both are plain text, so the order of the steps is simply their order in the
                     * list.
                     */
                    private String time;
                    private String status;

                    public String getTime() {
                        return time;
                    }

                    public String getStatus() {
                        return status;
                    }
                }
            }
        }
    }
}
