/*
 * Base Application that makes itself reachable through a static getter, supplies the HTTP
 * configuration, and on create registers the subclass's response processor with CommonApi before
 * calling the subclass's onInit hook.
 */
package com.caltabex.common;

import com.caltabex.common.http.CommonApi;
import com.caltabex.common.http.CommonResponse;
import com.fast.frame.FrameApp;
import com.fast.library.http.HttpConfig;

public abstract class CommonApp extends FrameApp {
    private static CommonApp sApp;

    public static CommonApp getInstance() {
        return sApp;
    }

    @Override
    protected HttpConfig.Builder setHttpBuilder() {
        HttpConfig.Builder builder = new HttpConfig.Builder();
        builder.setTrustAll(false);
        builder.setDebug(setDebug());
        return builder;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that getInstance already returns this app to anything
        // that runs during the superclass setup.
        sApp = this;
        super.onCreate();
        // 注册一个解析器,每个应用的解析不一样
        CommonApi.registerApiProcessor(registerApiProcessor());
        onInit();
    }

    protected abstract void onInit();

    protected abstract CommonResponse registerApiProcessor();

    /**
     * 指示器颜色
     */
    public abstract int setIndicatorColor();
}
