/*
 * Parses trimmed strings to long or int and catches every exception, so bad input yields the
 * default instead of throwing.
 */
package com.fast.library.utils;

/**
 * Number parsing that gives a default (0 unless given) instead of throwing.
 */
public class NumberUtils {

    public static long toLong(String s) {
        try {
            // trim lets " 12 " parse as 12; a null string throws inside the try and also gives the
            // default.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Each operand falls back to 0 on its own, so addInt("5", "x") gives 5.
     */
    public static int addInt(String a, String b) {
        return toInt(a) + toInt(b);
    }
}
