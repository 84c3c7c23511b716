/*
 * Writes error-level log lines under one fixed tag or a caller's tag; String.valueOf turns a null
 * message into the text "null".
 */
package com.garlevo.spendfunlife.utils;

import android.util.Log;

/** Debug logging. */
public final class LUtil {

    private static final String TAG = "Garlevo";

    private LUtil() {}

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
