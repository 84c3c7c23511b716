/*
 * Names the refund-preview endpoint and the reply shape, a list of cart lines; the caller builds
 * the body itself, so the class has no request fields.
 */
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

        public static class CartInfoBean extends OrderListApi.DataBean.CartInfoBean {
            /**
             * Added to the order list's cart line and kept as the string the server sends.
             */
            private String truePrice;

            public String getTruePrice() {
                return truePrice;
            }
        }
    }
}
