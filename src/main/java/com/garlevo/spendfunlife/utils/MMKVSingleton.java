/*
 * Thin singleton wrapper over MMKV's default instance, so callers store and read strings, ints and
 * booleans by key without touching MMKV directly. Every method fetches the default instance afresh
 * and forwards one call, so nothing is cached here and MMKV must already be initialised before any
 * method runs.
 */
package com.garlevo.spendfunlife.utils;

import com.tencent.mmkv.MMKV;

/** The app's key-value store (MMKV's default instance). */
public final class MMKVSingleton {

    private static final MMKVSingleton INSTANCE = new MMKVSingleton();

    private MMKVSingleton() {}

    public static MMKVSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than kept in a field, so each read and write goes to whatever
     * MMKV returns as its default store at that moment.
     */
    public MMKV getDefaultMMKV() {
        return MMKV.defaultMMKV();
    }

    public boolean encode(String key, String value) {
        return getDefaultMMKV().encode(key, value);
    }

    public boolean encode(String key, int value) {
        return getDefaultMMKV().encode(key, value);
    }

    public boolean encode(String key, boolean value) {
        return getDefaultMMKV().encode(key, value);
    }

    /** @return the stored text, or null */
    public String decodeString(String key) {
        // A key that was never written, or was removed, comes back as null rather than an empty
        // string.
        return getDefaultMMKV().decodeString(key);
    }

    public int decodeInt(String key) {
        // A missing key reads as MMKV's int default of 0, so 0 cannot tell "stored zero" from
        // "never stored".
        return getDefaultMMKV().decodeInt(key);
    }

    public boolean decodeBoolean(String key) {
        // A missing key reads as false; use the two-argument overload when absence must map to
        // true.
        return getDefaultMMKV().decodeBool(key);
    }

    public boolean decodeBoolean(String key, boolean defaultValue) {
        return getDefaultMMKV().decodeBool(key, defaultValue);
    }

    public void removeKey(String key) {
        getDefaultMMKV().removeValueForKey(key);
    }
}
