/*
 * Shared constants: the network error text used by CommonApi failure handling, pay result codes,
 * and Bundle keys.
 */
package com.caltabex.common.helper;

import android.support.annotation.StringRes;

import com.fast.library.utils.UIUtils;

public class CommonConstant {

    /**
     * Replaces the text shown and reported for network failures; requests that fail after this
     * call use the new string.
     */
    public static void setNetworkErrorToast(@StringRes int resId) {
        HttpApi.TOAST_NOT_NETWORK = UIUtils.getString(resId);
    }

    public static class HttpApi {
        public static String TOAST_NOT_NETWORK = "网络连接错误";

    }

    public interface PayConstant {
        int WX_PAY_SUCCESS = 1;
        int WX_PAY_CANCEL = -1;
        int WX_PAY_FAIL = -2;
    }


    public static interface FragmentConfig {
        String FRAGMENT_CONFIG_KEY = "FRAGMENT_CONFIG_KEY";
        String WEB_CONFIG = "WEB_CONFIG";
    }
}
