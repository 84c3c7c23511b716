/*
 * Looks each id up through itemView once and serves it from mViews afterwards. The setters build
 * on getView and return the holder for chaining.
 */
package com.sr.sumailbase.commRecyclerView;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of CommonRecyAdapter: finds child views once and caches them by id.
 */
public class ViewRecyHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewRecyHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = mViews.get(id);
        // A missing view is stored as null, but that reads the same as no entry, so it is searched
        // again next time; the setters then throw.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked: asking for the wrong view type fails where the caller uses the result.
        return (V) view;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    public ViewRecyHolder setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewRecyHolder setImageResource(@IdRes int id, @DrawableRes int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public ViewRecyHolder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public ViewRecyHolder setOnLongClickListener(@IdRes int id, View.OnLongClickListener listener) {
        getView(id).setOnLongClickListener(listener);
        return this;
    }
}
