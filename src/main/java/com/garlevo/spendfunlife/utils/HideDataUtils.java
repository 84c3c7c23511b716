package com.garlevo.spendfunlife.utils;

/** Masks private numbers for display. */
public final class HideDataUtils {

    private HideDataUtils() {}

    /** Keeps only the last four characters, e.g. "6222021234567890" -> "**** **** **** 7890". */
    public static String hideCardNo(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String no = cardNo.replace(" ", "");
        if (no.length() <= 4) {
            return no;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < no.length() - 4; i++) {
            sb.append('*');
            if (i % 4 == 3) {
                sb.append(' ');
            }
        }
        return sb.append(no.substring(no.length() - 4)).toString();
    }
}
