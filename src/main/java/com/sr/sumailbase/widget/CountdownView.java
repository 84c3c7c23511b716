/*
 * Uses the view itself as the Runnable: run() shows the current second, counts it down and posts
 * itself one second later. resetState() ends the chain by removing the posted run.
 */
package com.sr.sumailbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * SMS code button: a click starts a 60 s countdown ("59秒", "58秒", ...) during which the view
 * is disabled; at the end, or on resetState(), the original text comes back.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECOND = 60;
    private int mCurrentSecond;
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The countdown starts before the click listener runs, so the listener may reset it. */
    @Override
    public boolean performClick() {
        start();
        return super.performClick();
    }

    private void start() {
        // Only the first start records the text, so a restart mid-count does not keep "45秒" as the
        // original.
        if (mRecordText == null) {
            mRecordText = getText();
        }
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        // Drops a pending tick so two chains never run at once.
        removeCallbacks(this);
        run();
    }

    public void resetState() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        // From 60 it shows 60秒 down to 1秒. The next run, about 60 s after the click, finds 0 and
        // resets.
        if (mCurrentSecond <= 0) {
            resetState();
            return;
        }
        setText(mCurrentSecond + "秒");
        mCurrentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ticks stop when the view leaves the window; it stays disabled with its last second shown
        // until resetState().
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
