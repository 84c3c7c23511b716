/*
 * Runs first in the startup chain, on the main thread. It opens MMKV storage before anything reads
 * it. It then builds an OkHttpClient that resolves hosts through OkHttpDns and hands it to
 * EasyHttp as the global setup, together with the server, response handler, retry policy, fixed
 * headers and an interceptor that stamps each request. It declares no dependencies and returns its
 * own simple class name as its result.
 */
package com.garlevo.spendfunlife.Startup;

import android.app.Application;
import android.content.Context;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.LogEStrategy;
import com.garlevo.spendfunlife.EasyHttp.OkHttpDns;
import com.garlevo.spendfunlife.EasyHttp.RequestHandler;
import com.garlevo.spendfunlife.EasyHttp.RequestServer;
import com.garlevo.spendfunlife.utils.MMKVSingleton;
import com.garlevo.spendfunlife.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * First startup task: sets up MMKV storage and the global EasyHttp client. GarlevoSecondStartup
 * names this class as its dependency, so renaming it breaks that link.
 */
public class GarlevoFirstStartup extends AndroidStartup<String> {
    @Override
    public String create(Context context) {
        //MMKV优先初始化
        MMKV.initialize(context);
        // Both singletons are obtained only after MMKV.initialize, because MMKV must be
        // initialized before any instance is opened.
        MMKVSingleton.getInstance().getDefaultMMKV();
        MMKVUtils.getInstance();

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().dns(new OkHttpDns())
                .build();

        // Logging is turned off, and a failed request is retried up to 3 times with 2000 ms
        // between tries. Authority.token() is read once here, so the authorization header keeps
        // the token value present when this task ran.
        EasyConfig.with(mOkHttpClient).setLogStrategy(new LogEStrategy()).setLogEnabled(false)
        .setServer(new RequestServer()).setHandler(new RequestHandler((Application) context))
        .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams httpParams, HttpHeaders httpHeaders) {
                        // Runs for each request as its arguments are built, so the header carries
                        // that request's own local time rather than the startup time.
                        httpHeaders.put("Request-Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                    }
                })
                .setRetryCount(3)
                .setRetryTime(2000)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("Form-type", "app")
                .addHeader("Authori-zation", "Bearer "+ Authority.token())
                .into();
        return this.getClass().getSimpleName();
    }

    @Override
    public List<String> dependenciesByName() {
        // Null means no dependencies, which makes this the root task that the second startup waits
        // on.
        return null;
    }

    @Override
    public void onDependenciesCompleted(Startup<?> startup, Object result) {
        super.onDependenciesCompleted(startup, result);
    }

    @Override
    public boolean callCreateOnMainThread() {
        // create must run on the main thread, but the main thread is not held until it finishes.
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
