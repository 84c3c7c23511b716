/*
 * Sends account and password as parameters to the login route; the reply's DataBean returns the
 * session token, the numeric uid and the nickname.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Password login. account is the phone number.
 */
public final class LoginApi implements IRequestApi {

    /**
     * No check is made here on either value; empty or null values reach the request as they are.
     */
    private String account;
    private String password;

    public LoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/login";
    }

    /**
     * uid is an int: it is stored with MMKV encode(int) and read with decodeInt.
     */
    public static class DataBean {
        /**
         * The session token from a successful login; it stays null if the reply carries none.
         */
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
