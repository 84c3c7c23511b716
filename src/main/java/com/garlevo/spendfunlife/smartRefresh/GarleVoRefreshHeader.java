/*
 * Implements SmartRefreshLayout's RefreshHeader as a LinearLayout with two children, a spinner at
 * index 0 and a text at index 1. setUp builds them and show updates them. onStateChanged maps the
 * pull, release and refreshing states to texts and shows the spinner only while refreshing. The
 * footer reuses both helpers, so it depends on the same child order.
 */
package com.garlevo.spendfunlife.smartRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Pull-to-refresh header: a spinner and the state text. */
public class GarleVoRefreshHeader extends LinearLayout implements RefreshHeader {

    public GarleVoRefreshHeader(Context context) {
        super(context);
        setUp(this, "下拉可以刷新");
    }

    /** Centred row of a small spinner (hidden) and a grey text; shared with the footer. */
    static void setUp(LinearLayout root, String text) {
        Context context = root.getContext();
        // dp-to-px factor; e.g. at density 2 the 56 dp minimum height becomes 112 px and the 18 dp
        // spinner 36 px.
        float dp = root.getResources().getDisplayMetrics().density;
        root.setGravity(Gravity.CENTER);
        root.setMinimumHeight(Math.round(56 * dp));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        int size = Math.round(18 * dp);
        root.addView(progressBar, new LayoutParams(size, size));
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(text);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.round(8 * dp);
        root.addView(textView, lp);
    }

    /**
     * Relies on setUp having run on root: child 0 is the spinner, and child 1 must be the TextView
     * or the cast fails.
     */
    static void show(LinearLayout root, boolean loading, String text) {
        root.getChildAt(0).setVisibility(loading ? VISIBLE : GONE);
        ((TextView) root.getChildAt(1)).setText(text);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                show(this, false, "下拉可以刷新");
                break;
            case ReleaseToRefresh:
                show(this, false, "释放立即刷新");
                break;
            case Refreshing:
                show(this, true, "正在刷新...");
                break;
            // Any other state leaves the text as it was.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        show(this, false, success ? "刷新完成" : "刷新失败");
        // The layout waits 300 ms, with the result text shown, before the header retracts.
        return 300;
    }
}
