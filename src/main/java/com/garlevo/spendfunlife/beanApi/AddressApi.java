/*
 * Requests a page of the user's saved addresses, with page and limit as paging parameters.
 * DataBean is the address record that the edit, save and checkout replies also use.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * The user's addresses, the default one first. DataBean is the shared address shape.
 */
public final class AddressApi implements IRequestApi {

    /**
     * Page number and page size; both are 0 if never set.
     */
    private int page;
    private int limit;

    public AddressApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AddressApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "api/address/list";
    }

    /**
     * Read-only record. Field names match the reply's JSON keys, so renaming a field stops it from
     * being filled.
     */
    public static class DataBean {
        private int id;
        private String real_name;
        private String phone;
        private String province;
        private String city;
        private String district;
        /**
         * Region parts from coarse to fine, province through street, with detail as the free-text
         * remainder.
         */
        private String street;
        private String detail;
        /** 1 for the default address */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public String getDetail() {
            return detail;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
