/*
 * Runs after GarlevoFirstStartup and sets up app-wide UI defaults, but only once the user has
 * agreed according to Authority.isAgree(). These defaults cover swipe-back, the title bar style,
 * display utilities, toasts, the activity tracker, a toast shown when the network is lost, and
 * SmartRefreshLayout's default header and footer. It runs off the main thread, yet the main thread
 * waits for it, so the defaults exist before startup completes.
 */
package com.garlevo.spendfunlife.Startup;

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

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.other.ActivityManager;
import com.garlevo.spendfunlife.other.TitleBarStyle;
import com.garlevo.spendfunlife.other.ToastLogInterceptor;
import com.garlevo.spendfunlife.other.ToastStyle;
import com.garlevo.spendfunlife.smartRefresh.GarleVoRefreshFooter;
import com.garlevo.spendfunlife.smartRefresh.GarleVoRefreshHeader;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.ArrayList;
import java.util.List;

public class GarlevoSecondStartup extends AndroidStartup<Boolean> {
    @Override
    public Boolean create(Context context) {
        // Without agreement nothing here is initialized, and create still returns true.
        if(Authority.isAgree()){
            BGASwipeBackHelper.init((Application) context, null);
            TitleBar.setDefaultStyle(new TitleBarStyle());
            DisPlayUtils.init(context);
            ToastUtils.init((Application) context, new ToastStyle());
            ToastUtils.setInterceptor(new ToastLogInterceptor());
            // The activity tracker is set up before the network callback is registered, because
            // that callback asks it for the top activity.
            ActivityManager.getInstance().init((Application) context);
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
            if (connectivityManager != null) {
                // registerDefaultNetworkCallback needs API 24, so on older devices no network-loss
                // toast is ever shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {

                        @Override
                        public void onLost(Network network) {
                            // 判断当前的 APP 处于前台状态
                            Activity activity = ActivityManager.getInstance().getTopActivity();
                            // instanceof is also false when there is no top activity (null), so
                            // the callback returns without a toast.
                            if (!(activity instanceof LifecycleOwner)) {
                                return;
                            }
                            // The toast appears only when the top activity is resumed, meaning the
                            // app is in the foreground and visible.
                            if (((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                                return;
                            }
                            ToastUtils.show(com.garlevo.spendfunlife.R.string.common_network_error);
                        }
                    });
                }
            }
            // These creators supply the header and footer for any SmartRefreshLayout that is not
            // given its own. The wrappers let the custom GarleVo views serve as refresh
            // components.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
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

        return true;
    }

    @Override
    public List<String> dependenciesByName() {
        List<String> dependencies = new ArrayList<>();
        // This string must match GarlevoFirstStartup's fully qualified name. That link holds this
        // task back until MMKV and EasyHttp are ready.
        dependencies.add("com.garlevo.spendfunlife.Startup.GarlevoFirstStartup");
        return dependencies;
    }

    @Override
    public void onDependenciesCompleted(Startup<?> startup, Object result) {
        super.onDependenciesCompleted(startup, result);
    }

    @Override
    public boolean callCreateOnMainThread() {
        // create runs on a background thread, while the main thread blocks until it completes.
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return true;
    }
}
