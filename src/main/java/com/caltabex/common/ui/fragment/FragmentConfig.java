/*
 * Passes a fragment class name through an activity's intent extras. getConfig builds the bundle,
 * and getFragment reads the name back and instantiates that fragment with the whole extras bundle
 * as its arguments. getFragment returns null when any link in that chain is missing.
 */
package com.caltabex.common.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.caltabex.common.helper.CommonConstant;

public class FragmentConfig {
    public static Bundle getConfig(String fragmentName, Bundle params) {
        Bundle args = new Bundle();
        if (params != null) {
            args.putAll(params);
        }
        // Written after putAll, so the name wins over any same-key entry in params.
        args.putString(CommonConstant.FragmentConfig.FRAGMENT_CONFIG_KEY, fragmentName);
        return args;
    }

    public static FragmentBind getFragment(Activity activty) {
        if (activty == null || activty.getIntent() == null || activty.getIntent().getExtras() == null || !activty.getIntent().getExtras().containsKey(CommonConstant.FragmentConfig.FRAGMENT_CONFIG_KEY)) {
            return null;
        }
        // The cast throws ClassCastException if the named class is not a FragmentBind.
        return (FragmentBind) FragmentBind.instantiate(activty, activty.getIntent().getExtras().getString(CommonConstant.FragmentConfig.FRAGMENT_CONFIG_KEY), activty.getIntent().getExtras());
    }

    private FragmentConfig() {
    }
}
