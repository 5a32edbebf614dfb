/*
 * Base Application class. It installs MultiDex, initialises the framework with the debug flag,
 * then builds the HTTP config from an overridable builder. Subclasses customise the setup through
 * setDebug and setHttpBuilder.
 */
package com.fast.frame;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.fast.library.FastFrame;
import com.fast.library.http.HttpConfig;

public class FrameApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are loaded before onCreate uses
        // classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FastFrame.init(this, setDebug());
        HttpConfig.Builder builder = setHttpBuilder();
        // An override returning null skips HTTP initialisation entirely.
        if (builder != null) {
            builder.build().init();
        }
    }

    protected HttpConfig.Builder setHttpBuilder() {
        HttpConfig.Builder builder = new HttpConfig.Builder();
        // HTTP debugging follows the same setDebug flag given to the framework.
        builder.setDebug(setDebug());
        return builder;
    }

    protected boolean setDebug() {
        return true;
    }
}
