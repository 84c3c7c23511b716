/*
 * AppCompatTextView with no added behaviour; both constructors hand straight to the superclass,
 * the shorter one passing null attributes.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text view for figures and titles. */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
