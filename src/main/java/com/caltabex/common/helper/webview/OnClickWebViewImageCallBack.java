/*
 * Receives a tapped image's index and the page's collected image URLs.
 */
package com.caltabex.common.helper.webview;

import java.util.ArrayList;

public abstract class OnClickWebViewImageCallBack {

    public abstract void clickImageCallBack(int position, ArrayList<String> list);

}
