/*
 * Bridge object for page JavaScript: the page reports each image URL through saveImageUrl and a
 * tap on one through openImage, which hands the tapped index and the URL list to the callback on
 * the view's UI thread.
 */
package com.caltabex.common.helper.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class WebViewJavaScriptInterface {

    public static final String OBJECT_JAVASCRIPT_NAME = "jsobj";

    private ArrayList<String> imageList;

    private View mWebView;

    private OnClickWebViewImageCallBack mOnClickWebViewImageCallBack;

    public WebViewJavaScriptInterface(View view, OnClickWebViewImageCallBack callBack) {
        this.mWebView = view;
        this.mOnClickWebViewImageCallBack = callBack;
    }

    @JavascriptInterface
    public void saveImageUrl(String imgUrl) {
        // Created on the first save; duplicates are kept, in the order they were reported.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageList.add(imgUrl);
    }

    @JavascriptInterface
    public void openImage(String img) {
        if (imageList != null) {
            // indexOf gives the first match, so for saved [a, b, a] a tap on a gives index 0; an
            // unsaved URL gives -1 and is ignored.
            final int index = imageList.indexOf(img);
            if (index != -1) {
                if (mWebView != null && mOnClickWebViewImageCallBack != null) {
                    // The UI thread gets a copy, as later saves on this thread go on adding to the list.
                    final ArrayList<String> images = new ArrayList<>(imageList);
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnClickWebViewImageCallBack.clickImageCallBack(index, images);
                        }
                    });
                }
            }
        }
    }
}
