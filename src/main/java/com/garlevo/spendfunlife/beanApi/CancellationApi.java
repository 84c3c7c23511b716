/*
 * Holds the two parameters and the endpoint. No reply bean is declared, so callers learn only
 * success or failure.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/** Cancels the logged-in account: phone and captcha (the SMS code of type "cancel") are sent. */
public class CancellationApi implements IRequestApi {
    private String phone;
    private String captcha;

    public CancellationApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public CancellationApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/cancel";
    }
}
