/*
 * Collects String and String-list extras into one Intent, which setResult() hands back to the
 * opening screen as RESULT_OK before finishing the current activity. The builder is meant to be
 * created with builder(), chained, and ended with setResult().
 */
package com.fast.frame.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Builds the result of the current screen; setResult() returns it as RESULT_OK and closes the screen.
 */
public class IntentBuilder {
    private final Activity mActivity;
    private final Intent mIntent = new Intent();

    private IntentBuilder(Activity activity) {
        mActivity = activity;
    }

    public static IntentBuilder builder(Activity activity) {
        return new IntentBuilder(activity);
    }

    public IntentBuilder with(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentBuilder withArrayString(String key, ArrayList<String> list) {
        mIntent.putStringArrayListExtra(key, list);
        return this;
    }

    public void setResult() {
        if (mActivity == null) {
            return;
        }
        // The result is set before finish() so that it is already in place when the activity
        // closes.
        mActivity.setResult(Activity.RESULT_OK, mIntent);
        mActivity.finish();
    }
}
