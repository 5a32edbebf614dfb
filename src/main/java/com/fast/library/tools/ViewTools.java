/*
 * Null-tolerant wrappers around common View calls: each does nothing, or returns null, when the
 * target view or activity is null, so callers need no checks for views that may be absent from a
 * layout.
 */
package com.fast.library.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View helpers that ignore null views.
 */
public class ViewTools {

    public static <T extends View> T find(Activity activity, int id) {
        // The result type is inferred at the call site, so a wrong type fails with a
        // ClassCastException in the caller.
        return activity == null ? null : activity.findViewById(id);
    }

    public static <T extends View> T find(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public static void VISIBLE(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void GONE(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void INVISIBLE(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        // Covers an explicit null array; null elements are skipped one by one below.
        if (views == null) return;
        for (View v : views) {
            if (v != null) v.setVisibility(visibility);
        }
    }

    public static void setText(TextView tv, CharSequence text) {
        if (tv != null) tv.setText(text);
    }

    public static void setText(TextView tv, int resId) {
        if (tv != null) tv.setText(resId);
    }

    public static void setText(TextView tv, int resId, Object... formatArgs) {
        // Formats through the view's own context, equivalent to getString(resId, formatArgs) on
        // that context.
        if (tv != null) tv.setText(tv.getContext().getString(resId, formatArgs));
    }

    public static void setTextColor(TextView tv, int color) {
        if (tv != null) tv.setTextColor(color);
    }

    public static void setImageResource(ImageView iv, int resId) {
        if (iv != null) iv.setImageResource(resId);
    }

    public static void setOnClickListener(View v, View.OnClickListener listener) {
        if (v != null) v.setOnClickListener(listener);
    }
}
