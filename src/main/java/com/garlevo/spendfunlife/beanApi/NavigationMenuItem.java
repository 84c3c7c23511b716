/*
 * Pairs a menu label with its icon. Both fields are final and set only by the constructor, so an
 * item cannot later point at different text or another drawable.
 */
package com.garlevo.spendfunlife.beanApi;

import android.graphics.drawable.Drawable;

public class NavigationMenuItem {
    private final String mText;
    private final Drawable mDrawable;

    public NavigationMenuItem(String text, Drawable drawable) {
        this.mText = text;
        this.mDrawable = drawable;
    }

    public String getText() {
        return mText;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
