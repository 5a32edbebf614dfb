/*
 * Base class for library dialogs. When BaseDialog calls onInit, it binds ButterKnife views and
 * then hands control to the subclass's onCreate. onDestroy releases the binding. It also offers
 * short-toast helpers.
 */
package com.caltabex.leopard.ui.dialog;

import android.content.Context;
import android.support.annotation.StringRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltabex.leopard.R;
import com.fast.library.dialog.BaseDialog;
import com.fast.library.ui.ToastUtils;

public abstract class DialogCommon extends BaseDialog{
    private Unbinder mUnbinder;
    public DialogCommon(Context context) {
        // With no theme given, the XXDialog style is used.
        this(context, R.style.XXDialog);
    }

    public DialogCommon(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogCommon(Context context, int theme, int animAlertDialog) {
        super(context, theme, animAlertDialog);
    }

    @Override
    public void onInit() {
        // Binding must come before onCreate so that injected views are ready when the subclass
        // uses them.
        mUnbinder = ButterKnife.bind(this);
        onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs without onInit ever having bound views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    public void toast(String text){
        ToastUtils.get().shortToast(text);
    }

    public void toast(@StringRes int text){
        ToastUtils.get().shortToast(text);
    }

    public abstract void onCreate();
}
