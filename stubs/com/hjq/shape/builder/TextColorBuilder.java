// Stand-in for com.hjq.shape (ShapeView): text colour or text gradient of a ShapeTextView.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garlevo.spendfunlife.R;

/** A gradient is drawn as a shader sized to the view at each draw (see applyShader). */
public final class TextColorBuilder {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final TextView mView;
    private int mTextColor;
    private int[] mGradientColors;
    private int mOrientation = HORIZONTAL;

    public TextColorBuilder(TextView view, AttributeSet attrs) {
        mView = view;
        mTextColor = view.getCurrentTextColor();
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        if (a.hasValue(R.styleable.ShapeView_shape_textStartColor) && a.hasValue(R.styleable.ShapeView_shape_textEndColor)) {
            mGradientColors = new int[]{a.getColor(R.styleable.ShapeView_shape_textStartColor, 0),
                    a.getColor(R.styleable.ShapeView_shape_textEndColor, 0)};
        }
        a.recycle();
    }

    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        mGradientColors = null;
        return this;
    }

    public TextColorBuilder setTextGradientColors(int... colors) {
        mGradientColors = colors;
        return this;
    }

    public TextColorBuilder setTextGradientOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public void intoTextColor() {
        if (mGradientColors == null || mGradientColors.length < 2) {
            mView.getPaint().setShader(null);
            mView.setTextColor(mTextColor);
        }
        mView.invalidate();
    }

    /** Called by the view before it draws its text. */
    public void applyShader() {
        if (mGradientColors == null || mGradientColors.length < 2) {
            return;
        }
        int w = Math.max(1, mView.getWidth()), h = Math.max(1, mView.getHeight());
        mView.getPaint().setShader(mOrientation == VERTICAL
                ? new LinearGradient(0, 0, 0, h, mGradientColors, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, w, 0, mGradientColors, null, Shader.TileMode.CLAMP));
    }
}
