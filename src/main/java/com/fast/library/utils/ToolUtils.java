/*
 * Checks whether an activity is still usable and copies plain text to the system clipboard.
 */
package com.fast.library.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ToolUtils {

    /**
     * True for a live activity; false for null, finishing or destroyed.
     */
    public static boolean isNotFinish(Activity activity) {
        // isFinishing catches an activity on its way out, and isDestroyed one already torn down.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void copyText(Context context, String text) {
        // A null context makes the copy a silent no-op.
        if (context == null) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip, labelled "text", replaces whatever the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
