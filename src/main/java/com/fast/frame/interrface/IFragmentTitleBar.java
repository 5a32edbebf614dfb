package com.fast.frame.interrface;

import android.view.View;

/**
 * Title bar settings a hosted fragment hands to its host activity.
 */
public interface IFragmentTitleBar {
    /** Layout of a custom title bar, 0 for the host's default one. */
    int bindTitleBar();

    String bindTitleBarText();

    int bindTitleBarTextRes();

    boolean isDarkTitleBar();

    boolean isShowTitleBar();

    boolean isShowTitleBarBack();

    /** Called by the host with the inflated title bar view. */
    void onCustomTitleBar(View rootView);

    void setTitleBarText(String text);

    void switchTitleBar(boolean show);
}
