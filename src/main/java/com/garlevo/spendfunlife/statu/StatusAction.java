package com.garlevo.spendfunlife.statu;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.garlevo.spendfunlife.R;

/**
 * Loading / empty / error states of a screen's {@link StatusLayout}.
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    default void showLoading() {
        getStatusLayout().showLoading("加载中...");
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    default void showEmpty() {
        showEmpty("暂无数据");
    }

    default void showEmpty(String hint) {
        showEmpty(R.mipmap.empty_icon, hint);
    }

    default void showEmpty(@DrawableRes int icon, String hint) {
        showLayout(icon, hint, null);
    }

    /** Shows the error state; tapping it calls the listener. */
    default void showError(StatusLayout.OnRetryListener listener) {
        showLayout(0, "加载失败，点击重试", listener);
    }

    default void showLayout(@DrawableRes int icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        Drawable drawable = icon == 0 ? null : ContextCompat.getDrawable(layout.getContext(), icon);
        layout.show(drawable, hint, listener);
    }
}
