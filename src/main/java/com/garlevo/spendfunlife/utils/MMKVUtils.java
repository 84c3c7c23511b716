/*
 * Lazily creates one synchronized instance whose only effect is to call MMKV.defaultMMKV on first
 * getInstance. It keeps no other state, so calling it before MMKV is initialised would fail at
 * that first call.
 */
package com.garlevo.spendfunlife.utils;

import com.tencent.mmkv.MMKV;

/** Opens MMKV's default store once, right after MMKV.initialize at startup. */
public final class MMKVUtils {

    private static MMKVUtils sInstance;

    private MMKVUtils() {
        MMKV.defaultMMKV();
    }

    public static synchronized MMKVUtils getInstance() {
        if (sInstance == null) {
            sInstance = new MMKVUtils();
        }
        return sInstance;
    }
}
