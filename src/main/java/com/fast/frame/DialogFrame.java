/*
 * Static entry points for the framework's loading and confirm dialogs; the private constructor
 * keeps it non-instantiable.
 */
package com.fast.frame;

import android.support.v7.app.AppCompatActivity;

import com.fast.frame.dialog.base.FrameConfirmDialog;
import com.fast.frame.dialog.base.FrameLoadingDialog;
import com.fast.frame.interrface.ILoadingDialog;
import com.fast.frame.interrface.OnConfirmListener;

public class DialogFrame {

    private DialogFrame() {
    }

    public static ILoadingDialog loadingDialog() {
        // Each call gets a new loading dialog instance.
        return FrameLoadingDialog.newInstance();
    }

    public static void showConfirmDialog(AppCompatActivity from, String content, OnConfirmListener onConfirmListener) {
        // Passes null for the title and both button texts.
        showConfirmDialog(from, null, content, null, null, onConfirmListener);
    }

    /**
     * The left button text goes to cancel and the right to confirm, with a dim amount of 0.5, a
     * margin of 60 and out-cancel disabled. The from argument must be non-null because its support
     * FragmentManager hosts the dialog.
     */
    public static void showConfirmDialog(AppCompatActivity from, String title, String content, String leftBtn, String rightBtn, OnConfirmListener onConfirmListener) {
        new FrameConfirmDialog()
                .setTitle(title)
                .setMessage(content)
                .setCancelText(leftBtn)
                .setConfirmText(rightBtn)
                .setOnConfirmListener(onConfirmListener)
                .setDimAmount(0.5f)
                .setMargin(60)
                .setOutCancel(false)
                .show(from.getSupportFragmentManager());
    }
}
