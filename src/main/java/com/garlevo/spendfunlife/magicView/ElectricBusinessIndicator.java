/*
 * Builds a two-line tab title for a magic indicator navigator. The constructor inflates a layout
 * into this frame and looks up a main and a sub title view, which the rest of the class restyles.
 * onLeave gives both titles and the sub-title background the normal style and re-arms a flag.
 * onEnter applies the selected style only on the first call after that, so repeated calls while
 * swiping do not restyle on every frame. The content bounds given to the indicator are this view's
 * full frame in its parent.
 */
package com.garlevo.spendfunlife.magicView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.widget.CustomTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ElectricBusinessIndicator extends FrameLayout implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    /**
     * Stays true until onEnter applies the selected look, and onLeave sets it back so the next
     * entry restyles once.
     */
    private boolean mIsFirst = true;

    private CustomTextView mainTitle;
    private TextView subTitle;

    public CustomTextView getMainTitle() {
        return mainTitle;
    }

    /**
     * Replacing the view here sends later onEnter, onLeave and setMainTitle calls to the new view,
     * so it must not be null while those run.
     */
    public void setMainTitle(CustomTextView mainTitle) {
        this.mainTitle = mainTitle;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(TextView subTitle) {
        this.subTitle = subTitle;
    }

    public ElectricBusinessIndicator(Context context) {
        this(context, null);
    }

    public ElectricBusinessIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElectricBusinessIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because the title views are looked up among the
        // inflated children.
        inflate(context, R.layout.eb_title_layout, this);
        initViews();
    }


    private void initViews() {
        mainTitle = findViewById(R.id.main_title);
        subTitle = findViewById(R.id.sub_title);

    }


    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        mainTitle.setTextColor(Color.parseColor("#333333"));
        subTitle.setTextColor(Color.parseColor("#999999"));
        subTitle.setBackgroundResource(R.drawable.eb_normal_gradient_bg);
        mIsFirst = true;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mIsFirst) {
            mainTitle.setTextColor(Color.parseColor("#D4392F"));
            subTitle.setTextColor(Color.WHITE);
            subTitle.setBackgroundResource(R.drawable.eb_select_gradient_bg);
            mIsFirst = false;
        }
    }

    @Override
    public int getContentLeft() {
        return this.getLeft();
    }

    @Override
    public int getContentTop() {
        return this.getTop();
    }

    @Override
    public int getContentRight() {
        return this.getRight();
    }

    @Override
    public int getContentBottom() {
        return this.getBottom();
    }

    public void setMainTitle(String title) {
        mainTitle.setText(title);
    }

    public void setSubTitle(String title) {
        subTitle.setText(title);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

}
