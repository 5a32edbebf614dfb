/*
 * Base fragment whose defaults give no custom title bar layout, no title text, a dark title bar
 * and no full screen; subclasses override only what they need. Title text and title bar visibility
 * changes go to the host activity, and are dropped when activity() is null or of another type.
 * finish() closes the host activity unless it is already finishing.
 */
package com.caltabex.common.ui.fragment;

import android.view.View;

import com.caltabex.common.ui.ActivityBase;
import com.caltabex.common.ui.activity.ActivityBindFragment;
import com.fast.frame.interrface.IFragmentTitleBar;

public abstract class FragmentBind extends FragmentCommon implements IFragmentTitleBar {
    @Override
    public int bindTitleBar() {
        return 0;
    }

    @Override
    public String bindTitleBarText() {
        return null;
    }

    @Override
    public int bindTitleBarTextRes() {
        return 0;
    }

    @Override
    public boolean isDarkTitleBar() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onCustomTitleBar(View rootView) {
    }

    @Override
    public void setTitleBarText(String text) {
        if (activity() != null && activity() instanceof ActivityBase) {
            ((ActivityBase) activity()).setTitleBarText(text);
        }
    }

    @Override
    public void switchTitleBar(boolean show) {
        if (activity() != null && activity() instanceof ActivityBindFragment) {
            ((ActivityBindFragment) activity()).switchTitleBar(show);
        }
    }

    public void finish() {
        if (activity() != null && !activity().isFinishing()) {
            activity().finish();
        }
    }
}
