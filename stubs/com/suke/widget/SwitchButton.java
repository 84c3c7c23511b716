// Stand-in for com.suke.widget (SwitchButton): a checkable on/off switch; tapping toggles it.
package com.suke.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int CHECKED_COLOR = 0xFF51D367;
    private static final int UNCHECKED_COLOR = 0xFFDDDDDD;
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private boolean mEnableEffect = true;
    private boolean mShadowEffect = true;
    /** 0 = off, 1 = on; animated between. */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        // Custom XML attributes are not read here, so the colours, the initial checked state and
        // the effect flags always start at the fixed values above; SwitchButton sets these from
        // its own attributes.
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /** Changes the state and, if it changed, tells the listener. */
    @Override
    public void setChecked(boolean checked) {
        if (checked == mChecked) {
            return;
        }
        mChecked = checked;
        animateTo(checked ? 1f : 0f, mEnableEffect);
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        boolean effect = mEnableEffect;
        mEnableEffect = animate && effect;
        setChecked(!mChecked);
        mEnableEffect = effect;
    }

    public void setEnableEffect(boolean enable) {
        mEnableEffect = enable;
    }

    public void setShadowEffect(boolean shadowEffect) {
        mShadowEffect = shadowEffect;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    private void animateTo(float target, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate) {
            mProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target).setDuration(200);
        mAnimator.addUpdateListener(a -> {
            mProgress = (Float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = Math.min(getWidth(), getHeight()) * 0.08f;
        mRect.set(pad, pad, getWidth() - pad, getHeight() - pad);
        float radius = mRect.height() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isEnabled() ? (Integer) EVALUATOR.evaluate(mProgress, UNCHECKED_COLOR, CHECKED_COLOR) : UNCHECKED_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float knobRadius = radius - pad / 2;
        float cx = mRect.left + radius + (mRect.width() - 2 * radius) * mProgress;
        if (mShadowEffect) {
            mPaint.setColor(0x22000000);
            canvas.drawCircle(cx, mRect.centerY() + pad / 3, knobRadius, mPaint);
        }
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, mRect.centerY(), knobRadius, mPaint);
    }
}
