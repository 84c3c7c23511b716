/*
 * Text label followed by two small arrow triangles that works as a sort toggle. A click cycles a
 * three-value state and colours the label red, and onDraw lights the upper arrow for ascending or
 * the lower one for descending. The first click after not-selected reports through getTvStatus,
 * and later clicks report the direction through getStatus. setIconNormal returns the view to
 * not-selected, for example when another sort option is chosen.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Sort toggle: a label with up/down arrows. The first tap selects it (ascending, Callback.getTvStatus);
 * later taps switch between descending and ascending (Callback.getStatus).
 */
public class PriceUpDownView extends AppCompatTextView {

    public interface Callback {
        void getTvStatus();

        void getStatus(boolean descStatus);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#D4392F");
    private static final int ARROW_COLOR = Color.parseColor("#CBCCCF");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDp;
    private int mNormalColor = Color.parseColor("#333333");
    /** 0 not selected, 1 ascending, 2 descending. */
    private int mState;
    /**
     * Optional; with none set, clicks still change the look.
     */
    private Callback mCallback;

    public PriceUpDownView(Context context) {
        this(context, null);
    }

    public PriceUpDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        // Extra 12dp of right padding makes room for the arrows, which start 4dp after the text
        // and are 7dp wide.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + Math.round(12 * mDp), getPaddingBottom());
        setTextColor(mNormalColor);
        // Set on the superclass in the constructor; a later setOnClickListener call replaces this
        // toggle.
        super.setOnClickListener(v -> {
            boolean first = mState == 0;
            // mState is 0 not selected, 1 ascending, 2 descending. Trace: 0 becomes 1 and
            // getTvStatus is called; 1 becomes 2 and getStatus(true) is called; 2 becomes 1 and
            // getStatus(false) is called.
            mState = mState == 1 ? 2 : 1;
            setTextColor(SELECTED_COLOR);
            invalidate();
            if (mCallback != null) {
                if (first) {
                    mCallback.getTvStatus();
                } else {
                    mCallback.getStatus(mState == 2);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setTextStr(String text) {
        setText(text);
    }

    public void setTextNormalColor(int color) {
        // While the view is selected the text stays red; the new normal colour appears on the next
        // setIconNormal.
        mNormalColor = color;
        if (mState == 0) {
            setTextColor(color);
        }
    }

    /** Back to "not selected": normal colour, both arrows grey. */
    public void setIconNormal() {
        mState = 0;
        setTextColor(mNormalColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // Right edge of the first text line, in view coordinates, so the arrows follow the text
        // even when the text is centred.
        float textRight = getCompoundPaddingLeft() + (layout == null ? 0 : layout.getLineRight(0)) - getScrollX();
        float x = textRight + 4 * mDp;
        float cy = getHeight() / 2f;
        float w = 7 * mDp;
        float h = 4 * mDp;
        float gap = 1.5f * mDp;
        // Both arrows sit 1.5dp from the vertical centre. The upper one's tip points up and lights
        // for ascending; the lower one points down and lights for descending.
        drawArrow(canvas, x, w, cy - gap, cy - gap - h, mState == 1);
        drawArrow(canvas, x, w, cy + gap, cy + gap + h, mState == 2);
    }

    /** Triangle with its base on baseY and its tip on tipY. */
    private void drawArrow(Canvas canvas, float x, float w, float baseY, float tipY, boolean on) {
        mPath.reset();
        mPath.moveTo(x, baseY);
        mPath.lineTo(x + w, baseY);
        mPath.lineTo(x + w / 2, tipY);
        mPath.close();
        mPaint.setColor(on ? SELECTED_COLOR : ARROW_COLOR);
        canvas.drawPath(mPath, mPaint);
    }
}
