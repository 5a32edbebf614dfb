/*
 * Wraps android.util.Log: errors go under a caller's tag or the fixed FastFrame tag, and JSON is
 * logged pretty-printed at debug level only in debug mode.
 */
package com.fast.library.utils;

import android.util.Log;

import com.fast.library.FastFrame;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class LogUtils {
    private static final String TAG = "FastFrame";

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        // getMessage can be null; the throwable is passed too, so its stack trace is logged.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    /**
     * Logs JSON pretty-printed (raw when it does not parse), only in debug mode.
     */
    public static void json(String tag, String json) {
        // The debug check comes first, so outside debug mode the JSON is never parsed.
        if (!FastFrame.isDebug()) return;
        String text;
        try {
            text = new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            text = json;
        }
        Log.d(tag, String.valueOf(text));
    }
}
