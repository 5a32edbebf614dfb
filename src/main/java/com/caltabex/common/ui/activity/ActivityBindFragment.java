/*
 * Resolves one FragmentBind lazily and caches it in mFragment, so the title-bar hooks, onInitStart
 * and the key handlers all see the same instance, whichever asks first. onInitStart closes the
 * screen when there is no fragment and otherwise adds it to the container unless the
 * FragmentManager already holds it. Back and key presses reach the cached fragment before the
 * default handling.
 */
package com.caltabex.common.ui.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.caltabex.common.R;
import com.caltabex.common.ui.ActivityBase;
import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.common.ui.fragment.FragmentConfig;
import com.fast.library.tools.ViewTools;

/**
 * Hosts the FragmentBind named by the intent extras (FragmentConfig); the fragment decides the
 * title bar, gets the title view, and sees back and key presses first.
 */
public class ActivityBindFragment extends ActivityBase {

    private FragmentBind mFragment;

    /** The hosted fragment: the one restored by the FragmentManager, else a new one from the extras. */
    protected FragmentBind getBindFragment() {
        if (mFragment == null) {
            // After a configuration change the FragmentManager restores the previous fragment into
            // the container; reusing it avoids putting a second instance over it.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container);
            // A null from FragmentConfig leaves mFragment null, so the next call tries again.
            mFragment = restored instanceof FragmentBind ? (FragmentBind) restored : FragmentConfig.getFragment(this);
        }
        return mFragment;
    }

    @Override
    protected int getRootViewResID() {
        return R.layout.frame_activity_bind_fragment;
    }

    @Override
    public void onInitStart() {
        FragmentBind fragment = getBindFragment();
        // With no fragment the screen closes, and the title hooks below fall back to no title bar,
        // no back button, null text and resource 0.
        if (fragment == null) {
            finish();
            return;
        }
        if (fragment.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A restored fragment is already in the container, so the transaction runs only for a
        // newly created one.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_bind_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected int bindDefultTitleBar() {
        FragmentBind fragment = getBindFragment();
        // A fragment returning 0 keeps the parent's title bar layout.
        return fragment != null && fragment.bindTitleBar() != 0 ? fragment.bindTitleBar() : super.bindDefultTitleBar();
    }

    @Override
    public void onCustomTitleBar(View toolBar) {
        // The parent's setup runs first, so the fragment adjusts the title view after it.
        super.onCustomTitleBar(toolBar);
        if (getBindFragment() != null) {
            getBindFragment().onCustomTitleBar(toolBar);
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return getBindFragment() != null && getBindFragment().isShowTitleBar();
    }

    @Override
    public boolean isShowTitleBarBack() {
        return getBindFragment() != null && getBindFragment().isShowTitleBarBack();
    }

    @Override
    public boolean isDarkTitleBar() {
        // With no fragment the bar counts as dark, unlike the other hooks, which default to off,
        // null or 0.
        return getBindFragment() == null || getBindFragment().isDarkTitleBar();
    }

    @Override
    public String bindTitleBarText() {
        return getBindFragment() != null ? getBindFragment().bindTitleBarText() : null;
    }

    @Override
    public int bindTitleBarTextRes() {
        return getBindFragment() != null ? getBindFragment().bindTitleBarTextRes() : 0;
    }

    /** Shows or hides the title bar (when this screen has one). */
    public void switchTitleBar(boolean show) {
        // The title view comes from the toolbar helper, which may be absent.
        View titleView = mToolbarHelper != null ? mToolbarHelper.getTitleView() : null;
        if (show) {
            ViewTools.VISIBLE(titleView);
        } else {
            ViewTools.GONE(titleView);
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the field, not getBindFragment, so a back or key press never creates a fragment; a
        // fragment returning true consumes the event.
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
