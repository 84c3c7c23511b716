/*
 * Pages through the user's refund records: page, limit and refund_status go out as request fields.
 * Each row of the reply carries the refund number, its status and the refunded cart lines.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The user's refund records (refund_status 0 = all).
 */
public final class ReturnListApi implements IRequestApi {

    private int page;
    private int limit;
    /**
     * The snake-case name makes it go out under the server's key; setRefundStatus fills it, and
     * its default 0 asks for all records.
     */
    private int refund_status;

    public ReturnListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ReturnListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ReturnListApi setRefundStatus(int refund_status) {
        this.refund_status = refund_status;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/refund/list";
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /** The refund number. */
            private String order_id;
            private int refund_status;
            /**
             * Reuses the order detail's status type.
             */
            private OrderDetailApi.StatusBean _status;
            /**
             * Creation time as the server formats it; unlike refunded_time, no unit is stated.
             */
            private String add_time;
            private String pay_price;
            /** unix seconds */
            private String refunded_time;
            /**
             * The lines in this refund, with no fields beyond the order list's cart line.
             */
            private List<CartInfoBeanX> cartInfo;

            public String getOrder_id() {
                return order_id;
            }

            public int getRefund_status() {
                return refund_status;
            }

            public OrderDetailApi.StatusBean get_status() {
                return _status;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getRefunded_time() {
                return refunded_time;
            }

            public List<CartInfoBeanX> getCartInfo() {
                return cartInfo;
            }

            public static class CartInfoBeanX extends OrderListApi.DataBean.CartInfoBean {
            }
        }
    }
}
