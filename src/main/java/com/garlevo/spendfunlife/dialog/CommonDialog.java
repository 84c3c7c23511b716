/*
 * Supplies the shared dialog frame through a self-typed Builder. The constructor inflates the
 * frame and finds its views; the setters change title, content and buttons and return the subclass
 * type for chaining. Button clicks end in onClick, which subclasses override and pair with
 * autoDismiss. setBottomList and setItems turn the frame into a tappable list whose taps arrive at
 * onItemClick.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.R;

import java.util.List;

/**
 * Frame of the app's dialogs: a title, a custom content view and cancel / confirm buttons
 * (R.id.tv_ui_cancel / R.id.tv_ui_confirm, whose clicks reach the Builder's onClick).
 */
public final class CommonDialog {

    /**
     * The casts of this to B hold as long as each subclass passes itself as B, as
     * AddressDialog.Builder does.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private boolean mAutoDismiss = true;
        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            // Must come before the findViewById calls, which look inside this layout.
            setContentView(R.layout.dialog_common);
            setAnimStyle(ANIM_IOS);
            setGravity(Gravity.CENTER);
            mContainerLayout = findViewById(R.id.fl_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        public B setCustomView(@LayoutRes int id) {
            // Clears the previous content so only one custom view is shown.
            mContainerLayout.removeAllViews();
            LayoutInflater.from(getContext()).inflate(id, mContainerLayout, true);
            return (B) this;
        }

        /** An empty title hides the title line. */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /** An empty text hides the button. */
        public B setCancel(CharSequence text) {
            setButton(mCancelView, text);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            setButton(mConfirmView, text);
            return (B) this;
        }

        private void setButton(TextView button, CharSequence text) {
            button.setText(text);
            button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // Read after the change above, so the divider line shows only when both buttons are
            // visible; setConfirm(null) hides both the confirm button and the line.
            boolean both = mCancelView.getVisibility() == View.VISIBLE
                    && mConfirmView.getVisibility() == View.VISIBLE;
            mLineView.setVisibility(both ? View.VISIBLE : View.GONE);
        }

        /** Whether a button click closes the dialog (default true). */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * Subclasses call this from their click handlers; with auto-dismiss off, the dialog stays
         * open.
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        /** R.layout.dialog_common_list as the custom view, full width at the bottom, no confirm button. */
        protected void setBottomList() {
            // Overrides the centred position and animation chosen in the constructor.
            setCustomView(R.layout.dialog_common_list);
            setConfirm(null);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimStyle(ANIM_BOTTOM);
        }

        /**
         * Fills the list of R.layout.dialog_common_list (set as the custom view) with one row
         * per item, showing String.valueOf(item); a tap on a row calls onItemClick(position).
         */
        protected void setItems(List<?> items) {
            // Needs the list layout as the custom view, or this lookup finds nothing.
            LinearLayout list = findViewById(R.id.ll_common_list);
            // Replacing the rows on every call lets a subclass show a new level in the same
            // dialog.
            list.removeAllViews();
            // 13dp converted to pixels for the current screen density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13,
                    getContext().getResources().getDisplayMetrics());
            // A null list yields no rows.
            for (int i = 0; i < (items == null ? 0 : items.size()); i++) {
                TextView row = new TextView(getContext());
                row.setGravity(Gravity.CENTER);
                row.setPadding(padding, padding, padding, padding);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setTextColor(Color.parseColor("#333333"));
                row.setText(String.valueOf(items.get(i)));
                // A final copy so that each row's lambda keeps its own index.
                final int position = i;
                row.setOnClickListener(v -> onItemClick(position));
                list.addView(row, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        /**
         * Does nothing unless a subclass overrides it.
         */
        protected void onItemClick(int position) {}
    }
}
