/*
 * Base for DialogFragments whose content view a subclass builds. onCreateView asks
 * createDialogView for the view, then passes it, wrapped in a ViewHolder, to convertView. onStart
 * sizes and styles the window from the margin, dim, bottom, animation and cancel fields. Those
 * fields are set by the chained setters before show(), written out in onSaveInstanceState, and
 * read back in onCreate when the fragment is recreated.
 */
package com.fast.frame.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * DialogFragment base: the subclass builds the content view, which is then handed to
 * convertView; the window gets the margin, dim, position, animation and cancel options.
 */
public abstract class BaseNiceDialog extends DialogFragment {
    private static final String MARGIN = "margin";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";

    /**
     * Margin in dp; it is converted to pixels only in onStart.
     */
    private int margin;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;
    private int animStyle;

    /** Builds the dialog's content view. */
    protected abstract View createDialogView(LayoutInflater inflater, ViewGroup container);

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Restores the options written by onSaveInstanceState, so the keys must match on both
        // sides. Without a saved state, the values given to the setters stay.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
        }
        // Applied after the restore so that a recreated dialog keeps the cancel option it was
        // shown with.
        setCancelable(outCancel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createDialogView(inflater, container);
        // The view is created first, so any view fields a subclass fills in createDialogView are
        // already set when convertView runs.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog or a window there is nothing to style, so onStart stops here.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets only the content view's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        if (showBottom) {
            lp.gravity = Gravity.BOTTOM;
        }
        // A value of 0 keeps the window's default animations.
        if (animStyle != 0) {
            lp.windowAnimations = animStyle;
        }
        float density = getResources().getDisplayMetrics().density;
        // Width is the screen width minus the margin on both sides, with the dp margin rounded to
        // pixels. For example, margin 16 at density 3.0 gives (int) 48.5 = 48, so 1080 - 96 = 984
        // px.
        lp.width = getResources().getDisplayMetrics().widthPixels - 2 * (int) (margin * density + 0.5f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // This flag makes the window dim what is behind it by lp.dimAmount.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
    }

    /** Shows the dialog at the bottom of the screen instead of the centre. */
    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /** Whether a touch outside or back closes the dialog. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        setCancelable(outCancel);
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /** Left and right margin in dp. */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * Each call adds the fragment under a new tag built from the class name and the current time,
     * so two dialogs of one class shown together do not share a tag.
     */
    public BaseNiceDialog show(FragmentManager manager) {
        // Allowing state loss: dialogs may be asked for from callbacks after the screen stopped.
        manager.beginTransaction().add(this, getClass().getSimpleName() + System.currentTimeMillis())
                .commitAllowingStateLoss();
        return this;
    }
}
