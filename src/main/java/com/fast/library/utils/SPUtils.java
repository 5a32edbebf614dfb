/*
 * Wraps one private SharedPreferences file, opened through FastFrame's application, so FastFrame
 * must hold the application before getInstance is called. Each getInstance call builds a new
 * wrapper. Writes and removals commit with apply, and reads return "" or false for absent keys.
 */
package com.fast.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fast.library.FastFrame;

/**
 * SharedPreferences of the given file name.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance(String fileName) {
        return new SPUtils(FastFrame.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public void write(String key, String value) {
        // Each write uses a fresh editor; apply updates memory at once, so a following read sees
        // the value, while the disk write happens in the background.
        sp.edit().putString(key, value).apply();
    }

    public void write(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String readString(String key) {
        return readString(key, "");
    }

    public String readString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean readBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Tells an absent key from a stored "" or false, which readString and readBoolean cannot.
     */
    public boolean hasKey(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
