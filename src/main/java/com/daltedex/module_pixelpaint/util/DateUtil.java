package com.daltedex.module_pixelpaint.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Today on the device clock, as yyyyMMdd.
     */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * A countdown as mm:ss, e.g. 125000 ms gives 02:05.
     */
    public static String parseCountDownInSec(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
