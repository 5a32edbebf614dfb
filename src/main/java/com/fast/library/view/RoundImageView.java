/*
 * Loads an image URL into this view with Glide, always center-cropping and rounding the corners
 * when a corner size above zero is set. Placeholder and error drawables come from this view's own
 * values, or else from the global ones in GlideLoader, with -1 meaning "none". Setters return this
 * for chaining and must be called before load(), which reads them when it builds the request.
 */
package com.fast.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fast.library.glide.GlideLoader;
import com.fast.library.utils.UIUtils;

public class RoundImageView extends AppCompatImageView {

    private int placeHolder = -1;
    private int errorHolder = -1;
    private int corner;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundImageView setCorner(int corner) {
        // The argument is in dp and is stored in pixels, so getters and load() always see pixels.
        this.corner = UIUtils.dip2px(corner);
        return this;
    }

    public void load(String url) {
        RequestBuilder<Drawable> builder = Glide.with(getContext()).load(url);
        RequestOptions options = new RequestOptions();
        // A result of -1 means neither this view nor the global setting gives a resource, so no
        // placeholder is set.
        if (getPlaceHolder() > -1) {
            options .placeholder(getPlaceHolder());
        }
        if (getErrorHolder() > -1) {
            options.error(getErrorHolder());
        }
        // A corner of 0, the default, gives a plain center crop; center crop runs before the
        // rounding so corners are cut from the cropped image.
        if (corner > 0 ) {
            options.transforms(new CenterCrop(), new RoundedCorners(corner));
        } else {
            options.transform(new CenterCrop());
        }
        // Options are applied before into(), which starts the load.
        builder.apply(options);
        builder.into(this);
    }

    public RoundImageView setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public RoundImageView setErrorHolder(int errorHolder) {
        this.errorHolder = errorHolder;
        return this;
    }

    public int getPlaceHolder() {
        // Own value wins when it is 0 or more; otherwise a global value counts only above 0, so a
        // global 0 also yields -1.
        if (placeHolder > -1) return placeHolder;
        return GlideLoader.sGloblePlaceHolder > 0 ? GlideLoader.sGloblePlaceHolder : -1;
    }

    public int getErrorHolder() {
        if (errorHolder > -1) return errorHolder;
        return GlideLoader.sGlobleErrorHolder > 0 ? GlideLoader.sGlobleErrorHolder : -1;
    }
}
