/*
 * Base fragment for screens hosted by an AppActivity. It hands loading-dialog control to the
 * attached activity and also acts as the listener for its own HTTP requests. The request callbacks
 * drive the dialog: onStart shows it and onEnd hides it, while onFail toasts the exception
 * message. Each dialog method reads the attached activity first and does nothing when there is
 * none, so a callback that arrives after detach is skipped.
 */
package com.garlevo.spendfunlife.app;

import com.hjq.http.listener.OnHttpListener;
import com.sr.sumailbase.BaseFragment;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.action.ToastAction;

import okhttp3.Call;

/**
 * desc   : Fragment 基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {
    /**
     * 是否在显示对话框
     */
    public boolean isShowDialog() {
        // With no attached activity no dialog can be showing, so false is returned.
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return false;
        }
        return activity.isShowDialog();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }

    /**
     * 请求开始
     */
    @Override
    public void onStart(Call call) {
        // Paired with onEnd, which hides the dialog raised here once the request finishes.
        showDialog();
    }

    /**
     * 请求成功
     *
     * @param result 返回的数据
     */
    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData){
        }
    }

    /**
     * 请求失败
     *
     * @param e 错误异常
     */
    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    /**
     * 请求结束
     */
    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
