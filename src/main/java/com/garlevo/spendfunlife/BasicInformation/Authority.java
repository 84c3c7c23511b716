/*
 * Static accessors that read the signed-in user's token, phone, nickname, uid and consent flag
 * from the shared MMKV store on each call. It also holds two public root-URL strings for web
 * pages.
 */
package com.garlevo.spendfunlife.BasicInformation;

import com.garlevo.spendfunlife.utils.MMKVSingleton;

/**
 * 获取用户授权参数
 */
public class Authority {
    public static String H5URL = "http://h5.app.example/";
    public static String QUITURL = "http://h5.app.example/";

    public static String token() {
        return MMKVSingleton.getInstance().decodeString("token");
    }

    public static String phone() {
        return MMKVSingleton.getInstance().decodeString("phone");
    }

    public static String nickName() {
        return MMKVSingleton.getInstance().decodeString("nickname");
    }

    public static int uid() {
        return MMKVSingleton.getInstance().decodeInt("uid");
    }

    /**
     * Read by the second startup task to decide whether any of its optional setup runs.
     */
    public static boolean isAgree() {
        return MMKVSingleton.getInstance().decodeBoolean("isAgree");
    }
}
