package com.fast.frame.activity;

import android.content.Intent;

/**
 * Receives the result of a screen opened with EasyRouter.jump(listener).
 */
public interface OnActivityResultListener {
    void onReceiveResult(int requestCode, int resultCode, Intent data);
}
