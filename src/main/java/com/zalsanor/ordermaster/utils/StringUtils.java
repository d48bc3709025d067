package com.zalsanor.ordermaster.utils;

/**
 * String checks and clean-up.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "". Whitespace is not empty.
     */
    public static boolean strIsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Drops a trailing decimal point, e.g. "12." becomes "12"; other text is returned as is.
     */
    public static String removeLastPoint(String str) {
        if (!strIsEmpty(str) && str.endsWith(".")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }
}
