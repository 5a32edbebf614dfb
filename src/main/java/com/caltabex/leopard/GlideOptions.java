package com.caltabex.leopard;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests stores; RequestOptions' copies (clone) keep this subtype.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
