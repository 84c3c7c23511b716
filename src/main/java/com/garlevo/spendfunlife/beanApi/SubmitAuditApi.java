/*
 * Builds the merchant review submission from 21 String fields. Each field has its own setter that
 * returns this, so the whole form can be filled in one chain. The library then sends the fields as
 * parameters with the fixed path from getApi. The answer is a DataBean that holds a single url
 * string.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class SubmitAuditApi implements IRequestApi {

    /**
     * All 21 fields are Strings, including the coordinates, the fee and the dates, so no number or
     * date format is checked here. Each field stays null until its setter runs.
     */
    private String name;
    private String short_name;
    private String business_license;
    private String business_license_img;
    private String legal_person_front_img;
    private String legal_person_reverse_img;
    private String taxpayer_img;
    private String public_accounts_img;
    private String public_accounts_region;
    private String public_accounts_start;
    private String public_accounts;
    private String fee;
    private String type;
    /**
     * Latitude and longitude have separate setters, and nothing here checks that both are present.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String address;
    private String detailed_address;
    private String header_image;
    private String manage_date;
    private String member_type;

    /**
     * Setter names use camel case while the fields keep underscores. The library reads the fields,
     * so the underscore names are the keys sent, for example short_name for setShortName.
     */
    public SubmitAuditApi setName(String name) {
        this.name = name;
        return this;
    }

    public SubmitAuditApi setShortName(String short_name) {
        this.short_name = short_name;
        return this;
    }

    public SubmitAuditApi setBusinessLicense(String business_license) {
        this.business_license = business_license;
        return this;
    }

    public SubmitAuditApi setBusinessLicenseImg(String business_license_img) {
        this.business_license_img = business_license_img;
        return this;
    }

    public SubmitAuditApi setLegalPersonFrontImg(String legal_person_front_img) {
        this.legal_person_front_img = legal_person_front_img;
        return this;
    }

    public SubmitAuditApi setLegalPersonReverseImg(String legal_person_reverse_img) {
        this.legal_person_reverse_img = legal_person_reverse_img;
        return this;
    }

    public SubmitAuditApi setTaxpayerImg(String taxpayer_img) {
        this.taxpayer_img = taxpayer_img;
        return this;
    }

    public SubmitAuditApi setPublicAccountsImg(String public_accounts_img) {
        this.public_accounts_img = public_accounts_img;
        return this;
    }

    public SubmitAuditApi setPublicAccountsRegion(String public_accounts_region) {
        this.public_accounts_region = public_accounts_region;
        return this;
    }

    public SubmitAuditApi setPublicAccountsStart(String public_accounts_start) {
        this.public_accounts_start = public_accounts_start;
        return this;
    }

    public SubmitAuditApi setPublicAccounts(String public_accounts) {
        this.public_accounts = public_accounts;
        return this;
    }

    public SubmitAuditApi setFee(String fee) {
        this.fee = fee;
        return this;
    }

    public SubmitAuditApi setType(String type) {
        this.type = type;
        return this;
    }

    public SubmitAuditApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public SubmitAuditApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public SubmitAuditApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SubmitAuditApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public SubmitAuditApi setDetailedAddress(String detailed_address) {
        this.detailed_address = detailed_address;
        return this;
    }

    public SubmitAuditApi setHeaderImage(String header_image) {
        this.header_image = header_image;
        return this;
    }

    public SubmitAuditApi setManageDate(String manage_date) {
        this.manage_date = manage_date;
        return this;
    }

    public SubmitAuditApi setMemberType(String member_type) {
        this.member_type = member_type;
        return this;
    }


    @Override
    public String getApi() {
        return "api/merchant/review";
    }


    /**
     * The review answer carries one url string, which stays null until it is set.
     */
    public static final class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
