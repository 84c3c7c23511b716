/*
 * Holds WeChat user profile fields, which Gson fills by matching the reply's JSON keys to these
 * field names.
 */
package com.garlevo.spendfunlife.Wechat;

/**
 * Gson bean of WeChat's sns/userinfo reply.
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;
}
