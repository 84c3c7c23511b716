/*
 * Request for api/user/operations_center_review that carries an applicant's name and mobile plus a
 * four-level address: province, city, area and street. Each value is set through a setter that
 * returns this, so the calls can be chained. DataBean declares no fields.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class ApplyOperationApi implements IRequestApi {

    /**
     * Any field whose setter is never called stays null.
     */
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    /**
     * Street is the finest level of the address, after province, city and area.
     */
    private String street;

    public ApplyOperationApi setName(String name) {
        this.name = name;
        return this;
    }

    public ApplyOperationApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ApplyOperationApi setProvince(String province) {
        this.province = province;
        return this;
    }

    public ApplyOperationApi setCity(String city) {
        this.city = city;
        return this;
    }

    public ApplyOperationApi setArea(String area) {
        this.area = area;
        return this;
    }

    public ApplyOperationApi setStreet(String street) {
        this.street = street;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/operations_center_review";
    }

    public static final class DataBean {
    }
}
