// Stand-in for the AgentWeb library (com.just.agentweb), written for this app: the WebViewClient
// AgentWeb installs. It passes page events to the app's client, shows the error page on a
// main-frame error and sends links of other apps' schemes out as OpenOtherPageWays says.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript");

    private final AgentWeb mAgentWeb;
    private final Activity mActivity;
    private final WebViewClient mDelegate;
    private final OpenOtherPageWays mWays;
    private final boolean mInterceptUnkownUrl;

    DefaultWebClient(AgentWeb agentWeb, Activity activity, WebViewClient delegate, OpenOtherPageWays ways, boolean interceptUnkownUrl) {
        mAgentWeb = agentWeb;
        mActivity = activity;
        mDelegate = delegate != null ? delegate : new WebViewClient();
        mWays = ways;
        mInterceptUnkownUrl = interceptUnkownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri.getScheme() == null || WEB_SCHEMES.contains(uri.getScheme().toLowerCase())) {
            return mDelegate.shouldOverrideUrlLoading(view, request);
        }
        // Opens the link as a plain ACTION_VIEW intent on its URI, unlike the real AgentWeb
        // client, which parses intent: links into the intent they describe.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
            return mInterceptUnkownUrl;
        }
        if (mWays == OpenOtherPageWays.DERECT) {
            startOther(intent);
        } else if (mWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("该页面请求打开其他应用，是否前往？")
                    .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOther(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    private void startOther(Intent intent) {
        mActivity.startActivity(intent);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mDelegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mDelegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mAgentWeb.showErrorPage();
        }
        mDelegate.onReceivedError(view, request, error);
    }
}
