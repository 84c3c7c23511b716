// Stand-in for com.hjq.bar (TitleBar): click callbacks of the bar's three parts.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View v) {}

    default void onTitleClick(View v) {}

    default void onRightClick(View v) {}
}
