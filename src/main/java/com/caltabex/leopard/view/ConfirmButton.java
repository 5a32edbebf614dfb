/*
 * Round button that sets every generated gradient item shape to run left to right, then lets the
 * parent refresh rebuild its drawables.
 */
package com.caltabex.leopard.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.fast.library.view.RoundButton;
import com.fast.library.view.SelectorFactory;

public class ConfirmButton extends RoundButton {

    public ConfirmButton(Context context) {
        super(context);
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void refresh() {
        // Assigned ahead of super.refresh() so the inherited callback field already holds it when
        // the parent rebuilds. It is recreated on every refresh.
        callback = new SelectorFactory.OnCreateGradientDrawableCallback() {

            @Override
            public void createItemShape(GradientDrawable shape) {
                shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            }
        };
        super.refresh();
    }
}
