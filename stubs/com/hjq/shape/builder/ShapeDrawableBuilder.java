// Stand-in for com.hjq.shape (ShapeView): builds a shape view's background from its attributes.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.garlevo.spendfunlife.R;

/** Solid or gradient fill, corner radius and stroke; intoBackground() applies it. */
public final class ShapeDrawableBuilder {

    private final View mView;
    private int mSolidColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private float mRadius;
    private int[] mGradientColors;
    private boolean mSet;

    /**
     * Only the normal-state solid colour, stroke, one corner radius and a left-to-right two-colour
     * gradient are read here; ShapeView's builder also handles pressed, disabled and selected
     * state colours, shape types and per-corner radii.
     */
    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        mSet = a.hasValue(R.styleable.ShapeView_shape_solidColor) || a.hasValue(R.styleable.ShapeView_shape_strokeColor)
                || a.hasValue(R.styleable.ShapeView_shape_startColor) || a.hasValue(R.styleable.ShapeView_shape_radius);
        mSolidColor = a.getColor(R.styleable.ShapeView_shape_solidColor, 0);
        mStrokeColor = a.getColor(R.styleable.ShapeView_shape_strokeColor, 0);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
        mRadius = a.getDimension(R.styleable.ShapeView_shape_radius, 0);
        if (a.hasValue(R.styleable.ShapeView_shape_startColor) && a.hasValue(R.styleable.ShapeView_shape_endColor)) {
            mGradientColors = new int[]{a.getColor(R.styleable.ShapeView_shape_startColor, 0),
                    a.getColor(R.styleable.ShapeView_shape_endColor, 0)};
        }
        a.recycle();
        // Views without shape attributes keep their android:background.
        if (mSet) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        if (mGradientColors != null && mGradientColors.length > 1) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(mGradientColors);
        } else {
            drawable.setColor(mSolidColor);
        }
        drawable.setCornerRadius(mRadius);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }
}
