/*
 * Startup task with no prerequisites, run on the main thread, that first initializes MMKV. It then
 * configures the global EasyHttp client with the custom DNS, root server, handler, retry settings
 * and fixed headers. The second task declares a dependency on it, so storage and networking are
 * set up before that task reads the consent flag.
 */
package com.garlevo.spendfunlife.MultiDex;

import android.app.Application;

import androidx.annotation.NonNull;

import com.aice.appstartfaster.task.AppStartTask;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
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
 * 初始化同步MMKV和EasyHttp
 */
public class AppStartOptimizeFirstTask extends AppStartTask {
    private Application mApplication;

    public AppStartOptimizeFirstTask(Application mApplication) {
        this.mApplication = mApplication;
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        // Null means this task has no prerequisite tasks.
        return null;
    }


    @Override
    public boolean isRunOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        // Must come first: the singleton calls below and Authority.token() read through MMKV. The
        // authorization header string is built once, from whatever token is stored when this task
        // runs.
        MMKV.initialize(mApplication);
        MMKVSingleton.getInstance().getDefaultMMKV();
        MMKVUtils.getInstance();

        //初始化网络请求框架
        EasyConfig.with(new OkHttpClient.Builder()
                        .dns(new OkHttpDns())
                        .build())
                .setLogStrategy(new LogEStrategy())
                .setLogEnabled(false)
                .setServer(new RequestServer())
                .setHandler(new RequestHandler(mApplication))
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(@NonNull HttpRequest<?> httpRequest, @NonNull HttpParams params, @NonNull HttpHeaders headers) {
                        // Runs for each request and stamps the send time; a new formatter on each
                        // call means no formatter is shared between request threads.
                        headers.put("Request-Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                    }
                })
                .setRetryCount(3)               //请求失败重试次数
                .setRetryTime(2000)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("Form-type", "app")
                .addHeader("Authori-zation", "Bearer " + Authority.token())
                .into();

    }
}
