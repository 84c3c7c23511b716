/*
 * Searches products by keyword one page at a time: keyword, page and limit go out as parameters,
 * and each reply item is read into the category-list product shape.
 */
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

    /**
     * page and limit stay 0 until they are set; keyword stays null.
     */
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
     * One product row: the same route answers as for a category's list.
     */
    public static class DataBean extends ClazzGoodListApi.DataBean {
    }
}
