/*
 * Gson fills these fields by name from the reply's JSON keys, so the snake_case names must match
 * the keys exactly; only the tokens and openid have getters.
 */
package com.garlevo.spendfunlife.Wechat;

/**
 * Gson bean of WeChat's sns/oauth2/access_token (and refresh_token) reply.
 */
public class WechatInfo {
    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
