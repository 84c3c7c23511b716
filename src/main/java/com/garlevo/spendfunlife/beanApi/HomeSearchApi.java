package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Product search on the product list route; an empty keyword lists everything.
 */
public final class HomeSearchApi implements IRequestApi {

    private String keyword;
    private int page;
    private int limit;

    public HomeSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public HomeSearchApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeSearchApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "api/products";
    }

    /**
     * One product row. isLoaded is a client-side flag (image shown) that the reply does not carry.
     */
    public static class DataBean {
        private boolean isLoaded;
        private int id;
        private String store_name;
        private String image;
        private String price;
        private String sales;
        private String unit_name;
        private String green_point_num;

        public boolean isLoaded() {
            return isLoaded;
        }

        public void setLoaded(boolean loaded) {
            isLoaded = loaded;
        }

        public int getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getSales() {
            return sales;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getGreen_point_num() {
            return green_point_num;
        }
    }
}
