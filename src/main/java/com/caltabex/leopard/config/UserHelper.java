/*
 * Keeps the current user in a static cache, loaded lazily from BaseBean storage. isLogin reads
 * through that cache and refresh reloads it. loginOut deletes the stored user and clears the
 * request session, while loginSuccess saves a valid user and reports success to the caller's
 * screen.
 */
package com.caltabex.leopard.config;

import android.app.Activity;

import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.BaseBean;
import com.caltabex.leopard.pojo.UserBean;
import com.caltabex.leopard.request.CommonRequest;
import com.fast.frame.activity.IntentBuilder;
import com.fast.library.ui.ToastUtils;

public class UserHelper {

    private static UserBean sUserBean;

    public static boolean isLogin() {
        getUser();
        return sUserBean != null && sUserBean.isLogin();
    }

    public static UserBean getUser() {
        if (sUserBean == null) {
            sUserBean = BaseBean.get(UserBean.class);
        }
        return sUserBean;
    }

    public static void refresh() {
        // Nulling the cache first forces getUser to read storage again.
        sUserBean = null;
        getUser();
    }

    public static void loginOut() {
        if (sUserBean == null) {
            sUserBean = BaseBean.get(UserBean.class);
        }

        if (sUserBean != null) {
            sUserBean.delete();
            sUserBean = null;
        }

        // The session is cleared even when no stored user was found.
        CommonRequest.clearSession();
    }

    public static void loginSuccess(Activity activity, UserBean userBean) {
        if (userBean.isLogin()) {
            userBean.save();
            sUserBean = userBean;
            // Setting the result is what lets Router.login's listener fire.
            IntentBuilder.builder(activity).setResult();
        } else {
            ToastUtils.get().shortToast(R.string.str_login_fail);
        }
    }
}
