/*
 * Fetches one order, with the order number placed in the path and left out of the parameters. The
 * reply's DataBean carries the buyer's contact fields, the prices as Strings, the pay availability
 * flags, a StatusBean of labels and the order lines. Each CartInfoBean line holds its id, unique
 * key, product id, quantities and CartApi product info. The unique key of a line is what
 * EvaluationApi takes.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One order (orderId = the order number, in the path).
 */
public final class OrderDetailApi implements IRequestApi {

    /**
     * Left out of the parameters; "123" gives "api/order/detail/123", and an unset value gives
     * "api/order/detail/null".
     */
    @HttpIgnore
    private String orderId;

    public OrderDetailApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/detail/" + orderId;
    }

    public static class DataBean {
        /** Internal id, used by the refund calls; order_id is the order number shown. */
        private String id;
        private String order_id;
        private String real_name;
        private String user_phone;
        private String user_address;
        /**
         * The leading underscores match the reply keys as they are, so the getters are named
         * get_add_time and get_status.
         */
        private String _add_time;
        private StatusBean _status;
        /**
         * Money values are Strings, so comparing total_price with pay_price, for example, needs
         * parsing first.
         */
        private String total_price;
        private String pay_postage;
        private String pay_price;
        /**
         * WeChat availability is an int flag while Alipay's is a boolean, so the two are checked
         * in different ways.
         */
        private int pay_weixin_open;
        private boolean ali_pay_status;
        private List<CartInfoBean> cartInfo;

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getUser_address() {
            return user_address;
        }

        public String get_add_time() {
            return _add_time;
        }

        public StatusBean get_status() {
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

        public int getPay_weixin_open() {
            return pay_weixin_open;
        }

        public boolean isAli_pay_status() {
            return ali_pay_status;
        }

        public List<CartInfoBean> getCartInfo() {
            return cartInfo;
        }

        /**
         * Separate from OrderListApi's line type: it adds id, unique, product_id and refund_num,
         * and it types cart_num as an int.
         */
        public static class CartInfoBean {
            /** Line id, sent as cart_id by the refund calls. */
            private String id;
            private String unique;
            private int product_id;
            /**
             * cart_num is an int here but a String in OrderListApi's line, so code shared by both
             * needs a conversion.
             */
            private int cart_num;
            /** >= 1 while part of the line is in refund */
            private int refund_num;
            private CartApi.ProductInfoBean productInfo;

            public String getId() {
                return id;
            }

            public String getUnique() {
                return unique;
            }

            public int getProduct_id() {
                return product_id;
            }

            public int getCart_num() {
                return cart_num;
            }

            public int getRefund_num() {
                return refund_num;
            }

            public CartApi.ProductInfoBean getProductInfo() {
                return productInfo;
            }
        }
    }

    /** State labels: _title the status, _payType the pay method. */
    public static class StatusBean {
        /**
         * Both labels are read as sent, with the leading underscores kept in the keys.
         */
        private String _title;
        private String _payType;

        public String get_title() {
            return _title;
        }

        public String get_payType() {
            return _payType;
        }
    }
}
