package com.fast.library.Adapter.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One pager page: its tab title, fragment class and the fragment's arguments.
 */
public class ViewPageInfo {
    public final String title;
    public final Class<? extends Fragment> clazz;
    public final Bundle args;

    public ViewPageInfo(String title, Class<? extends Fragment> clazz) {
        this(title, clazz, null);
    }

    public ViewPageInfo(String title, Class<? extends Fragment> clazz, Bundle args) {
        this.title = title;
        this.clazz = clazz;
        this.args = args;
    }
}
