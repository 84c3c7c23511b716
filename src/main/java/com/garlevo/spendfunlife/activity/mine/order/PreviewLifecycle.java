/*
 * Lifecycle hook attached to the preview opened from the picture grid. Both callbacks are empty,
 * so attaching it adds no behavior to the preview.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.basic.IBridgeViewLifecycle;

class PreviewLifecycle implements IBridgeViewLifecycle {
    final PhotoItemClickListener listener;
    PreviewLifecycle(PhotoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy(Fragment fragment) {
    }
}
