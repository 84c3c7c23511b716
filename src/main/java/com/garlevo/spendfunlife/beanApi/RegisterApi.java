/*
 * Registers an account: the four chained setters fill the fields that the HTTP library sends to
 * getApi's path, and each returns this so one expression builds the whole request.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Creates an account. spread is the referrer as typed (may be empty). The reply data is not read.
 */
public final class RegisterApi implements IRequestApi {

    private String account;
    private String captcha;
    private String password;
    /**
     * Passed on as given; nothing here trims or checks it.
     */
    private String spread;

    public RegisterApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public RegisterApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setSpread(String spread) {
        this.spread = spread;
        return this;
    }

    @Override
    public String getApi() {
        return "api/register";
    }
}
