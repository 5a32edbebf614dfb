/*
 * Wraps UserPlatformHelper's Wechat login for an ActivityFrame and posts every callback with
 * runOnUiThread, so the view work runs on the activity's UI thread. onStart and onFinish show and
 * dismiss the activity's loading, errors are shown as a toast of the throwable message, and only
 * onSuccess reaches the caller's listener. Cancel falls back to the empty default.
 */
package com.caltabex.leopard.mob;

import cn.sharesdk.framework.Platform;

import com.fast.frame.ActivityFrame;
import com.fast.library.ui.ToastUtils;

public class WeChatLogin {
    private UserPlatformHelper mUserPlatformHelper;

    public void login(final ActivityFrame activity,final MobLoginActionListner listner) {
        // The helper is created on first use and reused by later login calls; it keeps no
        // per-login state.
        if (mUserPlatformHelper == null) {
            mUserPlatformHelper = new UserPlatformHelper();
        }
        mUserPlatformHelper.weChatLogin(new MobLoginActionListner() {
            @Override
            public void onStart(Platform platform) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showLoading();
                    }
                });
            }

            @Override
            public void onFinish(Platform platform) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoading();
                    }
                });
            }

            @Override
            public void onError(Platform platform, final Throwable throwable) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors are not forwarded to listner, so the caller learns of a failure
                        // only through this toast.
                        ToastUtils.get().shortToast(throwable.getMessage());
                    }
                });
            }

            @Override
            public void onSuccess(final PlatformUserInfo userInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listner != null) {
                            listner.onSuccess(userInfo);
                        }
                    }
                });
            }
        });
    }


}
