/*
 * ViewHolder whose item view is its FragmentHelper's container; it keeps the helper so the adapter
 * can reach the container id, transaction and fragment for this row.
 */
package com.garlevo.spendfunlife.RvInsteadVp;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item ViewHolder .
 */

public class FragmentViewHolder extends RecyclerView.ViewHolder {
    private FragmentHelper mHelper;
    public FragmentViewHolder(FragmentHelper helper) {
        super(helper.getFragmentView());
        mHelper = helper;
    }

    public FragmentHelper getHelper() {
        return mHelper;
    }
}
