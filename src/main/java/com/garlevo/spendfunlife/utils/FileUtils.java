package com.garlevo.spendfunlife.utils;

import android.content.Context;

import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.File;

/** Cached picture files. */
public final class FileUtils {

    private FileUtils() {}

    /** Deletes the picker's cached/sandbox files and Luban's compressed copies. */
    public static void deleteAllCacheImage(Context context) {
        PictureFileUtils.deleteAllCacheDirFile(context);
        File cache = context.getExternalCacheDir();
        File[] files = cache == null ? null : new File(cache, "luban_disk_cache").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
