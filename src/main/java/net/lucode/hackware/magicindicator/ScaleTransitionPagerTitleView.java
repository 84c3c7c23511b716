/*
 * Pager title that adds a bold style, a size switch and a scale animation on top of its parent's
 * color transition. onSelected and onDeselected swap the typeface and set the pixel text size from
 * mSelectedSize or mNormalSize. onEnter and onLeave interpolate the scale linearly between
 * mMinScale and 1 by the progress fraction.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Scale of a title that has fully left. With 0.75, a title halfway through entering is drawn
     * at 0.75 + 0.25 * 0.5 = 0.875.
     */
    private float mMinScale = 0.75f;

    public  ScaleTransitionPagerTitleView(Context context){
        super(context);
    }

    @Override
    public void onSelected(int index,int totalCount){
        super.onSelected(index, totalCount);
        // Weight and size are applied in raw pixels when selection changes, separately from the
        // scale animation.
        setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent 0 gives mMinScale and 1 gives full size, so the title grows as it enters.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: leavePercent 0 keeps full size and 1 shrinks to mMinScale. At 0.5
        // with the default, the scale is 1 - 0.25 * 0.5 = 0.875.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Takes effect on the next onEnter or onLeave. A value above 1 makes entering titles shrink
     * toward 1 instead of grow.
     */
    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }
}
