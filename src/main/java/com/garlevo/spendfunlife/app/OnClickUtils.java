/*
 * Detects repeated clicks app-wide by keeping one static two-slot history of click times.
 */
package com.garlevo.spendfunlife.app;

import android.os.SystemClock;

public class OnClickUtils {


    // 2次点击间隔不能少于1500ms
  
    private static final int INTERVAL_TIME = 1500;

    /**
     * Slot 0 holds the previous click and slot 1 the latest, in uptime milliseconds.
     */
    private static final long[] ONCLICK_TIME = new long[2];


    // @return 是否在短时间内重复点击
     
    public static boolean isOnDoubleClick() {

        // 将点击时间记录左移一位，并记录本次点击时间
        System.arraycopy(ONCLICK_TIME, 1, ONCLICK_TIME, 0, ONCLICK_TIME.length - 1);
        ONCLICK_TIME[ONCLICK_TIME.length - 1] = SystemClock.uptimeMillis();
        // Clicks at 1000 and 2000 give 1000 >= 500, so the second click counts as repeated.
        return ONCLICK_TIME[0] >= (SystemClock.uptimeMillis() - INTERVAL_TIME);
    }
}
