package com.caltabex.leopard.mob;

import cn.sharesdk.framework.Platform;

/**
 * 分享信息回调
 */

public abstract class MobShareActionListner {

    /**
     * 开始分享
     */
    public void onStart() {

    }

    /**
     * 分享结束
     *
     * @param platform
     */
    public void onFinish(Platform platform) {

    }

    /**
     * 分享成功
     *
     * @param platform
     */
    public abstract void onSuccess(Platform platform);

    /**
     * 分享失败
     *
     * @param platform
     */
    public void onError(Platform platform, Throwable throwable) {

    }

    /**
     * 取消分享
     *
     * @param platform
     */
    public void onCancel(Platform platform) {

    }
}
