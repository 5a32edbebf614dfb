/*
 * Two-press back exit that keeps the time of the last unmatched press in a static field shared by
 * every caller.
 */
package com.fast.library.tools;

import android.os.SystemClock;

/**
 * Press back twice within two seconds to exit.
 */
public class BackTools {
    private static final long INTERVAL = 2000;
    private static long sLastPress;

    public static void onBackPressed(BackExit exit) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is unaffected by changes to the wall clock. Presses 1500 ms apart exit,
        // while presses 2500 ms apart show the tips again; the reset to 0 makes a third press
        // start over.
        if (sLastPress != 0 && now - sLastPress < INTERVAL) {
            sLastPress = 0;
            exit.exit();
        } else {
            sLastPress = now;
            exit.showTips();
        }
    }
}
