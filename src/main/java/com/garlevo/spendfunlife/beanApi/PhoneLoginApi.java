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

    public static class DataBean {
        private String token;
        private int uid;
        private String nickname;

        public String getToken() {
            return token;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
