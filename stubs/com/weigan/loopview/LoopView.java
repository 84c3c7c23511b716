// Stand-in for com.weigan.loopview (LoopView): a wheel of text rows; drag or fling it, or tap a row,
// and it settles on one row and reports its index.
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ROWS = 7;

    private final List<String> mItems = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private int mCenterTextColor = 0xFF313131;
    private int mOuterTextColor = 0xFFAFAFAF;
    private float mItemSpace;
    private int mInitPosition;
    private int mSelectedItem;
    /** Scroll position in rows: 2.5 is halfway between rows 2 and 3. */
    private float mPosition;
    private OnItemSelectedListener mListener;
    private ValueAnimator mAnimator;
    private VelocityTracker mVelocityTracker;
    private float mLastY, mDownY;
    private final int mTouchSlop;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mLinePaint.setColor(0xFFD5D5D5);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mItemSpace = mTextPaint.getTextSize();
    }

    public final void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public final void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        setInitPosition(mInitPosition);
    }

    /** The row shown at first; keeps within the items. */
    public final void setInitPosition(int initPosition) {
        mInitPosition = initPosition;
        cancelAnimator();
        mSelectedItem = Math.max(0, Math.min(initPosition, mItems.size() - 1));
        mPosition = mSelectedItem;
        invalidate();
    }

    public final int getSelectedItem() {
        return mSelectedItem;
    }

    public void setTextSize(float sizePx) {
        mTextPaint.setTextSize(sizePx);
        requestLayout();
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    /** Space between rows in px. */
    public void setItemSpace(float spacePx) {
        mItemSpace = spacePx;
        requestLayout();
        invalidate();
    }

    private float rowHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent + mItemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows are drawn flat, and only their alpha falls off with distance from the middle;
        // LoopView draws its rows bent around a drum.
        float row = rowHeight(), centerY = getHeight() / 2f, centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mLinePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mLinePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int first = (int) Math.floor(mPosition - getHeight() / row / 2) - 1;
        int last = (int) Math.ceil(mPosition + getHeight() / row / 2) + 1;
        for (int i = Math.max(0, first); i <= Math.min(mItems.size() - 1, last); i++) {
            float distance = Math.abs(i - mPosition);
            float y = centerY + (i - mPosition) * row;
            mTextPaint.setColor(distance < 0.5f ? mCenterTextColor : mOuterTextColor);
            mTextPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance / (VISIBLE_ROWS / 2f + 1))));
            canvas.drawText(mItems.get(i), centerX, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimator();
                mDownY = mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mPosition += (mLastY - event.getY()) / row;
                // The position is clamped between the first and the last row, so this wheel never
                // wraps around; LoopView loops by default unless setNotLoop() is called.
                mPosition = Math.max(-0.5f, Math.min(mItems.size() - 0.5f, mPosition));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // A tap on a row above or below the middle moves that row to the middle.
                    target = Math.round(mPosition) + Math.round((event.getY() - getHeight() / 2f) / row);
                } else {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    target = Math.round(mPosition - mVelocityTracker.getYVelocity() * 0.25f / row);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                smoothScrollTo(Math.max(0, Math.min(mItems.size() - 1, (int) target)));
                break;
            default:
                break;
        }
        return true;
    }

    private void cancelAnimator() {
        ValueAnimator old = mAnimator;
        mAnimator = null;
        if (old != null) {
            old.cancel();
        }
    }

    private void smoothScrollTo(int index) {
        cancelAnimator();
        ValueAnimator animator = ValueAnimator.ofFloat(mPosition, index);
        animator.setDuration((long) Math.min(600, 150 + 60 * Math.abs(index - mPosition)));
        animator.addUpdateListener(a -> {
            mPosition = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                    mPosition = index;
                    mSelectedItem = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onItemSelected(index);
                    }
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }
}
