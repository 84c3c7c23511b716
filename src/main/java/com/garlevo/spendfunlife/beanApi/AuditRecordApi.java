/*
 * Fetches the user's merchant applications as a wrapped list. Each entry gives its name,
 * submission time, review status, message and the app credentials issued for it.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The user's merchant applications.
 */
public final class AuditRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/merchant/review_list";
    }

    public static class DataBean {
        /**
         * The list is wrapped in an object, so callers read getList(), which is null if the key is
         * absent.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String add_time;
            private String name;
            /**
             * Credentials returned with the record, held as plain strings.
             */
            private String appid;
            private String appsecret;
            /** 0 pending, 1 approved, 2 refused (msg), 4 onboarding */
            private int status;
            /**
             * Refusal reason, used when status is 2.
             */
            private String msg;

            public String getAdd_time() {
                return add_time;
            }

            public String getName() {
                return name;
            }

            public String getAppid() {
                return appid;
            }

            public String getAppsecret() {
                return appsecret;
            }

            public int getStatus() {
                return status;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
