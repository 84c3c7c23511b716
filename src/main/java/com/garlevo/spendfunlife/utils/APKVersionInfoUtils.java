package com.garlevo.spendfunlife.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version. */
public final class APKVersionInfoUtils {

    private APKVersionInfoUtils() {}

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
