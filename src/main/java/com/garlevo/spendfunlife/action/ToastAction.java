/*
 * Gives each implementing class default toast methods that pass their text, ID or object straight
 * to ToastUtils.show.
 */
package com.garlevo.spendfunlife.action;

import com.hjq.toast.ToastUtils;

public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
