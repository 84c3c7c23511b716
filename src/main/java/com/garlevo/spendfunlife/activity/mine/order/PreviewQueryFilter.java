/*
 * Query filter for the gallery picker. onFilter returns false for every media item, so each item
 * gets the same answer.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;

class PreviewQueryFilter implements OnQueryFilterListener {
    final PhotoItemClickListener listener;
    PreviewQueryFilter(PhotoItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public boolean onFilter(LocalMedia media) {
        return false;
    }
}
