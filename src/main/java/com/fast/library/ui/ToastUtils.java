package com.fast.library.ui;

import android.widget.Toast;

import com.fast.library.FastFrame;

/**
 * Short toasts on the Application context; call on the main thread.
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils get() {
        return INSTANCE;
    }

    public void shortToast(String text) {
        Toast.makeText(FastFrame.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public void shortToast(int resId) {
        Toast.makeText(FastFrame.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }
}
