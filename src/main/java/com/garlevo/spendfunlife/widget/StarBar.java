/*
 * Five-star rating bar. It builds one star outline in a unit square and draws each star by
 * translating and scaling that path, first grey and then orange clipped to the filled fraction. A
 * touch or drag turns the x position into a mark from 0 to 5, or into whole stars from 1 to 5 when
 * integer mode is on. The listener is called only when the mark actually changes.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Five-star rating; touching or dragging sets the mark. */
public class StarBar extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    /**
     * Each star is 20dp square with 6dp between stars, fixed at construction.
     */
    private final float mStarSize;
    private final float mSpacing;
    private float mMark;
    /**
     * When true, touches round the mark up to a whole star and never report less than 1.
     */
    private boolean mIntegerMark;
    private OnStarChangeListener mListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        mStarSize = 20 * dp;
        mSpacing = 6 * dp;
        // A unit star (outer radius 0.5, centred at 0.5, 0.5), scaled when drawn.
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, the first pointing straight up. Even-numbered
            // vertices lie on the outer radius and odd-numbered ones on the inner 0.2, which gives
            // five points.
            double a = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? 0.5f : 0.2f;
            float x = 0.5f + (float) (r * Math.cos(a));
            float y = 0.53f + (float) (r * Math.sin(a));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
        // Clickable so that performClick on release goes through the usual click handling.
        setClickable(true);
    }

    public void setIntegerMark(boolean integerMark) {
        mIntegerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    public float getStarMark() {
        return mMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 1dp per pixel the width is 5 * 20 + 4 * 6 = 124 plus padding, and the height is 20
        // plus padding.
        int w = Math.round(COUNT * mStarSize + (COUNT - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int h = Math.round(mStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // At 1dp per pixel, x = 60 gives index 60 / 26 = 2 and inStar (60 - 52) / 20 = 0.4, so
            // the mark is 2.4, or 3 in integer mode. In the gap at x = 48, inStar clamps to 1, so
            // the mark is 2.
            float x = event.getX() - getPaddingLeft();
            int index = (int) (x / (mStarSize + mSpacing));
            float inStar = Math.min(1f, Math.max(0f, (x - index * (mStarSize + mSpacing)) / mStarSize));
            // Touches left of the stars give 0, because the cast truncates toward zero; touches
            // past the last star clamp to 5.
            float mark = Math.max(0f, Math.min(COUNT, index + inStar));
            if (mIntegerMark) {
                mark = Math.max(1, (float) Math.ceil(mark));
            }
            setMark(mark);
            // Release also counts as a click, for click listeners and accessibility.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        // Consuming every event while enabled keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    private void setMark(float mark) {
        // Dragging within the same mark does not call the listener again.
        if (mark != mMark) {
            mMark = mark;
            invalidate();
            if (mListener != null) {
                mListener.onStarChange(mark);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = mStarSize;
        for (int i = 0; i < COUNT; i++) {
            float left = getPaddingLeft() + i * (size + mSpacing);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            // After this scale, the unit path fills one star's square and the clip below is in
            // unit coordinates.
            canvas.scale(size, size);
            mPaint.setColor(Color.parseColor("#E5E5E5"));
            canvas.drawPath(mStar, mPaint);
            // A mark of 2.4 fills stars 0 and 1 fully, star 2 to 0.4 of its width, and leaves the
            // rest grey.
            float fill = Math.min(1f, Math.max(0f, mMark - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, fill, 1);
                mPaint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(mStar, mPaint);
            }
            // Undoes the translate, scale and clip before the next star.
            canvas.restore();
        }
    }
}
