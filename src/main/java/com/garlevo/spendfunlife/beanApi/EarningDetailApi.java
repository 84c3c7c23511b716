/*
 * Requests one page of a user's account bill. Setters fill page, limit and category, which go out
 * as parameters, and getApi names a fixed route. The reply's DataBean holds the account totals
 * alongside a list of ListBean entries, and each entry has a title, a time, a direction flag and
 * an amount.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Bill of one account: category "now_money", "green_point", "exchange_point" or "all".
 */
public final class EarningDetailApi implements IRequestApi {

    /**
     * These are the page number and the page size; left unset, both stay 0.
     */
    private int page;
    private int limit;
    private String category;

    public EarningDetailApi setPage(int page) {
        this.page = page;
        return this;
    }

    public EarningDetailApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public EarningDetailApi setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/bill";
    }

    public static class DataBean {
        /**
         * The totals are doubles, unlike the amount of each entry below, which is kept as a
         * String.
         */
        private double total;
        private double extract;
        private double now_money;
        private List<ListBean> list;

        public double getTotal() {
            return total;
        }

        public double getExtract() {
            return extract;
        }

        public double getNow_money() {
            return now_money;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String add_time;
            /** 1 income, else expense */
            private int pm;
            /**
             * Kept as the text the server sends; whether the entry is income or expense comes from
             * pm, not from this value.
             */
            private String number;

            public String getTitle() {
                return title;
            }

            public String getAdd_time() {
                return add_time;
            }

            public int getPm() {
                return pm;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
