/*
 * Loads a url into an ImageView with Glide, applying placeholder and error resources that are
 * either passed per call or taken from static values set through setGlobleHolder. Zero for either
 * resource leaves it unset, and a null view is ignored.
 */
package com.fast.library.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide with app-wide placeholder / error resources.
 */
public class GlideLoader {
    public static int sGloblePlaceHolder;
    public static int sGlobleErrorHolder;

    private GlideLoader() {
    }

    /** Placeholder and error resources (drawables or colours) used when a call gives none. */
    public static void setGlobleHolder(int placeholderRes, int errorRes) {
        sGloblePlaceHolder = placeholderRes;
        sGlobleErrorHolder = errorRes;
    }

    public static void into(ImageView iv, String url) {
        // The static values are read at call time, so a later setGlobleHolder call affects only
        // later loads.
        into(iv, url, sGloblePlaceHolder, sGlobleErrorHolder);
    }

    public static void into(ImageView iv, String url, int placeholderRes, int errorRes) {
        if (iv == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            options = options.error(errorRes);
        }
        // Glide.with(iv) ties the request to the lifecycle of the view's host.
        Glide.with(iv).load(url).apply(options).into(iv);
    }
}
