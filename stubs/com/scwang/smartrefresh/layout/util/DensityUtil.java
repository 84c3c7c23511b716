// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.x): px to dp by the screen density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    public static float px2dp(float pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }
}
