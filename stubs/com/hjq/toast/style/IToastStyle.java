// Stand-in for com.hjq.toast (ToastUtils): the look of the toasts.
package com.hjq.toast.style;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public interface IToastStyle {

    /** The toast view: a TextView, or a layout holding one with id android.R.id.message; null for the system look. */
    default View createView(Context context) {
        return null;
    }

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
