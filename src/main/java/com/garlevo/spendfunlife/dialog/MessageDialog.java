/*
 * Wraps the shared message layout in a builder that fills its text view and maps the two standard
 * button ids to OnListener. The text view is looked up right after setCustomView, so setMessage
 * can be called at any point after construction.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.R;

/**
 * A confirmation: title, message, cancel and confirm. A button click closes the dialog, then
 * tells the listener.
 */
public final class MessageDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_message);
            mMessageView = findViewById(R.id.tv_message_text);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismisses before the null check, so any click closes the dialog even with no
            // listener; clicks on other view ids reach neither callback.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onConfirm(getDialog());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
