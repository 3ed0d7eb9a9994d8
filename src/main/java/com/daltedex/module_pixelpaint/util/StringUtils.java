package com.daltedex.module_pixelpaint.util;

public class StringUtils {

    /**
     * True for null, "" and "null".
     */
    public static boolean isEmptyOrNullStr(String str) {
        return str == null || str.isEmpty() || "null".equals(str);
    }
}
