/*
 * Lists one tab of the user's orders a page at a time. type, page, limit and shop_type go out as
 * parameters. Each reply item is a DataBean with the order number, the time, the paid amount, the
 * pay method and its lines. The lines use CartInfoBean, the shape that EvaluationApi's reply
 * extends.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Orders of one tab: type 0 unpaid, 1 to ship, 2 to receive, 3 to review, 4 completed.
 */
public final class OrderListApi implements IRequestApi {

    /**
     * If it is never set, type stays 0, which is the unpaid tab in the list above.
     */
    private int type;
    private int page;
    private int limit;
    /**
     * The only String filter; left unset it stays null.
     */
    private String shop_type;

    public OrderListApi setType(int type) {
        this.type = type;
        return this;
    }

    public OrderListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public OrderListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public OrderListApi setShopType(String shop_type) {
        this.shop_type = shop_type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/list";
    }

    public static class DataBean {
        private String order_id;
        private String _add_time;
        private String pay_price;
        /** "alipay" or "weixin" */
        private String pay_type;
        /**
         * Each order carries its own list of lines, read through getCartInfo and null when the
         * reply omits it.
         */
        private List<CartInfoBean> cartInfo;

        public String getOrder_id() {
            return order_id;
        }

        public String get_add_time() {
            return _add_time;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getPay_type() {
            return pay_type;
        }

        public List<CartInfoBean> getCartInfo() {
            return cartInfo;
        }

        /** One order line; the other order, refund and review replies carry lines of this shape. */
        public static class CartInfoBean {
            /**
             * cart_num is a String here, so a count needs parsing before any arithmetic.
             */
            private String cart_num;
            private CartApi.ProductInfoBean productInfo;

            public String getCart_num() {
                return cart_num;
            }

            public CartApi.ProductInfoBean getProductInfo() {
                return productInfo;
            }
        }
    }
}
