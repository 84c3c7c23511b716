/*
 * Builds a bottom menu from any list, handing its items to setItems as they are, and routes taps
 * back through a generic OnListener. The tapped position indexes the same list given to setList,
 * so onSelected receives the item shown in that row. A cancel click reaches onCancel, and any
 * click closes the menu first.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.view.View;

import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.R;

import java.util.List;

/**
 * A bottom menu: one row per item and a cancel button. A tap on a row closes the menu and
 * reports the row's position and item.
 */
public final class MenuDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private List<?> mData;
        /**
         * Raw type, so one field can hold an OnListener of any element type. onItemClick passes
         * the item unchecked, so the listener's T must match the list given to setList.
         */
        @SuppressWarnings("rawtypes")
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setBottomList();
        }

        public Builder setList(List<?> data) {
            mData = data;
            setItems(data);
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onItemClick(int position) {
            autoDismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mData.get(position));
            }
        }

        @Override
        public void onClick(View view) {
            autoDismiss();
            if (mListener != null && view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        void onCancel(BaseDialog dialog);
    }
}
