/*
 * Binds category tabs, each showing a name and a description, and highlights the tab whose layout
 * position equals mCurrentItem. Selection goes through setCurrentItem, which rebinds every row.
 * The old tab then returns to grey text on the normal background, and the new tab gets a red
 * title, a white subtitle on the select background and a short scale-up animation. Taps on the tab
 * container are reported through the base adapter's child-click listener, and AnimatorCancel stops
 * the most recent animation.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.HomeDefaultTabApi;
import com.garlevo.spendfunlife.widget.CustomTextView;

import java.util.List;

public class HomeEbTabAdapter extends BaseQuickAdapter<HomeDefaultTabApi.DataBean.CategoryBean, BaseViewHolder> {

    /**
     * Selected index, compared with each holder's layout position. It starts at 0, so the first
     * tab is highlighted before any selection is made.
     */
    public int mCurrentItem = 0;
    /**
     * Holds only the animation built by the latest bind of the selected row.
     */
    private AnimatorSet mAnimatorSet;

    public HomeEbTabAdapter(List<HomeDefaultTabApi.DataBean.CategoryBean> data) {
        super(R.layout.eb_title_layout, data);
    }


    /**
     * The full rebind is needed because both the previously selected row and the new one must
     * redraw.
     */
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeDefaultTabApi.DataBean.CategoryBean item) {
        LinearLayout linearLayout = holder.getView(R.id.ll_eb_tab);
        CustomTextView mainContent = holder.getView(R.id.main_title);
        TextView subContent = holder.getView(R.id.sub_title);
        mainContent.setText(item.getCate_name());
        subContent.setText(item.getDescription());
        if (holder.getLayoutPosition() == mCurrentItem) {
            mainContent.setTextColor(Color.parseColor("#D4392F"));
            subContent.setTextColor(Color.WHITE);
            subContent.setBackgroundResource(R.drawable.eb_select_gradient_bg);

            // A new set is built on every bind of the selected row and replaces the field, so any
            // rebind of that row replays the 0.88-to-1 scale over 300 ms.
            mAnimatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(linearLayout, "scaleX", 0.88f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(linearLayout, "scaleY", 0.88f, 1f);
            mAnimatorSet.playTogether(animator1, animator2);
            mAnimatorSet.setDuration(300);
            mAnimatorSet.start();
        } else {
            mainContent.setTextColor(Color.parseColor("#333333"));
            subContent.setTextColor(Color.parseColor("#999999"));
            // Every style set in the selected branch is reset here, so a recycled view never keeps
            // the highlight.
            subContent.setBackgroundResource(R.drawable.eb_normal_gradient_bg);
        }


        holder.addOnClickListener(R.id.ll_eb_tab);
    }


    /**
     * Cancels only the set stored last; does nothing if no tab has been bound as selected.
     */
    public void AnimatorCancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

}
