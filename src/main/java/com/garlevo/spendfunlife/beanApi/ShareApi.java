/*
 * Fetches the data for a product's share poster: setId names the product, which is sent as a
 * request field. The reply is read in whole into DataBeanX, which holds code and a nested DataBean
 * with the product's name, prices and image.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Share poster of a product: the QR code image URL and the product's card.
 */
public final class ShareApi implements IRequestApi {

    private int id;

    public ShareApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/product/share";
    }

    public static class DataBeanX {
        private String code;
        private DataBean data;

        public String getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String store_name;
            /**
             * Prices stay strings, so callers show them as given.
             */
            private String price;
            private String ot_price;
            private String image;

            public String getStore_name() {
                return store_name;
            }

            public String getPrice() {
                return price;
            }

            public String getOt_price() {
                return ot_price;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
