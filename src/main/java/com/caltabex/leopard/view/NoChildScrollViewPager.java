/*
 * ViewPager that pages on horizontal drags even over children that could scroll horizontally
 * themselves.
 */
package com.caltabex.leopard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class NoChildScrollViewPager extends ViewPager {
    public NoChildScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoChildScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting that no child can scroll makes the pager claim the drag, so nested horizontal
        // scrollers never receive it.
        return false;
    }
}
