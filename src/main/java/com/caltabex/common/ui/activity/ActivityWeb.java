/*
 * Shows a web page, or an inline HTML string, in an AgentWeb view placed inside ll_web, under a
 * white title bar. getIntentData must set mWebConfig before onInitStart, which builds the view
 * from it. Each finished page gets WebViewHelper's script injected, and a JavaScript object
 * forwards image clicks to a static, app-wide callback. Lifecycle, back key and rotation events
 * are passed to AgentWeb, the keep-screen-on flag and the title view.
 */
package com.caltabex.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.caltabex.common.CommonApp;
import com.caltabex.common.R;
import com.caltabex.common.helper.CommonConstant;
import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.helper.webview.OnClickWebViewImageCallBack;
import com.caltabex.common.helper.webview.WebViewHelper;
import com.caltabex.common.helper.webview.WebViewJavaScriptInterface;
import com.caltabex.common.ui.ActivityBase;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.StringUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSize;

public class ActivityWeb extends ActivityBase {

    /**
     * Parent of the AgentWeb view, and also the view that carries the keep-screen-on flag.
     */
    LinearLayout llWeb;

    private AgentWeb mAgentWeb;
    /**
     * Title view hidden in landscape and shown in portrait when the config asks for it.
     */
    private View mTitleView;
    private CommonRouter.WebConfig mWebConfig;




    @Override
    protected int getRootViewResID() {
        return R.layout.activity_web;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }

    @Override
    public boolean isDarkTitleBar() {
        return false;
    }

    @Override
    public String bindTitleBarText() {
        return null;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar icons suit the white toolbar chosen by isDarkTitleBar returning false.
        mImmersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mWebConfig = intent.getParcelableExtra(CommonConstant.FragmentConfig.WEB_CONFIG);
        // With no config in the intent a default config is used, so mWebConfig is never null
        // afterwards.
        if (mWebConfig == null) mWebConfig = CommonRouter.WebConfig.getConfig();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onInitStart() {
        llWeb = ViewTools.find(this,R.id.ll_web);
        mTitleView  = mToolbarHelper.getTitleView();
        // The configured title shows first; onReceivedTitle may replace it once the page reports
        // its own.
        setTitleBarText(mWebConfig.getTitle());
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(CommonApp.getInstance().setIndicatorColor() , 2)
                .setWebView(new CustomWebView(getActivity()))
                .setWebViewClient(new WebViewClient(){
                    @SuppressLint("JavascriptInterface")
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after every page load, so each navigated page gets the helper
                        // script, not just the first.
                        WebViewHelper.injectJs(view);
                    }
                })
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        if (mWebConfig.isUseReceivedTitle() && StringUtils.isNotEmpty(title) && !view.getUrl().contains(title)){
                            setTitleBarText(title);
                        }
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(mWebConfig
                .getUrl());

        // Further settings are applied to the WebView that AgentWeb created, after the first load
        // was already started by go.
        WebViewHelper.initWebView(mAgentWeb.getWebCreator().getWebView());
        // Image clicks reach the static callback together with this activity; when no callback is
        // registered they are dropped.
        mAgentWeb.getJsInterfaceHolder().addJavaObject(WebViewJavaScriptInterface.OBJECT_JAVASCRIPT_NAME,new WebViewJavaScriptInterface(llWeb, new OnClickWebViewImageCallBack() {
            @Override
            public void clickImageCallBack(int position, ArrayList<String> images) {
                if (sWebViewImageCallBack!=null){
                    sWebViewImageCallBack.clickImageCallBack(getActivity(),position,images);
                }
            }
        }));

        // Requested after go(url), so when inline content is present it is the last load issued,
        // using the config's mime type, UTF-8 and no base URL.
        if (StringUtils.isNotEmpty(mWebConfig.getWebContent())){
            mAgentWeb.getUrlLoader().loadDataWithBaseURL(null,mWebConfig.getWebContent(),mWebConfig.miniType,"UTF-8",null);
        }
    }

    /**
     * Static, so one callback serves every instance and outlives each activity until clean or
     * another setter call replaces it.
     */
    private static OnClickActivityWebViewImageCallBack sWebViewImageCallBack;


    public static void setWebViewImageCallBack(OnClickActivityWebViewImageCallBack webViewImageCallBack) {
        sWebViewImageCallBack = webViewImageCallBack;
    }

    public interface OnClickActivityWebViewImageCallBack{
        void clickImageCallBack(Activity context, int position, ArrayList<String> allImageUrl);
    }

    /**
     * Each setOverScrollMode call re-applies AutoSize's global density to the hosting activity;
     * other contexts are left alone.
     */
    private static class CustomWebView extends WebView{
        public CustomWebView(Context context) {
            super(context);
        }

        public CustomWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
        @Override
        public void setOverScrollMode(int mode) {
            super.setOverScrollMode(mode);
            if (getContext() instanceof Activity) {
                AutoSize.autoConvertDensityOfGlobal((Activity) getContext());
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb may consume the key; only when it returns false does the activity's default
        // handling run.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // AgentWeb's web lifecycle is torn down before the activity's own destruction.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * Drops the static callback so it no longer holds whatever object was registered.
     */
    public static void clean(){
        sWebViewImageCallBack = null;
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        // Keep-screen-on applies only while resumed, and onResume turns it on only when the config
        // asks for it.
        llWeb.setKeepScreenOn(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        llWeb.setKeepScreenOn(mWebConfig.isScreenLight());
        super.onResume();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape are handled, and only when rotateAutoHideTitle is set;
        // otherwise the title view keeps its state.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mWebConfig.isRotateAutoHideTitle()) {
                ViewTools.VISIBLE(mTitleView);
            }
        } else if (newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
            if (mWebConfig.isRotateAutoHideTitle()) {
                ViewTools.GONE(mTitleView);
            }
        }
    }
}
