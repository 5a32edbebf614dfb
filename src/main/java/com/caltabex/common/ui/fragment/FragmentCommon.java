/*
 * Base fragment that applies an immersive status bar with dark font the first time the fragment
 * becomes visible, but only when a subclass returns true from fixStatusBar(). Pausing dismisses
 * the loading indicator. Destruction releases the status bar helper and cancels HTTP tasks
 * registered under this fragment's task key. Back and key events are not consumed unless
 * overridden.
 */
package com.caltabex.common.ui.fragment;

import android.view.KeyEvent;

import com.fast.frame.FragmentFrame;
import com.fast.library.HttpUtils;
import com.gyf.barlibrary.ImmersionBar;

public abstract class FragmentCommon extends FragmentFrame {
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onFirstUserVisible() {
        if (fixStatusBar()) {
            initImmersionBar();
        }
    }

    private void initImmersionBar() {
        this.mImmersionBar = ImmersionBar.with(activity()).statusBarDarkFont(true, 0.2f);
        this.mImmersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        // Stays null when fixStatusBar() is false or the fragment never became visible.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        HttpUtils.cancelKey(getHttpTaskKey());
        super.onDestroy();
    }

    public boolean fixStatusBar() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
