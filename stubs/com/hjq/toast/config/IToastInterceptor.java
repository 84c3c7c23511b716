// Stand-in for com.hjq.toast (ToastUtils): sees every toast before it shows.
package com.hjq.toast.config;

import android.widget.Toast;

public interface IToastInterceptor {
    /** Returns true to drop the toast. */
    boolean intercept(Toast toast, CharSequence text);
}
