/*
 * Shows the fees as a bottom list with rows like "30 元". A tap on a row or on cancel first closes
 * the dialog, then reports to OnListener. setList must run before a row can be tapped, because
 * onItemClick reads the fee back from the same list by position. The rows and mData always share
 * one order.
 */
package com.garlevo.spendfunlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garlevo.spendfunlife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the management fees the server offers (shown as "N 元") from a bottom list.
 */
public final class ManagementFeeDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private List<Integer> mData;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setBottomList();
            setTitle("请选择管理费");
        }

        public Builder setList(List<Integer> data) {
            // Kept so that a tapped row's position maps back to its Integer fee, since row i shows
            // data.get(i); e.g. [30, 50] gives the rows "30 元" and "50 元".
            mData = data;
            List<String> rows = new ArrayList<>();
            for (Integer fee : data) {
                rows.add(fee + " 元");
            }
            setItems(rows);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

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

    public interface OnListener {

        void onSelected(Dialog dialog, int position, Integer data);

        void onCancel(Dialog dialog);
    }
}
