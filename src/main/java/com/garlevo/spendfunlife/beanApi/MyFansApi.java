/*
 * Pages through the users this user referred. page and limit go out as parameters. The reply's
 * DataBean gives three team totals plus one ListBean per referred user, holding uid, nickname,
 * avatar and numberCount.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Users who registered with this user as referrer, and the team totals.
 */
public final class MyFansApi implements IRequestApi {

    private int page;
    private int limit;

    public MyFansApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyFansApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/fans";
    }

    public static class DataBean {
        /**
         * All counts arrive as Strings, so they can be shown as they are but need parsing before
         * any addition.
         */
        private String total;
        private String count;
        private String totalNumberCount;
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public String getCount() {
            return count;
        }

        public String getTotalNumberCount() {
            return totalNumberCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * uid is a String here, unlike the int uid in LoginApi, so comparing the two needs a
             * conversion.
             */
            private String uid;
            private String nickname;
            private String avatar;
            private String numberCount;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNumberCount() {
                return numberCount;
            }
        }
    }
}
