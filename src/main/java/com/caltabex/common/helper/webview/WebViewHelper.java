/*
 * Wraps one WebView: it configures the view's settings on construction, loads HTML strings or
 * URLs, pauses and resumes the view, and tears it down. Static helpers apply the same settings to
 * any WebView and run a JavaScript asset in a page. After destroy the field is null, so later
 * instance calls do nothing.
 */
package com.caltabex.common.helper.webview;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fast.library.utils.AssetsUtils;

public class WebViewHelper {

    private WebView mWebView;

    /**
     * Settings are applied here, before any load call, so every page loaded through this helper
     * gets them.
     */
    public WebViewHelper(WebView webView) {
        this.mWebView = webView;
        initWebView(mWebView);
    }

    public void loadContent(String data) {
        if (mWebView != null) {
            // With a null base URL the content gets about:blank as its base, so relative links in
            // it do not resolve.
            mWebView.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", "UTF-8", null);
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }


    /**
     * init the child's WebView
     */
    public static WebSettings initWebView(WebView mWebView) {
        // Stays null and is returned as null when no WebView is given.
        WebSettings settings = null;
        if (mWebView != null) {
            settings = mWebView.getSettings();
            //支持javascript
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
            // 不允许file URL中的JavaScript访问其他文件
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            // 开启DOM storage API 功能
            settings.setDomStorageEnabled(true);
            //开启database storage API功能
            settings.setDatabaseEnabled(true);
            //开启Application Cache功能
            settings.setAppCacheEnabled(true);
            settings.setAllowFileAccess(true);
            // 不让WebView 保存密码
            settings.setSavePassword(false);
            //设置编码格式
            settings.setDefaultTextEncodingName("UTF-8");
            // 启用WebView 缩放功能
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 不使用宽视口及概览模式
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);


            // 隐藏水平滚动条
            mWebView.setHorizontalScrollbarOverlay(false);
            // 取消水平滚动条
            mWebView.setHorizontalScrollBarEnabled(false);
            // 取消垂直滚动条
            mWebView.setVerticalScrollBarEnabled(false);

            // 隐藏WebView组件自带的缩放按键
            settings.setDisplayZoomControls(false);
            // 设置网页滚动顶端和末端出现的阴影效果,设置为不出现
            mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        }

        return settings;
    }

    /**
     * 设置WebView唤醒与隐藏
     *
     * @param visibleSelf
     */
    public void setUserVisibleHint(boolean visibleSelf) {
        // pauseTimers and resumeTimers act on all WebViews in the process, not just this one, so
        // hiding one helper's view also stops JavaScript timers in the others.
        if (visibleSelf) {
            if (mWebView != null) {
                mWebView.onResume();
                mWebView.resumeTimers();
            }
        } else {
            if (mWebView != null) {
                mWebView.onPause();
                mWebView.pauseTimers();
            }
        }
    }


    public static void injectJs(WebView mWebView) {
        injectJs(mWebView, "inject_js");
    }


    /**
     * Loads the asset text wrapped in parentheses after the javascript: scheme so it runs in the
     * page currently shown; the WebView must be non-null.
     */
    public static void injectJs(WebView mWebView, String jsName) {
        //读取本地js文件
        String js = AssetsUtils.readString(jsName);
        mWebView.loadUrl(String.format("javascript:(%s)", js));
    }

    public void destroy() {
        if (mWebView != null) {
            // Loading null data blanks the page before the view is destroyed.
            mWebView.loadData(null, "text/html; charset=UTF-8", null);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
