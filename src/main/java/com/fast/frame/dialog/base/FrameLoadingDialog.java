/*
 * Loading indicator built in code as a BaseNiceDialog: a spinner centred on a dark, rounded 90 dp
 * square. newInstance sets a light dim and turns cancel off, so back presses and outside touches
 * leave it showing. showLoading and dismissLoading map the ILoadingDialog calls onto show() and
 * dismissAllowingStateLoss().
 */
package com.fast.frame.dialog.base;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fast.frame.dialog.BaseNiceDialog;
import com.fast.frame.dialog.ViewHolder;
import com.fast.frame.interrface.ILoadingDialog;

/**
 * The screens' loading indicator: a spinner on a dark rounded square, not cancelable.
 */
public class FrameLoadingDialog extends BaseNiceDialog implements ILoadingDialog {

    public static FrameLoadingDialog newInstance() {
        FrameLoadingDialog dialog = new FrameLoadingDialog();
        // Dim is 0.2 instead of the base 0.5; setOutCancel(false) also calls setCancelable(false).
        dialog.setDimAmount(0.2f).setOutCancel(false);
        return dialog;
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        // 90 dp truncated to pixels; the spinner gets half of it, 45 dp (for example 270 px and
        // 135 px at density 3.0).
        int size = (int) (90 * density);
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout box = new FrameLayout(inflater.getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        box.addView(progressBar, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        // The box is centred in a root frame so it keeps its fixed size instead of filling the
        // window width.
        root.addView(box, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return root;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
    }

    @Override
    public void showLoading(FragmentManager manager) {
        show(manager);
    }

    @Override
    public void dismissLoading() {
        // Allowing state loss lets the indicator be dismissed even after the screen has saved its
        // state.
        dismissAllowingStateLoss();
    }
}
