/*
 * Derives calendar facts from the device's current local time: a one-character season label
 * grouped by quarter of the year, and the current year.
 */
package com.caltabex.leopard.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * 获取当前季节
     */
    public static String getCurSeason() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12; for example, May gives 4 +
        // 1 = 5, which falls in the 4–6 group.
        int month = c.get(Calendar.MONTH) + 1;
        switch (month) {
            case 1:
            case 2:
            case 3:
                return "冬";
            case 4:
            case 5:
            case 6:
                return "春";
            case 7:
            case 8:
            case 9:
                return "夏";
            case 10:
            case 11:
            case 12:
                return "秋";
        }
        // Fallback for a month outside 1 to 12, which the adjusted Calendar value does not
        // produce.
        return "";
    }

    public static int getYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }
}
