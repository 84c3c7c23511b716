/*
 * Inflates mLayoutId for every row into a ViewRecyHolder and hands convert() the row's holder,
 * item and position; there is one view type.
 */
package com.sr.sumailbase.commRecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A one-layout list adapter: subclasses only bind an item in convert(). The list is kept by
 * reference, so changes to it show after a notify call; a null list shows no rows.
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<ViewRecyHolder> {

    protected Context mContext;
    protected final int mLayoutId;
    protected List<T> mDatas;

    /**
     * mContext is used for inflation, so rows take its theme.
     */
    public CommonRecyAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @NonNull
    @Override
    public ViewRecyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row layout's own layout params.
        return new ViewRecyHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewRecyHolder holder, int position) {
        // Runs only for positions below getItemCount, so a null list never reaches here.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(ViewRecyHolder holder, T item, int position);
}
