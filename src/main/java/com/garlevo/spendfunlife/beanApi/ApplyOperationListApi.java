/*
 * Lists the user's applications to run an operations center. Each record gives the region applied
 * for, when it was added and reviewed, its review status and the refusal message.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * The user's operations-center applications (type carries the uid as text).
 */
public final class ApplyOperationListApi implements IRequestApi {

    private String type;

    public ApplyOperationListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/operations_center_list";
    }

    public static class DataBean {
        /** unix seconds */
        private String add_time;
        /** unix seconds, 0 while not reviewed */
        private int review_time;
        /**
         * Region of the application, from coarse to fine: province, city, area, street.
         */
        private String province;
        private String city;
        private String area;
        private String street;
        /** 0 pending, 1 approved, 2 refused (msg) */
        private int status;
        /**
         * Meaningful only when status is 2.
         */
        private String msg;

        public String getAdd_time() {
            return add_time;
        }

        public int getReview_time() {
            return review_time;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getStreet() {
            return street;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
