package com.fast.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern.
     */
    public static String getLongToStr(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The current time in seconds since the epoch.
     */
    public static long getUnixTime() {
        return System.currentTimeMillis() / 1000;
    }
}
