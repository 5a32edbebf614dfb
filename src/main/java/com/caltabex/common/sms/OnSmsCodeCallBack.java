/*
 * No-op hooks for an SMS code timer's start, tick, finish and cancel; subclasses override only the
 * stages they need.
 */
package com.caltabex.common.sms;

import android.widget.TextView;

public class OnSmsCodeCallBack<T extends TextView> {
    public void onStart(){

    }

    public void onFinish(T tv) {
    }

    public void onTick(T tv, long millisUntilFinished) {
    }

    public void onCancel() {
    }
}
