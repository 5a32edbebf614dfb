package com.fast.library.utils;

import android.content.Context;

import java.io.File;

public class SDCardUtils {

    /**
     * The app's external cache directory, or its internal cache when no external storage is
     * available.
     */
    public static String getExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
