package com.garlevo.spendfunlife.EasyHttp;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestServer;

/**
 * 全局配置请求根地址
 */
public class RequestServer implements IRequestServer {
    /**
     * Default root address; the system property "app.server" (e.g. the local backend stand-in) overrides it.
     */
    private static final String url = "https://api.app.example/";

    @NonNull
    @Override
    public String getHost() {
        return System.getProperty("app.server", url);
    }
}
