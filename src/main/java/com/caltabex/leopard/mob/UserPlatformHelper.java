/*
 * Runs a third-party login through ShareSDK and turns the result into a PlatformUserInfo. login
 * fetches the Platform, reports onStart, attaches a PlatformListener, drops any still-valid
 * authorization and then requests the user profile. The inner listener gets the SDK callback, adds
 * the user id to the returned map, and calls onFinish before each of onSuccess, onError or
 * onCancel. IMobShare uses the same exception-name constants to map missing-client errors to
 * readable messages.
 */
package com.caltabex.leopard.mob;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.fast.library.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆助手
 */

public class UserPlatformHelper {
    /**
     * Simple class names compared with throwable.getClass().getSimpleName(), so a subclass with a
     * different name will not match.
     */
    public static final String WechatClientNotExistException = "WechatClientNotExistException";
    public static final String WechatTimelineNotSupportedException = "WechatTimelineNotSupportedException";
    public static final String WechatFavoriteNotSupportedException = "WechatFavoriteNotSupportedException";
    public static final String QQClientNotExistException = "QQClientNotExistException";


    public void weChatLogin(MobLoginActionListner actionListener) {
        login(Wechat.NAME, actionListener);
    }


    /**
     * type is a ShareSDK platform name such as Wechat.NAME; the listener is attached before
     * removeAccount and showUser, so it is in place for any callback they trigger.
     */
    public void login(String type, MobLoginActionListner actionListner) {
        Platform platform = ShareSDK.getPlatform(type);
        if (actionListner != null) {
            actionListner.onStart(platform);
        }
        platform.setPlatformActionListener(new PlatformListener(type, actionListner));
        // removeAccount(true) clears the stored authorization before showUser, so an earlier
        // session is not reused.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        //获取用户资料
        platform.showUser(null);
    }


    private class PlatformListener implements PlatformActionListener {

        private MobLoginActionListner mLoginActionListner;
        private String platformName;

        public PlatformListener(String platformName, MobLoginActionListner
                loginActionListner) {
            this.platformName = platformName;
            mLoginActionListner = loginActionListner;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String,
                Object> hashMap) {
            // Callbacks for other actions are ignored, so only the user-info result ends the flow.
            if (action == Platform.ACTION_USER_INFOR) {
                // The uid comes from the platform database and overwrites any uid key already in
                // the map before PlatformUserInfo.create parses it.
                hashMap.put("uid", platform.getDb().getUserId());
                PlatformUserInfo userInfo = PlatformUserInfo.create(platformName, hashMap);
                // A null result from create is reported as an error, so the caller still gets
                // onFinish and a failure.
                if (userInfo != null) {
                    if (mLoginActionListner != null) {
                        //finish
                        mLoginActionListner.onFinish(platform);
                        mLoginActionListner.onSuccess(userInfo);
                    }
                } else {
                    if (mLoginActionListner != null) {
                        //finish
                        mLoginActionListner.onFinish(platform);
                        mLoginActionListner.onError(platform, new Throwable("Create PlatformUserInfo is Null!!!"));
                    }
                }
            }
        }

        private void log(HashMap<String, Object> hashMap) {
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                LogUtils.e(getClass().getSimpleName(), String.format("key:%s,value:%s", entry.getKey(), entry.getValue()));
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (mLoginActionListner != null) {
                String errorName = throwable.getClass().getSimpleName();
                // Three Wechat exception names collapse into one not-installed message, replacing
                // the original throwable; an unmatched error passes through unchanged.
                if (WechatClientNotExistException.equals(errorName) || WechatTimelineNotSupportedException.equals(errorName) || WechatFavoriteNotSupportedException.equals(errorName)) {
                    mLoginActionListner.onFinish(platform);
                    mLoginActionListner.onError(platform, new Throwable("未安装微信客户端！"));
                } else if (QQClientNotExistException.equals(errorName)) {
                    mLoginActionListner.onFinish(platform);
                    mLoginActionListner.onError(platform, new Throwable("未安装QQ客户端！"));
                } else {
                    mLoginActionListner.onFinish(platform);
                    mLoginActionListner.onError(platform, throwable);
                }
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (mLoginActionListner != null) {
                //finish
                mLoginActionListner.onFinish(platform);
                mLoginActionListner.onCancel(platform);
            }
        }


    }
}
