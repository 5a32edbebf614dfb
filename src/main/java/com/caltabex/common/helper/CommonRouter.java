/*
 * Starts the app's two generic screens: an activity that hosts a FragmentBind subclass, chosen
 * through EasyRouter, and ActivityWeb, whose options travel as a WebConfig Parcelable inside the
 * launch Bundle. WebConfig is a fluent builder whose create() wraps it in a Bundle, and every
 * startWeb overload funnels into startWeb(Context, Bundle). The host activity class is static
 * state shared by all jumpBindFragment calls.
 */
package com.caltabex.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.caltabex.common.ui.activity.ActivityBindFragment;
import com.caltabex.common.ui.activity.ActivityWeb;
import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.common.ui.fragment.FragmentConfig;
import com.fast.frame.activity.EasyRouter;

public class CommonRouter {

    /**
     * Host activity for jumpBindFragment; setClassName changes it for the whole app, and a null
     * value falls back to ActivityBindFragment.
     */
    private static Class sClass = ActivityBindFragment.class;

    public static void setClassName(Class className) {
        CommonRouter.sClass = className;
    }


    public static EasyRouter jumpBindFragment(Activity activity, Class<? extends FragmentBind> targetClass) {
        return jumpBindFragment(activity, targetClass, null);
    }

    /**
     * Packs the fragment class name and optional arguments through FragmentConfig.getConfig and
     * targets the host class; the router is only configured and returned here, and nothing in this
     * method starts navigation.
     */
    public static EasyRouter jumpBindFragment(Activity activity, Class<? extends FragmentBind> targetClass, Bundle bundle) {
        EasyRouter router = EasyRouter.of(activity);
        router.with(FragmentConfig.getConfig(targetClass.getName(), bundle))
                .className(sClass == null ? ActivityBindFragment.class : sClass);
        return router;
    }

    /**
     * Untitled variant: the title is empty and useReceivedTitle is true, whereas the titled
     * overloads set it false; the null content comes back from the parcel as null, not as the
     * empty default.
     */
    public static void startWeb(Context context, String url) {
        startWeb(context, WebConfig.getConfig()
                .setTitle("")
                .setUrl(url)
                .setWebContent(null)
                .useReceivedTitle(true)
                .create());
    }


    public static void startWeb(Context context, String title, String url) {
        startWeb(context, title, url, null);
    }

    public static void startWeb(Context context, String title, String url, String data) {
        startWeb(context, WebConfig.getConfig()
                .setTitle(title)
                .setUrl(url)
                .setWebContent(data)
                .useReceivedTitle(false)
                .create());
    }

    /**
     * A null bundle starts ActivityWeb with no extras.
     */
    public static void startWeb(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ActivityWeb.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Options for ActivityWeb, carried as a Parcelable under CommonConstant.FragmentConfig.WEB_CONFIG.
     */
    public static class WebConfig implements Parcelable {

        /**
         * Private so that instances come only from getConfig or the Parcel constructor.
         */
        private WebConfig() {

        }

        public WebConfig setTitle(String title) {
            this.webTitle = title;
            return this;
        }

        public String getTitle() {
            return webTitle;
        }

        public WebConfig setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
            return this.url;
        }

        public WebConfig setWebContent(String data) {
            this.data = data;
            return this;
        }

        public String getWebContent() {
            return this.data;
        }

        /**
         * 是否需要屏幕高亮
         */
        public WebConfig setScreenLight(boolean lightScreen) {
            this.isScreenLight = lightScreen;
            return this;
        }

        public boolean isScreenLight() {
            return this.isScreenLight;
        }


        public WebConfig useReceivedTitle(boolean use) {
            this.useReceivedTitle = use;
            return this;
        }


        public boolean isUseReceivedTitle() {
            return this.useReceivedTitle;
        }

        public WebConfig rotateAutoHideTitle(boolean need) {
            this.rotateAutoHideTitle = need;
            return this;
        }

        public boolean isRotateAutoHideTitle() {
            return this.rotateAutoHideTitle;
        }

        public static WebConfig getConfig() {
            return new WebConfig();
        }

        /***
         * 对于h5页面，是否需要持屏高亮
         */
        private boolean isScreenLight = false;

        private String webTitle = "";

        private String url = "";

        /**
         * Public and never written to the parcel, so a receiving activity always sees this
         * default.
         */
        public String miniType = "text/html; charset=UTF-8";

        private String data = "";

        private boolean useReceivedTitle = true;

        private boolean rotateAutoHideTitle = false;


        /**
         * Reads fields in exactly the order writeToParcel writes them: three strings, then the
         * three flags as bytes; reordering either side mixes up the values.
         */
        protected WebConfig(Parcel in) {
            this.webTitle = in.readString();
            this.url = in.readString();
            this.data = in.readString();
            this.useReceivedTitle = in.readByte() != 0;
            this.rotateAutoHideTitle = in.readByte() != 0;
            this.isScreenLight = in.readByte() != 0;
        }

        /**
         * Stores this object under WEB_CONFIG, the key the receiving side needs to get it back.
         */
        public Bundle create() {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CommonConstant.FragmentConfig.WEB_CONFIG, this);
            return bundle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.webTitle);
            dest.writeString(this.url);
            dest.writeString(this.data);
            // Each boolean is written as one byte, 1 for true, and read back as true when nonzero.
            dest.writeByte((byte) (this.useReceivedTitle ? 1 : 0));
            dest.writeByte((byte) (this.rotateAutoHideTitle ? 1 : 0));
            dest.writeByte((byte) (this.isScreenLight ? 1 : 0));
        }

        public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
            @Override
            public WebConfig createFromParcel(Parcel source) {
                return new WebConfig(source);
            }

            @Override
            public WebConfig[] newArray(int size) {
                return new WebConfig[size];
            }
        };
    }
}
