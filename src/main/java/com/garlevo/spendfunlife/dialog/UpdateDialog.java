/*
 * Reuses the message layout for an update prompt. Its text is rebuilt from the version name and
 * the change log each time either setter runs, so the two can be set in any order. setForceUpdate
 * removes the cancel label and back or outside dismissal together. The confirm click hands
 * mDownloadUrl to whatever activity handles ACTION_VIEW.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garlevo.spendfunlife.R;

/**
 * Tells of a new version: its name and change log. "立即更新" opens the download address in the
 * browser; a forced update has no cancel button and cannot be closed.
 */
public final class UpdateDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private CharSequence mVersionName = "";
        private CharSequence mUpdateLog = "";
        private boolean mForceUpdate;
        private String mDownloadUrl;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_message);
            setTitle("发现新版本");
            setConfirm("立即更新");
            setCancel("以后再说");
            mMessageView = findViewById(R.id.tv_message_text);
            // Start gravity so multi-line change logs read left-aligned instead of centred.
            mMessageView.setGravity(Gravity.START);
        }

        public Builder setVersionName(CharSequence name) {
            mVersionName = name;
            showMessage();
            return this;
        }

        public Builder setUpdateLog(CharSequence log) {
            mUpdateLog = log;
            showMessage();
            return this;
        }

        private void showMessage() {
            // With an empty log the message is just the name; otherwise a blank line separates
            // them, e.g. name "A" and log "B" give "A\n\nB".
            mMessageView.setText(TextUtils.isEmpty(mUpdateLog) ? mVersionName
                    : mVersionName + "\n\n" + mUpdateLog);
        }

        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            // A forced update passes null and drops the cancel label; setting force back to false
            // restores the same default label the constructor used.
            setCancel(force ? null : "以后再说");
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_ui_cancel) {
                dismiss();
            } else if (view.getId() == R.id.tv_ui_confirm && !TextUtils.isEmpty(mDownloadUrl)) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
                // A forced update stays on screen, so it is still there when the user comes back
                // from the browser.
                if (!mForceUpdate) {
                    dismiss();
                }
            }
        }
    }
}
