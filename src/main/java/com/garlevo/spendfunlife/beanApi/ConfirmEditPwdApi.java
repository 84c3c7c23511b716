/*
 * Password-reset request for api/register/reset that carries the account, a captcha and the new
 * password, each set through a setter that returns this for chaining. DataBean declares no fields.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class ConfirmEditPwdApi implements IRequestApi {
    private String account;
    private String captcha;
    /**
     * Stores the new password exactly as the caller passes it.
     */
    private String password;

    public ConfirmEditPwdApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public ConfirmEditPwdApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public ConfirmEditPwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/register/reset";
    }


    public static final class DataBean {
    }
}
