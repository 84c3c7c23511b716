/*
 * Fixed two-row bottom list whose row positions stand for the share targets; a tap becomes an
 * OnListener call.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.view.View;

import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.R;

import java.util.Arrays;

/**
 * Bottom sheet with the share targets: WeChat friend (row 0) and WeChat moments (row 1). A tap
 * closes the sheet and tells the listener, which does the sharing.
 */
public final class ShareDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setBottomList();
            setTitle("分享到");
            setItems(Arrays.asList("微信好友", "微信朋友圈"));
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onItemClick(int position) {
            autoDismiss();
            if (mListener == null) {
                return;
            }
            // Only two rows exist, so any position other than 0 is row 1, the moments target;
            // reordering the items in the constructor means this test must change with them.
            if (position == 0) {
                mListener.onWechatFriend(getDialog());
            } else {
                mListener.onWechatCircle(getDialog());
            }
        }

        @Override
        public void onClick(View view) {
            // Any other click, such as cancel, only closes the sheet, because the listener has no
            // cancel callback.
            autoDismiss();
        }
    }

    public interface OnListener {

        void onWechatFriend(BaseDialog dialog);

        void onWechatCircle(BaseDialog dialog);
    }
}
