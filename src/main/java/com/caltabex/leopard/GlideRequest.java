package com.caltabex.leopard;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request type GlideRequests builds; RequestBuilder's builder methods return this same object.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager manager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, manager, transcodeClass, context);
    }
}
