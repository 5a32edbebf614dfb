package com.caltabex.leopard;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 用来管理glide module
 */
public final class MyAppGlideModule extends AppGlideModule {
 
}
