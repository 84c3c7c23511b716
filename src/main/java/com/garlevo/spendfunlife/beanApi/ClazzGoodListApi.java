/*
 * Queries a page of products filtered by category and keyword and sorted by one ordering. Each row
 * gives name, image, price, sales, unit and green_point_num. Every field has a chainable setter,
 * so a caller builds the query in one expression and leaves unset ints at 0 and strings at null.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Products of one category (sid, 0 = all) with keyword and one ordering: priceOrder or
 * salesOrder ("asc"/"desc"/"") or news = 1 for newest first.
 */
public final class ClazzGoodListApi implements IRequestApi {

    private int sid;
    /**
     * A second category filter alongside sid; 0 when unset.
     */
    private int cid;
    private String keyword;
    private String priceOrder;
    private String salesOrder;
    private int news;
    /**
     * Page number and page size for paging through results.
     */
    private int page;
    private int limit;
    /**
     * A text id, unlike the int ids elsewhere; null when not set.
     */
    private String productId;

    public ClazzGoodListApi setSid(int sid) {
        this.sid = sid;
        return this;
    }

    public ClazzGoodListApi setCid(int cid) {
        this.cid = cid;
        return this;
    }

    public ClazzGoodListApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public ClazzGoodListApi setPriceOrder(String priceOrder) {
        this.priceOrder = priceOrder;
        return this;
    }

    public ClazzGoodListApi setSalesOrder(String salesOrder) {
        this.salesOrder = salesOrder;
        return this;
    }

    public ClazzGoodListApi setNews(int news) {
        this.news = news;
        return this;
    }

    public ClazzGoodListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ClazzGoodListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ClazzGoodListApi setProductId(String productId) {
        this.productId = productId;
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
        /**
         * Price, sales and green_point_num are strings, so sorting or summing them needs parsing.
         */
        private String price;
        private String sales;
        private String unit_name;
        private String green_point_num;

        public boolean isLoaded() {
            return isLoaded;
        }

        /**
         * Marks the row once its image has shown. The flag lives only in this object and is lost
         * when the page is fetched again.
         */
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
