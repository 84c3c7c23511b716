package com.garlevo.spendfunlife.EasyHttp;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestServer;

/**
 * 全局配置请求根地址
 */
public class RequestServer implements IRequestServer {
    /**
     * The same root address is returned for every call.
     */
    private static final String url = "https://api.app.example/";

    @NonNull
    @Override
    public String getHost() {
        return url;
    }
}
