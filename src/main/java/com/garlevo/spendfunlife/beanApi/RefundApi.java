package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Preview of the lines to refund. The caller sends {id, cart_ids:[{cart_id, cart_num}]} as a
 * JSON body.
 */
public final class RefundApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/order/refund/cart_info";
    }

    public static class DataBean {
        private List<CartInfoBean> cartInfo;

        public List<CartInfoBean> getCartInfo() {
            return cartInfo;
        }

        public static class CartInfoBean {
            private String cart_num;
            private String truePrice;
            private CartApi.ProductInfoBean productInfo;

            public String getCart_num() {
                return cart_num;
            }

            public String getTruePrice() {
                return truePrice;
            }

            public CartApi.ProductInfoBean getProductInfo() {
                return productInfo;
            }
        }
    }
}
