/*
 * Fetches one refund record by putting orderId into the request path. setOrderId must run before
 * the request, as an unset orderId would make the path end in "null". The reply maps to DataBean,
 * whose refund_type decides which actions apply and whose cart lines reuse the order list's line
 * type.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One refund record (orderId = the refund number from ReturnListApi, in the path).
 */
public final class RefundOrderDetailApi implements IRequestApi {

    /**
     * Kept out of the request fields because it already travels in the path.
     */
    @HttpIgnore
    private String orderId;

    public RefundOrderDetailApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/refund/detail/" + orderId;
    }

    public static class DataBean {
        private String order_id;
        private String _add_time;
        /**
         * Reuses the order detail's status type.
         */
        private OrderDetailApi.StatusBean _status;
        private String total_price;
        private String pay_postage;
        /**
         * Amounts stay strings as sent; the total, postage and paid price are separate fields.
         */
        private String pay_price;
        /** 3 refused (refuse_reason), 6 finished (may be deleted), else pending (may be cancelled) */
        private int refund_type;
        private String refuse_reason;
        private String refund_explain;
        /**
         * Refunded lines; each adds product_id to the order list's cart line.
         */
        private List<CartInfoBeanX> cartInfo;

        public String getOrder_id() {
            return order_id;
        }

        public String get_add_time() {
            return _add_time;
        }

        public OrderDetailApi.StatusBean get_status() {
            return _status;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getPay_postage() {
            return pay_postage;
        }

        public String getPay_price() {
            return pay_price;
        }

        public int getRefund_type() {
            return refund_type;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public String getRefund_explain() {
            return refund_explain;
        }

        public List<CartInfoBeanX> getCartInfo() {
            return cartInfo;
        }

        public static class CartInfoBeanX extends OrderListApi.DataBean.CartInfoBean {
            private int product_id;

            public int getProduct_id() {
                return product_id;
            }
        }
    }
}
