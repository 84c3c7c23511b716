/*
 * Holds the WeChat app ID, app secret and mini program ID as public static constants that any
 * class can read without an instance.
 */
package com.garlevo.spendfunlife.Wechat;

public class WechatConfig {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //appSecret
    public static final String APP_SERECET = "YOUR_WECHAT_APP_SECRET";


    public static final String APPLET = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; //原始ID
}
