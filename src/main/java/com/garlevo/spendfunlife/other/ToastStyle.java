/*
 * Builds the toast view in code as a single TextView with fixed text styling, padding and
 * background.
 */
package com.garlevo.spendfunlife.other;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.style.IToastStyle;

/**
 * Toast look: white text on a rounded dark box in the middle of the screen.
 */
public class ToastStyle implements IToastStyle {

    @Override
    public View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        // Longer text wraps to at most five lines.
        view.setMaxLines(5);
        // Padding is converted from dp to px; on a density-3 screen, 24 dp and 12 dp give 72 px
        // and 36 px.
        int h = (int) (24 * density);
        int v = (int) (12 * density);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xB3 is 179 of 255, about 70% opaque black.
        background.setColor(0xB3000000);
        background.setCornerRadius(8 * density);
        view.setBackground(background);
        return view;
    }
}
