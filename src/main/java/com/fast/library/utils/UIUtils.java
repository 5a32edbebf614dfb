/*
 * Every helper resolves resources through FastFrame's application, so FastFrame must hold it
 * before the first call, and strings and colours come from the application's configuration rather
 * than an activity's theme.
 */
package com.fast.library.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import com.fast.library.FastFrame;

/**
 * Resource helpers on the Application context.
 */
public class UIUtils {

    private static Context context() {
        return FastFrame.getApplication();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static int dip2px(double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp is
        // 27.5, which becomes 28 instead of 27.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5);
    }

    public static View inflate(int layoutRes) {
        // With a null parent, the layout_ attributes of the layout's root are not applied.
        return View.inflate(context(), layoutRes, null);
    }

    public static void setProgressBarColor(ProgressBar progressBar, int colorRes) {
        // Does nothing for a null bar or a bar without an indeterminate drawable.
        if (progressBar != null && progressBar.getIndeterminateDrawable() != null) {
            // SRC_IN keeps the drawable's shape and alpha but paints it in the resolved colour.
            progressBar.getIndeterminateDrawable().setColorFilter(getColor(colorRes), PorterDuff.Mode.SRC_IN);
        }
    }
}
