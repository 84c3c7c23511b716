/*
 * Prepares checkout for the chosen cart rows. The reply gives a one-time order key, the delivery
 * address, each row with its product and validity, how many rows are valid, and which payment
 * methods are enabled.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Checkout preview of the given cart rows. The caller sends
 * {addressId, cartId, new, shipping_type} as a JSON body.
 */
public final class ConfirmApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/order/confirm";
    }

    public static class DataBean {
        /** Single-use key of this checkout, for the totals and create calls. */
        private String orderKey;
        /**
         * Same shape as AddressApi.DataBean.
         */
        private AddressApi.DataBean addressInfo;
        private List<CartInfoBeanX> cartInfo;
        /**
         * Count of rows whose is_valid is above 0, which can be smaller than the size of cartInfo.
         */
        private int valid_count;
        /**
         * Alipay availability is a boolean, while the WeChat flag is an int, so the two are tested
         * differently.
         */
        private boolean ali_pay_status;
        private int pay_weixin_open;

        public String getOrderKey() {
            return orderKey;
        }

        public AddressApi.DataBean getAddressInfo() {
            return addressInfo;
        }

        public List<CartInfoBeanX> getCartInfo() {
            return cartInfo;
        }

        public int getValid_count() {
            return valid_count;
        }

        public boolean isAli_pay_status() {
            return ali_pay_status;
        }

        public int getPay_weixin_open() {
            return pay_weixin_open;
        }

        public static class CartInfoBeanX {
            /**
             * Quantity as a string here, unlike CartApi's int cart_num.
             */
            private String cart_num;
            /** > 0 deliverable */
            private int is_valid;
            private CartApi.ProductInfoBean productInfo;

            public String getCart_num() {
                return cart_num;
            }

            public int getIs_valid() {
                return is_valid;
            }

            public CartApi.ProductInfoBean getProductInfo() {
                return productInfo;
            }
        }
    }
}
