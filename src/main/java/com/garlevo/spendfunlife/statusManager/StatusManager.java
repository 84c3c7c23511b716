package com.garlevo.spendfunlife.statusManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal loading dialog with a message (e.g. "上传中") over an activity; both calls may come from
 * any thread.
 */
public class StatusManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mDialog;
    private Activity mActivity;

    public void showLoading(Activity activity, String msg) {
        mHandler.post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            dismiss();
            mActivity = activity;
            mDialog = new Dialog(activity);
            mDialog.setContentView(loadingBox(activity, msg));
            mDialog.setCancelable(false);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mDialog.show();
        });
    }

    /** The dialog's content: a spinner over a white message on a dark rounded box. */
    public static LinearLayout loadingBox(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * density), 0, 0);
        box.addView(text);
        return box;
    }

    public void cancel() {
        mHandler.post(this::dismiss);
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing() && !mActivity.isDestroyed()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
