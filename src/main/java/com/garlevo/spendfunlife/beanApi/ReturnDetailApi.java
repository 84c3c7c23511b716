/*
 * Pages through the user's withdrawal records: page and limit go out as request fields, and the
 * reply is read as DataBean, whose outer list object holds the row list. Each row names its payout
 * type and carries the account field for it, with a status that tells whether fail_msg applies.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Withdrawal records; the rows are nested twice: {list:{list:[...]}}.
 */
public final class ReturnDetailApi implements IRequestApi {

    /**
     * Both stay 0 until set; whether pages count from 0 or 1 is up to the server.
     */
    private int page;
    private int limit;

    public ReturnDetailApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ReturnDetailApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "api/extract/list";
    }

    public static class DataBean {
        /**
         * A wrapper object, not a list; the rows sit in its own list field.
         */
        private ListBeanX list;

        public ListBeanX getList() {
            return list;
        }

        public static class ListBeanX {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                /** unix seconds */
                private String add_time;
                private String extract_price;
                /** "bank", "alipay" or "wechat" */
                private String extract_type;
                /**
                 * One account field per extract_type value; read the one that matches the row's
                 * type.
                 */
                private String bank_code;
                private String alipay_code;
                private String wechat;
                /** 0 pending, 1 approved, -1 failed (fail_msg) */
                private int status;
                private String fail_msg;

                public String getAdd_time() {
                    return add_time;
                }

                public String getExtract_price() {
                    return extract_price;
                }

                public String getExtract_type() {
                    return extract_type;
                }

                public String getBank_code() {
                    return bank_code;
                }

                public String getAlipay_code() {
                    return alipay_code;
                }

                public String getWechat() {
                    return wechat;
                }

                public int getStatus() {
                    return status;
                }

                public String getFail_msg() {
                    return fail_msg;
                }
            }
        }
    }
}
