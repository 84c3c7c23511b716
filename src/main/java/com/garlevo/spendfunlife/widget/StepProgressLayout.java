/*
 * Draws one row of a vertical timeline behind its children. A 1dp grey line runs through a node
 * dot placed 14dp from the top. The three styles decide whether the line above and below the dot
 * is drawn, and whether the dot is a large red one or a small grey one.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** One row of the logistics timeline: a vertical line through a node dot. */
public class StepProgressLayout extends FrameLayout {

    private static final int STYLE_FIRST = 0;
    private static final int STYLE_NORMAL = 1;
    private static final int STYLE_END = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private int mStyle = STYLE_NORMAL;

    public StepProgressLayout(Context context) {
        this(context, null);
    }

    public StepProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        // FrameLayout skips onDraw by default; without this the line and dot would never appear.
        setWillNotDraw(false);
        // Keeps room for the largest dot and some line even when the row has no children.
        setMinimumWidth(Math.round(20 * mDp));
        setMinimumHeight(Math.round(40 * mDp));
    }

    /** Latest entry: big red node, no line above. */
    public void changeFirstStyle() {
        setStyle(STYLE_FIRST);
    }

    /** Middle entry: grey node, line above and below. */
    public void changeNormalStyle() {
        setStyle(STYLE_NORMAL);
    }

    /** Oldest entry: grey node, no line below. */
    public void changeEndStyle() {
        setStyle(STYLE_END);
    }

    private void setStyle(int style) {
        // Recycled rows often set the same style again, so redrawing happens only on a real
        // change.
        if (mStyle != style) {
            mStyle = style;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = 14 * mDp;
        // 6dp radius for the first entry and 4dp for the others.
        float radius = (mStyle == STYLE_FIRST ? 6 : 4) * mDp;
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        mPaint.setStrokeWidth(mDp);
        if (mStyle != STYLE_FIRST) {
            // Line from the top edge down to the node, left out on the first entry.
            canvas.drawLine(cx, 0, cx, cy, mPaint);
        }
        if (mStyle != STYLE_END) {
            // Line from the node to the bottom edge, left out on the last entry.
            canvas.drawLine(cx, cy, cx, getHeight(), mPaint);
        }
        mPaint.setColor(Color.parseColor(mStyle == STYLE_FIRST ? "#D4392F" : "#CBCCCF"));
        // Drawn after the lines so the dot covers where they meet.
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
