/*
 * Turns an image URL into the address used for list covers.
 */
package com.garlevo.spendfunlife.utils;

/** Image addresses for list covers. */
public final class UrlUtils {

    private UrlUtils() {}

    /** The backend serves plain image files, so the cover is the image itself. */
    public static String getCoverPath(String url, int width) {
        // The width is not used. Null gives "", and other text is only trimmed, so " a.jpg "
        // becomes "a.jpg".
        return url == null ? "" : url.trim();
    }
}
