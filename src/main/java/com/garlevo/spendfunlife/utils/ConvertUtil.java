package com.garlevo.spendfunlife.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Unix-seconds time stamps as readable dates. */
public final class ConvertUtil {

    private ConvertUtil() {}

    public static String timet(String unixSeconds) {
        try {
            long seconds = (long) Double.parseDouble(unixSeconds.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (RuntimeException e) {
            // Not a number (null, "" or an already formatted date): show it as given.
            return unixSeconds == null || "null".equals(unixSeconds) ? "" : unixSeconds;
        }
    }
}
