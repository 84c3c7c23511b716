/*
 * Hooks into the toast library: every toast's text is written to logcat at info level, and
 * returning false lets the toast show.
 */
package com.garlevo.spendfunlife.other;

import android.util.Log;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;

/**
 * Logs every toast text (tag "ToastUtils"); lets all of them through.
 */
public class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(Toast toast, CharSequence text) {
        Log.i("ToastUtils", String.valueOf(text));
        return false;
    }
}
