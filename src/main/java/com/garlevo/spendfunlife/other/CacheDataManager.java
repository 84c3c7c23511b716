/*
 * Measures and empties the internal and external cache dirs by walking them recursively.
 * getTotalCacheSize sums both trees and formats the byte count in steps of 1024. clearAllCache
 * deletes everything beneath the two roots but keeps the roots themselves.
 */
package com.garlevo.spendfunlife.other;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs).
 */
public final class CacheDataManager {

    private CacheDataManager() {}

    /** e.g. "0.0KB", "12.3KB", "4.5MB", "1.2GB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // E.g. 5,242,880 bytes is 5120 KB, which is not under 1024, so it is divided again to 5.0
        // and shown as "5.0MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.ROOT, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.ROOT, "%.1fMB", mb);
        }
        return String.format(Locale.ROOT, "%.1fGB", mb / 1024);
    }

    /** Deletes the contents of both cache folders; run it off the main thread. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles returns null for a plain file, so this is the leaf case, counted by its
            // length; a directory that cannot be listed also lands here.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before the delete, because File.delete fails on a non-empty
            // directory.
            deleteContents(child);
            child.delete();
        }
    }
}
