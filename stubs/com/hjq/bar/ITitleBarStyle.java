// Stand-in for com.hjq.bar (TitleBar): the default style that TitleBar.setDefaultStyle takes.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/** Every getter has a default, so a style overrides only what it changes. */
public interface ITitleBarStyle {

    /** Bar background; null keeps the view's own. */
    default Drawable getBackground(Context context) {
        return null;
    }

    /** Back icon on the left; null uses the built-in arrow. */
    default Drawable getLeftIcon(Context context) {
        return null;
    }

    default int getTitleColor() {
        return 0xFF333333;
    }

    default int getLeftColor() {
        return 0xFF666666;
    }

    default int getRightColor() {
        return 0xFF666666;
    }

    /** Title text size in px. */
    default float getTitleSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, context.getResources().getDisplayMetrics());
    }

    /** Left and right text size in px. */
    default float getChildSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
    }

    /** Bar height in px when the layout height is wrap_content. */
    default int getTitleBarHeight(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }

    default boolean isLineVisible() {
        return false;
    }

    default int getLineColor() {
        return 0xFFECECEC;
    }
}
