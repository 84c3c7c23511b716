/*
 * Logs in with a phone number and SMS code: the chained setters fill phone and captcha, which the
 * HTTP library sends as request fields to getApi's path, and the reply has LoginApi's DataBean
 * shape.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Login with the SMS code sent by VerificationApi (type "login").
 */
public final class PhoneLoginApi implements IRequestApi {

    private String phone;
    private String captcha;

    public PhoneLoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneLoginApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    @Override
    public String getApi() {
        return "api/login/mobile";
    }

    /** The same reply as the password login's. */
    public static class DataBean extends LoginApi.DataBean {
    }
}
