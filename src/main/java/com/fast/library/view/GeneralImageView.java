/*
 * Shows an image that changes with the view's state, built from up to four drawables (default,
 * pressed, selected, disabled) read from XML attributes or set in code. refresh() feeds each
 * non-null drawable into a selector from SelectorFactory and sets the resulting drawable as the
 * image. The constructor calls refresh() once after reading the attributes. The setters only store
 * a new drawable, so refresh() must be called after them for the change to show.
 */
package com.fast.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fast.library.R;

public class GeneralImageView extends AppCompatImageView {

    private Drawable defImg, pressedImg, selectedImg, disableImg;

    public GeneralImageView(Context context) {
        this(context, null);
    }

    public GeneralImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes that are not set in XML leave their drawable null, and refresh() then skips
        // that state.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Frame_GeneralImageView);
        defImg = typedArray.getDrawable(R.styleable.Frame_GeneralImageView_defImg);
        pressedImg = typedArray.getDrawable(R.styleable.Frame_GeneralImageView_pressedImg);
        selectedImg = typedArray.getDrawable(R.styleable.Frame_GeneralImageView_selectedImg);
        disableImg = typedArray.getDrawable(R.styleable.Frame_GeneralImageView_disableImg);
        // The TypedArray is recycled only after all four drawables are read, because it cannot be
        // read after recycling.
        typedArray.recycle();
        refresh();
    }

    public void refresh() {
        // A new selector is built on each call, so the image reflects the current four fields and
        // nothing from an earlier refresh.
        final SelectorFactory.GeneralSelector selector = SelectorFactory.newGeneralSelector();
        if (selectedImg != null) {
            selector.setSelectedDrawable(selectedImg);
        }
        if (defImg != null) {
            selector.setDefaultDrawable(defImg);
        }
        if (pressedImg != null) {
            selector.setPressedDrawable(pressedImg);
        }
        if (disableImg != null) {
            selector.setDisabledDrawable(disableImg);
        }
        setImageDrawable(selector.create());
    }

    /**
     * Returns this so setters can be chained, for example setDefImg(a).setPressedImg(b).refresh();
     * without that final refresh() the old image stays.
     */
    public GeneralImageView setDefImg(@DrawableRes int defImg) {
        this.defImg = getContext().getResources().getDrawable(defImg);
        return this;
    }

    public GeneralImageView setPressedImg(@DrawableRes int pressedImg) {
        this.pressedImg = getContext().getResources().getDrawable(pressedImg);
        return this;
    }

    public GeneralImageView setSelectedImg(@DrawableRes int selectedImg) {
        this.selectedImg = getContext().getResources().getDrawable(selectedImg);
        return this;
    }

    public GeneralImageView setDisableImg(@DrawableRes int disableImg) {
        this.disableImg = getContext().getResources().getDrawable(disableImg);
        return this;
    }
}
