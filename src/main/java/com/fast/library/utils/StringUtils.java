/*
 * Null-aware string checks: emptiness, equality where two nulls count as equal, and an 11-digit
 * phone pattern.
 */
package com.fast.library.utils;

import java.util.regex.Pattern;

public class StringUtils {
    /** An 11-digit mainland China mobile number: 1, then 3-9, then nine digits. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        // Only null and "" count as empty; "  " does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEquals(String a, String b) {
        // isEquals(null, null) is true, while isEquals(null, "") is false.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqualsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isPhone(String s) {
        // matches() needs the whole string to fit, so "13800138000" passes while a 10-digit or
        // space-padded number fails.
        return s != null && PHONE.matcher(s).matches();
    }
}
