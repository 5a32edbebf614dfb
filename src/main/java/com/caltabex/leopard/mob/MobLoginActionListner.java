/*
 * Login callback with empty defaults, so callers override only what they need; only onSuccess,
 * which receives the parsed PlatformUserInfo, must be implemented.
 */
package com.caltabex.leopard.mob;

import cn.sharesdk.framework.Platform;

/**
 *
 * 登陆回调
 */

public abstract class MobLoginActionListner {

    public void onStart(Platform platform) {

    }

    public void onFinish(Platform platform) {

    }


    public abstract void onSuccess(PlatformUserInfo userInfo);

    public void onError(Platform platform, Throwable throwable) {

    }

    /**
     * 取消回调接口
     */
    public void onCancel(Platform platform) {

    }
}
