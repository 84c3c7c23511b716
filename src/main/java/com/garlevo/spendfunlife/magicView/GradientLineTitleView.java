/*
 * Renders a single-line, centered tab title whose text is drawn with a three-color gradient and
 * which scales and turns bold as it becomes the selected tab. onSelected and onDeselected switch
 * the weight and pixel text size. onEnter and onLeave scale the view between mMinScale and 1 and
 * swap the selected and normal gradients, applying the selected one only once per entry. The
 * content bounds center the longest text line's width and the font height in the view, so the
 * indicator fits the text rather than the padded view.
 */
package com.garlevo.spendfunlife.magicView;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.hjq.shape.view.ShapeTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class GradientLineTitleView extends ShapeTextView implements IMeasurablePagerTitleView {
    protected int mSelectedStartColor;
    protected int mSelectedCenterColor;
    protected int mSelectedEndColor;
    protected int mNormalStartColor;
    protected int mNormalCenterColor;
    protected int mNormalEndColor;
    private int mOrientation = 1;
    protected float mNormalSize;
    /**
     * Both sizes are in pixels, because onSelected and onDeselected apply them with
     * COMPLEX_UNIT_PX.
     */
    protected float mSelectedSize;

    /**
     * A tab that is fully left shrinks to this scale, and a fully entered tab is at 1.
     */
    private float mMinScale = 0.75f;
    private boolean mIsScale = true;

    /**
     * Set by onLeave and cleared by the first onEnter, so the selected gradient is built once per
     * entry and not on every swipe frame.
     */
    private boolean mIsFirst = true;

    public GradientLineTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 8);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mIsScale) {
            // Scales linearly from 1 down to mMinScale: with 0.75 and leavePercent 0.5 this gives
            // (0.75 - 1) * 0.5 + 1 = 0.875.
            setScaleX((mMinScale - 1) * leavePercent + 1.0f);
            setScaleY((mMinScale - 1) * leavePercent + 1.0f);
        }
        getTextColorBuilder().setTextGradientColors(mNormalStartColor, mNormalCenterColor, mNormalEndColor).setTextGradientOrientation(mOrientation).intoTextColor();
        mIsFirst = true;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mIsScale) {
            // The reverse of onLeave: with mMinScale 0.75 and enterPercent 0.5 the scale is 0.75 +
            // 0.25 * 0.5 = 0.875, and it reaches 1 when fully entered.
            setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
            setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        }
        if (mIsFirst) {
            getTextColorBuilder().setTextGradientColors(mSelectedStartColor, mSelectedCenterColor, mSelectedEndColor).setTextGradientOrientation(mOrientation).intoTextColor();
            mIsFirst = false;
        }
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String text;
        // For multi-line text, the line with the most characters sets the width, counted by
        // characters and not drawn width, and a tie keeps the first such line.
        if (this.getText().toString().contains("\n")) {
            String[] split = this.getText().toString().split("\\n");
            text = "";
            for (String s : split) {
                if (s.length() > text.length()) {
                    text = s;
                }
            }
        } else {
            text = this.getText().toString();
        }
        Paint mPaint = this.getPaint();
        mPaint.getTextBounds(text, 0, text.length(), bound);
        int width = bound.width();
        // Centers the text width in the view in parent coordinates: left 100, view width 200 and
        // text 60px wide give 100 + 100 - 30 = 170.
        int left = this.getLeft() + this.getWidth() / 2 - width / 2;
        return left;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = this.getPaint().getFontMetrics();
        // Height runs from the font's top to bottom metrics, regardless of the actual text, and
        // the result is measured from this view's own top edge and not offset by getTop().
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (this.getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String text;
        if (this.getText().toString().contains("\n")) {
            String[] split = this.getText().toString().split("\\n");
            text = "";
            for (String s : split) {
                if (s.length() > text.length()) {
                    text = s;
                }
            }
        } else {
            text = this.getText().toString();
        }
        Paint mPaint = this.getPaint();
        mPaint.getTextBounds(text, 0, text.length(), bound);
        int width = bound.width();
        // Centers the text the same way as getContentLeft, so with the same numbers the right edge
        // is 100 + 100 + 30 = 230.
        int right = this.getLeft() + this.getWidth() / 2 + width / 2;
        return right;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = this.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Lies half the font height below the view's vertical center, the counterpart of
        // getContentTop.
        return (int) (this.getHeight() / 2 + contentHeight / 2);
    }

    public void setSelectedStartColor(int mSelectedStartColor) {
        this.mSelectedStartColor = mSelectedStartColor;
    }

    public void setSelectedCenterColor(int mSelectedCenterColor) {
        this.mSelectedCenterColor = mSelectedCenterColor;
    }

    public void setSelectedEndColor(int mSelectedEndColor) {
        this.mSelectedEndColor = mSelectedEndColor;
    }

    public void setNormalStartColor(int mNormalStartColor) {
        this.mNormalStartColor = mNormalStartColor;
    }

    public void setNormalCenterColor(int mNormalCenterColor) {
        this.mNormalCenterColor = mNormalCenterColor;
    }

    public void setNormalEndColor(int mNormalEndColor) {
        this.mNormalEndColor = mNormalEndColor;
    }

    public void setOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    public void setNormalSize(float mNormalSize) {
        this.mNormalSize = mNormalSize;
    }

    public void setSelectedSize(float mSelectedSize) {
        this.mSelectedSize = mSelectedSize;
    }

    /**
     * When false, onEnter and onLeave leave the scale as it is and only swap the gradients.
     */
    public void setIsScale(boolean mIsScale) {
        this.mIsScale = mIsScale;
    }
}
