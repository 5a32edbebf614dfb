/*
 * Sets the dialog's layout in onCreate from a ContentView annotation on the concrete class. It
 * pairs onInit with each onStart and onDestroy with each onStop, and mInited makes each hook run
 * once per show-and-close cycle. Views can be looked up in onInit, since the content is already
 * set by then.
 */
package com.fast.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fast.library.ui.ContentView;

/**
 * Dialog whose layout comes from @ContentView; onInit() runs each time it is shown (after the
 * content is set) and onDestroy() each time it is closed.
 */
public abstract class BaseDialog extends Dialog {
    private boolean mInited;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, int theme, int animAlertDialog) {
        super(context, theme);
        // Zero keeps the theme's window animations; the window check avoids a crash when there is
        // none.
        if (animAlertDialog != 0 && getWindow() != null) {
            getWindow().setWindowAnimations(animAlertDialog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotation is read from the runtime subclass; without it no layout is set here and
        // the subclass must set its own.
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            setContentView(contentView.value());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mInited) {
            mInited = true;
            onInit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInited) {
            mInited = false;
            onDestroy();
        }
    }

    public abstract void onInit();

    public void onDestroy() {
    }
}
