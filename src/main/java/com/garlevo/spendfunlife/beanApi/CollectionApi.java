/*
 * Requests a page of the user's collected products. Each entry pairs a product id and image with
 * the shared product details.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The user's collected products.
 */
public final class CollectionApi implements IRequestApi {

    private int page;
    private int limit;

    public CollectionApi setPage(int page) {
        this.page = page;
        return this;
    }

    public CollectionApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "api/collect/list";
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * product_id and image sit on the entry itself, while name and price come from the
             * nested product.
             */
            private int product_id;
            private String image;
            /**
             * Uses CartApi's shared product shape; null if the reply omits it.
             */
            private CartApi.ProductInfoBean product;

            public int getProduct_id() {
                return product_id;
            }

            public String getImage() {
                return image;
            }

            public CartApi.ProductInfoBean getProduct() {
                return product;
            }
        }
    }
}
