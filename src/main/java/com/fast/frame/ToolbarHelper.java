package com.fast.frame;

import android.view.View;

/**
 * Holds the title bar view that ActivityFrame put above the content (null when none is shown).
 */
public class ToolbarHelper {
    private final View mTitleView;

    public ToolbarHelper(View titleView) {
        mTitleView = titleView;
    }

    public View getTitleView() {
        return mTitleView;
    }
}
