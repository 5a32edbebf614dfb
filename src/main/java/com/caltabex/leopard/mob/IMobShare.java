/*
 * Base class for the per-platform sharers. It holds the ShareInfo to send and wraps a
 * MobShareActionListner in a ShareSDK PlatformActionListener, which subclasses attach to their
 * Platform before sharing. MobShare.toShare first asks hasClient and then calls shareWebpager.
 * Each subclass shown starts shareWebpager with onStartShare and hands mPlatformActionListener to
 * the SDK. ShareInfo.getMobShare calls setPlatformActionListener before returning the sharer, so
 * the adapter exists by the time it is shared.
 */
package com.caltabex.leopard.mob;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public abstract class IMobShare {

    protected ShareInfo shareInfo;
    /**
     * Adapter built by setPlatformActionListener and null until that call; subclasses pass it to
     * their Platform in shareWebpager.
     */
    protected PlatformActionListener mPlatformActionListener;
    private MobShareActionListner mMobShareActionListner;

    public IMobShare(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setPlatformActionListener(MobShareActionListner mobShareActionListner) {
        this.mMobShareActionListner = mobShareActionListner;

        // The adapter reads the field, not the parameter, so a later setPlatformActionListener
        // call also redirects callbacks from an adapter already given to a platform; with a null
        // listener every callback does nothing.
        mPlatformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String,
                    Object> hashMap) {
                // Success reports onSuccess before onFinish, while error and cancel report
                // onFinish first.
                if (mMobShareActionListner != null) {
                    mMobShareActionListner.onSuccess(platform);
                    //finish
                    mMobShareActionListner.onFinish(platform);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (mMobShareActionListner != null) {
                    // Errors are matched by simple class name against the UserPlatformHelper
                    // constants; a WechatClientNotExistException, for example, is replaced by a
                    // new Throwable carrying the not-installed message, and the original is
                    // dropped.
                    String errorName = throwable.getClass().getSimpleName();
                    if (UserPlatformHelper.WechatClientNotExistException.equals(errorName) || UserPlatformHelper.WechatTimelineNotSupportedException.equals(errorName) || UserPlatformHelper.WechatFavoriteNotSupportedException.equals(errorName)) {
                        mMobShareActionListner.onFinish(platform);
                        mMobShareActionListner.onError(platform, new Throwable("未安装微信客户端！"));
                    } else if (UserPlatformHelper.QQClientNotExistException.equals(errorName)) {
                        mMobShareActionListner.onFinish(platform);
                        mMobShareActionListner.onError(platform, new Throwable("未安装QQ客户端！"));
                    } else {
                        mMobShareActionListner.onFinish(platform);
                        mMobShareActionListner.onError(platform, throwable);
                    }
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (mMobShareActionListner != null) {
                    //finish
                    mMobShareActionListner.onFinish(platform);
                    mMobShareActionListner.onCancel(platform);
                }
            }
        };
    }

    public abstract void shareWebpager();


    public void onStartShare() {
        if (mMobShareActionListner != null) {
            //开始分享
            mMobShareActionListner.onStart();
        }
    }


    /**
     * The default assumes the client is present; the Wechat sharers override it with a package
     * check.
     */
    public boolean hasClient() {
        return true;
    }


    public String noInstallClientError() {
        return "您未安装该应用！";
    }
}
