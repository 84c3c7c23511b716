/*
 * Binds the bottom tab bar and keeps one selected index. setSelectedPosition stores that index and
 * rebinds every tab. convert() then marks the matching tab selected and, the first time a tab is
 * bound as selected, starts a single scale bounce on its icon. mAnimatedPosition and the animator
 * fields keep at most one bounce running; AnimatorCancel stops it and resets the scale.
 */
package com.garlevo.spendfunlife.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.NavigationMenuItem;

import java.util.List;

/**
 * Bottom tab bar: icon (a state selector) and title per tab; the selected tab is shown selected
 * and its icon bounces once. Tabs are clicked through R.id.ll_navigation (item child click).
 */
public class NavigationAdapter extends BaseQuickAdapter<NavigationMenuItem, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is selected until told otherwise.
     */
    private int mSelectedPosition;
    /** The tab whose bounce was started, so rebinding it does not bounce again. */
    private int mAnimatedPosition = -1;
    private AnimatorSet mAnimator;
    private ImageView mAnimatedView;

    public NavigationAdapter(List<NavigationMenuItem> data, Context context) {
        super(R.layout.item_navigation, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NavigationMenuItem item) {
        // The position is found by searching the data list on every bind.
        int position = getData().indexOf(item);
        boolean selected = position == mSelectedPosition;
        ImageView icon = helper.getView(R.id.iv_navigation_icon);
        TextView title = helper.getView(R.id.tv_navigation_title);
        icon.setImageDrawable(item.getDrawable());
        icon.setSelected(selected);
        title.setText(item.getText());
        title.setSelected(selected);
        title.setTextColor(selected ? 0xFFD4392F : 0xFF666666);
        helper.addOnClickListener(R.id.ll_navigation);
        // Binding the selected tab again, as any notifyDataSetChanged does, skips the bounce
        // because mAnimatedPosition already matches; selecting another tab starts a new bounce.
        if (selected && mAnimatedPosition != position) {
            mAnimatedPosition = position;
            // The previous bounce is stopped and its icon reset before the fields are reused; a
            // bounce stopped midway would otherwise leave that icon enlarged.
            AnimatorCancel();
            mAnimatedView = icon;
            mAnimator = new AnimatorSet();
            // Scales 1 → 1.25 → 1 on both axes over 300 ms.
            mAnimator.playTogether(ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.25f, 1f),
                    ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.25f, 1f));
            mAnimator.setDuration(300);
            mAnimator.start();
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Full rebind: the old tab loses its selected look and the new tab bounces.
        notifyDataSetChanged();
    }

    /** Stops the running bounce and puts its icon back to normal size. */
    public void AnimatorCancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mAnimatedView != null) {
            mAnimatedView.setScaleX(1f);
            mAnimatedView.setScaleY(1f);
            mAnimatedView = null;
        }
    }
}
