/*
 * Supplies the TitleBar library's style hooks: an opaque white background drawable and a
 * 0xFF222222 title color, with the other hooks left to the interface defaults.
 */
package com.garlevo.spendfunlife.other;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hjq.bar.ITitleBarStyle;

/**
 * App-wide TitleBar look: white bar, dark title, no bottom line.
 */
public class TitleBarStyle implements ITitleBarStyle {

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(0xFFFFFFFF);
    }

    @Override
    public int getTitleColor() {
        return 0xFF222222;
    }
}
