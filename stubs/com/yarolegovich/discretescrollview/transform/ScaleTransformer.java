// Stand-in for com.yarolegovich.discretescrollview: the centre item full size, its neighbours smaller.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * The scale range is fixed here, whereas the library's ScaleTransformer.Builder lets it be set.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        float scale = 1f - (1f - MIN_SCALE) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
