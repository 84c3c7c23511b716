// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.x): a View used as the header.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class RefreshHeaderWrapper extends RefreshInternalWrapper implements RefreshHeader {

    public RefreshHeaderWrapper(View wrapped) {
        super(wrapped);
    }
}
