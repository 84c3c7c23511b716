/*
 * Shows one TextView per announcement and flips vertically to the next one every 3 seconds. The
 * new line slides up from below while the old one slides out above. A single self-reposting
 * runnable drives the flipping. It runs only while the view is attached and there are at least two
 * texts, and every start point cancels it first so two timers never run at once.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

/** Vertically flipping one-line announcements. */
public class MarqueeView extends ViewAnimator {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    /**
     * The delay between flips in milliseconds; DURATION is the length of each slide animation.
     */
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    private OnItemClickListener mListener;
    /**
     * Reposts itself after each flip, so it loops until removeCallbacks stops it.
     */
    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Y values are fractions of the view's height: 1 to 0 enters from below, and 0 to -1
        // leaves upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(DURATION);
        return a;
    }

    /** Shows the texts one after another, flipping every few seconds when there is more than one. */
    public void startWithList(List<String> texts) {
        // Cancel any running timer before rebuilding, or repeated calls would stack flips.
        removeCallbacks(mFlip);
        removeAllViews();
        // A null list leaves the marquee empty and still.
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // Each click reports its own index and TextView, copied into finals for the lambda.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(texts.get(i));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position, tv);
                }
            });
            addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // When the view is not yet attached, onAttachedToWindow starts the timer instead.
        if (texts.size() > 1 && isAttachedToWindow()) {
            postDelayed(mFlip, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first so a view that is attached again does not end up with two pending flips.
        removeCallbacks(mFlip);
        if (getChildCount() > 1) {
            postDelayed(mFlip, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the runnable from flipping a view that is off screen.
        removeCallbacks(mFlip);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
