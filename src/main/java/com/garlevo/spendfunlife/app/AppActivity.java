/*
 * Base activity that owns shared screen setup and the UI around requests. onCreate builds the
 * swipe-back helper, then runs layout, view and data setup in that order, so subclasses find their
 * views already inflated in initView. The activity is its own listener for title bar, swipe-back
 * and HTTP callbacks. Each request's onStart/onEnd pair raises and lowers a counter that decides
 * when the loading dialog appears and goes away, and onFail toasts the exception message. A
 * main-thread Handler carries posted work and the delayed dialog display, and onDestroy clears it.
 */
package com.garlevo.spendfunlife.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.action.ToastAction;
import com.garlevo.spendfunlife.statusManager.StatusManager;

import java.io.Serializable;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import okhttp3.Call;

/**
 * Base of every screen: onCreate sets getLayoutId() and calls initView() then initData()
 * (through initActivity()); it applies the status bar, binds the first TitleBar of the layout
 * (left button finishes), shows a loading dialog while requests run and toasts their failures.
 */
public abstract class AppActivity extends AppCompatActivity implements ToastAction,
        OnHttpListener<Object>, OnTitleBarListener, BGASwipeBackHelper.Delegate {

    /**
     * Bound to the main looper, so post and postDelayed always run their work on the UI thread,
     * whatever thread calls them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BGASwipeBackHelper mSwipeBackHelper;
    private ImmersionBar mImmersionBar;
    private TitleBar mTitleBar;
    private BaseDialog mDialog;
    /** Number of running requests that asked for the loading dialog. */
    private int mDialogCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is passed both as the host and as the Delegate that answers
        // isSupportSwipeBack and receives the slide callbacks below.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        // A non-positive id means no layout. setContentView, title bar binding and status bar
        // setup are then skipped, but initView and initData still run.
        if (getLayoutId() <= 0) {
            return;
        }
        setContentView(getLayoutId());
        // The search starts at the content frame, so only a title bar in this screen's own layout
        // is found; if there are several, only the first depth-first one is bound.
        mTitleBar = findTitleBar(findViewById(android.R.id.content));
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        // The status bar config is built on first use here. setTitleBar then places the title bar
        // below the status bar.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (mTitleBar != null) {
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
    }

    /** The first TitleBar in the view tree, or null. */
    static TitleBar findTitleBar(View view) {
        // Pre-order, depth-first search: the root itself wins if it is a TitleBar. Otherwise
        // children are tried in index order, and each subtree is searched fully before the next
        // sibling.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Cached, so createStatusBarConfig runs once per activity and later changes to
     * isStatusBarDarkFont are not picked up.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(android.R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    /** Also shown on the layout's title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before initLayout has found a title bar, or when the layout has none, only the window
        // title changes.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The left (back) button closes the screen. The title and right buttons do nothing unless
        // a subclass overrides them.
        finish();
    }

    @Override
    public void onTitleClick(View view) {}

    @Override
    public void onRightClick(View view) {}

    /** {@link BGASwipeBackHelper.Delegate}: screens can be closed by a swipe from the left. */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {}

    @Override
    public void onSwipeBackLayoutCancel() {}

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called once a swipe has gone far enough; the helper carries out the close.
        mSwipeBackHelper.swipeBackward();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** An extra of the intent that started (or last reached) this screen. */
    public Serializable getSerializable(String key) {
        // Null both when the intent has no extras and when the key is absent.
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.getSerializable(key);
    }

    /** getIntent() then returns the new intent, as getSerializable reads it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /** Runs on the main thread; dropped when the screen is destroyed. */
    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns false if the Handler could not queue the work, as Handler.postDelayed reports.
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /** Shows the loading dialog (after 300 ms, so fast requests show none); may be called off the main thread. */
    public void showDialog() {
        // Off the main thread the call is re-posted, so the counter is only ever changed on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::showDialog);
            return;
        }
        // The request is counted at once, but the dialog shows only after 300 ms and only if the
        // count is still positive then. A request that starts at t=0 and ends at t=120 brings the
        // count back to 0 before the check, so no dialog appears.
        mDialogCount++;
        postDelayed(() -> {
            if (mDialogCount <= 0 || isFinishing() || isDestroyed()) {
                return;
            }
            // Created on first need and reused for every later request until onDestroy clears it.
            if (mDialog == null) {
                mDialog = createWaitDialog();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300);
    }

    /** Hides it once every showDialog() has been matched; may be called off the main thread. */
    public void hideDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::hideDialog);
            return;
        }
        // Floored at zero, so an unmatched hideDialog cannot drive the count negative and swallow
        // a later showDialog.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // With two requests running, the first onEnd leaves the count at 1 and the dialog stays;
        // only the second dismisses it.
        if (mDialogCount == 0 && isShowDialog()) {
            mDialog.dismiss();
        }
    }

    private BaseDialog createWaitDialog() {
        BaseDialog dialog = new BaseDialog(this);
        // Not cancelable, so back does not close it; it stays until the count reaches zero or the
        // screen is destroyed.
        dialog.setContentView(StatusManager.loadingBox(this, "加载中..."));
        dialog.setCancelable(false);
        return dialog;
    }

    /** {@link OnHttpListener}: a request shows the loading dialog while it runs. */
    @Override
    public void onStart(Call call) {
        // Every request that reports to this activity drives the dialog, and onEnd below is the
        // matching decrement.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // The exception's message is shown unchanged.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops all pending posts, including delayed dialog shows, so none of them runs after
        // destruction. The dialog is then dismissed before super.onDestroy.
        mHandler.removeCallbacksAndMessages(null);
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
