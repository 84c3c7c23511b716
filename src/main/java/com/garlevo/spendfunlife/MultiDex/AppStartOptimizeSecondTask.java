/*
 * Startup task, run off the main thread after the first task, that does the remaining app setup
 * only when the user has agreed. That setup covers swipe-back, title bar and toast styles, screen
 * metrics, activity stack tracking, a network-loss toast and the default refresh header and
 * footer. When the agreement flag is false, the method returns having registered nothing. The
 * network callback reads the top activity from the activity manager initialized just before it.
 */
package com.garlevo.spendfunlife.MultiDex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.aice.appstartfaster.task.AppStartTask;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.other.ActivityManager;
import com.garlevo.spendfunlife.other.TitleBarStyle;
import com.garlevo.spendfunlife.other.ToastLogInterceptor;
import com.garlevo.spendfunlife.other.ToastStyle;
import com.garlevo.spendfunlife.smartRefresh.GarleVoRefreshFooter;
import com.garlevo.spendfunlife.smartRefresh.GarleVoRefreshHeader;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他启动项
 */
public class AppStartOptimizeSecondTask extends AppStartTask {
    private Application mApplication;

    public AppStartOptimizeSecondTask(Application mApplication) {
        this.mApplication = mApplication;
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> dependTaskList = new ArrayList<>();
        // Ensures MMKV is initialized before run() reads the agreement flag through it.
        dependTaskList.add(AppStartOptimizeFirstTask.class);
        return dependTaskList;
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }

    @Override
    public void run() {
        // Consent gate around the whole body; every initializer below runs only when this is true.
        if (Authority.isAgree()) {
            BGASwipeBackHelper.init(mApplication, null);
            TitleBar.setDefaultStyle(new TitleBarStyle());
            DisPlayUtils.init(mApplication);
            ToastUtils.init(mApplication, new ToastStyle());
            ToastUtils.setInterceptor(new ToastLogInterceptor());

            // 注册 Activity 栈管理监听
            ActivityManager.getInstance().init(mApplication);
            // 监听网络变化的回调
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(mApplication, ConnectivityManager.class);
            // registerDefaultNetworkCallback exists only from API 24, so older devices get no
            // network-loss toast.
            if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 注册默认网络状态变化的回调
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onLost(Network network) {
                        // 断开网络
                        Activity activity = ActivityManager.getInstance().getTopActivity();
                        // Also true when there is no top activity, so a null result returns here.
                        if (!(activity instanceof LifecycleOwner)) {
                            return;
                        }
                        LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
                        // Only an activity in the RESUMED state shows the toast; paused or stopped
                        // ones skip it.
                        if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                            // activity 不可见不能弹吐司
                            return;
                        }
                        ToastUtils.show(R.string.common_network_error);
                    }
                });
            }

            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    // Each SmartRefreshLayout gets a fresh custom header wrapped as the library's
                    // RefreshHeader type; the footer below works the same way.
                    return new RefreshHeaderWrapper(new GarleVoRefreshHeader(context));
                }
            });
            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                    return new RefreshFooterWrapper(new GarleVoRefreshFooter(context));
                }
            });
        }
    }
}
