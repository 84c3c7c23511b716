package com.garlevo.spendfunlife.statu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Wraps a screen's content and lays a loading / empty / error panel over it; hide() shows the
 * content again. The error panel calls its retry listener when tapped.
 */
public final class StatusLayout extends FrameLayout {

    private LinearLayout mPanel;
    private ProgressBar mProgress;
    private ImageView mIcon;
    private TextView mHint;
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading(CharSequence hint) {
        show(null, hint, true, null);
    }

    /** Shows the icon (may be null) and hint; a listener makes the panel retry on tap. */
    public void show(@Nullable Drawable icon, CharSequence hint, @Nullable OnRetryListener listener) {
        show(icon, hint, false, listener);
    }

    public void hide() {
        if (mPanel != null) {
            mPanel.setVisibility(GONE);
        }
    }

    private void show(Drawable icon, CharSequence hint, boolean loading, OnRetryListener listener) {
        if (mPanel == null) {
            createPanel();
        }
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        mIcon.setImageDrawable(icon);
        mIcon.setVisibility(icon == null ? GONE : VISIBLE);
        mHint.setText(hint);
        mListener = listener;
        mPanel.setVisibility(VISIBLE);
        mPanel.bringToFront();
    }

    private void createPanel() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setGravity(Gravity.CENTER);
        mPanel.setBackgroundColor(0xFFFFFFFF);
        // the panel swallows touches so the content below cannot be used
        mPanel.setClickable(true);
        mPanel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRetry(this);
            }
        });
        mProgress = new ProgressBar(context);
        mPanel.addView(mProgress);
        mIcon = new ImageView(context);
        int size = (int) (160 * density);
        mPanel.addView(mIcon, new LinearLayout.LayoutParams(size, size));
        mHint = new TextView(context);
        mHint.setTextColor(0xFF999999);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHint.setGravity(Gravity.CENTER);
        mHint.setPadding(0, (int) (12 * density), 0, 0);
        mPanel.addView(mHint);
        addView(mPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }
}
