package com.fast.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.fast.library.R;

/**
 * A button with a fully rounded background in one colour: the layout's background colour, or
 * R.color.app when the background is not a plain colour. Pressed, it darkens.
 */
public class RoundButton extends AppCompatButton {
    /** Large enough that the corners become half circles (clamped to half the height). */
    private static final int CORNER_DP = 100;

    /** Applied to every shape refresh() creates; subclasses may set it before super.refresh(). */
    protected SelectorFactory.OnCreateGradientDrawableCallback callback;
    private int bgColor;

    public RoundButton(Context context) {
        super(context);
        init();
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable bg = getBackground();
        bgColor = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor()
                : ContextCompat.getColor(getContext(), R.color.app);
        refresh();
    }

    /**
     * Rebuilds the background from the colour, the corners and the callback.
     */
    protected void refresh() {
        int pressed = Color.argb(Color.alpha(bgColor), Color.red(bgColor) * 4 / 5,
                Color.green(bgColor) * 4 / 5, Color.blue(bgColor) * 4 / 5);
        setBackground(SelectorFactory.newShapeSelector()
                .setCornerRadius(CORNER_DP)
                .setDefaultBgColor(bgColor)
                .setPressedBgColor(pressed)
                .setCallback(callback)
                .create());
    }
}
