/*
 * Adds opt-in status bar handling to AppFragment. When a subclass enables it, the title bar in the
 * fragment's own view is offset once, at view creation. The fragment's cached ImmersionBar config
 * is reapplied on every resume, so the status bar style follows whichever fragment is active. The
 * dark-icon choice is taken from the host activity.
 */
package com.garlevo.spendfunlife.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * A fragment that may take over the status bar (isStatusBarEnabled(), off by default): it is
 * then applied each time the fragment is resumed (a pager page: when it is shown), and the
 * first TitleBar of the layout is moved below the status bar.
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Searched in the fragment's own view rather than the activity's, so each fragment offsets
        // only its own title bar.
        TitleBar titleBar = AppActivity.findTitleBar(view);
        if (isStatusBarEnabled() && titleBar != null) {
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    public boolean isStatusBarEnabled() {
        return false;
    }

    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built once. The dark-font flag is read from the host activity at that moment, so the
            // fragment's status bar icons match the activity's.
            mImmersionBar = ImmersionBar.with(this)
                    .statusBarDarkFont(getAttachActivity().isStatusBarDarkFont())
                    .navigationBarColor(android.R.color.white)
                    .autoDarkModeEnable(true, 0.2f);
        }
        return mImmersionBar;
    }
}
