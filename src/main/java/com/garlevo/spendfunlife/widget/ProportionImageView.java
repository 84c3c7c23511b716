/*
 * ImageView that derives one side of its measured size from the drawable's aspect ratio. When the
 * width is bounded and the height is not fixed, the height is computed from the width. Otherwise,
 * when the height is bounded and the width is not fixed, the width is computed from the height.
 * Any other case, or a drawable without intrinsic size, falls back to normal ImageView measuring.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView whose free side follows the picture's aspect ratio (width fixed -> height from ratio). */
public class ProportionImageView extends AppCompatImageView {

    public ProportionImageView(Context context) {
        this(context, null);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int dw = d == null ? 0 : d.getIntrinsicWidth();
        int dh = d == null ? 0 : d.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as plain colours, report -1, so there is no ratio
        // to use.
        if (dw <= 0 || dh <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // Width 300 with a 400x200 picture gives height 300 * 200 / 400 = 150. An AT_MOST width is
        // used at its full maximum.
        if (wMode != MeasureSpec.UNSPECIFIED && hMode != MeasureSpec.EXACTLY) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(w, Math.round(w * (float) dh / dw));
        } else if (hMode != MeasureSpec.UNSPECIFIED && wMode != MeasureSpec.EXACTLY) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(Math.round(h * (float) dw / dh), h);
        } else {
            // Both sides exact, or both unspecified, leaves the ratio unused.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
