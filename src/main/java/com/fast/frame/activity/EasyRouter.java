package com.fast.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.fast.frame.ActivityFrame;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds an Intent for another screen and starts it, optionally waiting for its result.
 */
public class EasyRouter {
    private final Activity mActivity;
    private final Intent mIntent = new Intent();
    private Bundle mOptions;

    private EasyRouter(Activity activity) {
        mActivity = activity;
    }

    public static EasyRouter of(Activity activity) {
        return new EasyRouter(activity);
    }

    public EasyRouter className(Class cls) {
        mIntent.setClass(mActivity, cls);
        return this;
    }

    /** Merges all the bundle's entries into the extras. */
    public EasyRouter with(Bundle extras) {
        if (extras != null) {
            mIntent.putExtras(extras);
        }
        return this;
    }

    public EasyRouter with(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EasyRouter with(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EasyRouter with(String key, boolean value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EasyRouter withParcelable(String key, Parcelable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    /** Read back with getParcelableArrayList / getParcelableArrayListExtra. */
    public EasyRouter withParcelable(String key, ArrayList<? extends Parcelable> list) {
        mIntent.putParcelableArrayListExtra(key, list);
        return this;
    }

    public EasyRouter withSerializable(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    /** Activity options (e.g. a transition) used when starting. */
    public EasyRouter options(Bundle activityOptions) {
        mOptions = activityOptions;
        return this;
    }

    public void jump() {
        mActivity.startActivity(mIntent, mOptions);
    }

    /**
     * Starts for a result; the opener must be an ActivityFrame, which hands the result to the
     * listener. Any other activity just starts the screen.
     */
    public void jump(OnActivityResultListener listener) {
        if (mActivity instanceof ActivityFrame) {
            ((ActivityFrame) mActivity).startActivityForResult(mIntent, mOptions, listener);
        } else {
            jump();
        }
    }

    public static boolean isActivityResultSuccess(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null;
    }

    public static boolean isActivityResultSuccess(int resultCode, Intent data, String requiredKey) {
        return isActivityResultSuccess(resultCode, data) && data.hasExtra(requiredKey);
    }
}
