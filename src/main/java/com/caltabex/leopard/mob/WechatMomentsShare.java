/*
 * Shares a web link to Wechat Moments through ShareSDK. It sends the description as both text and
 * title, plus the link, an optional image URL and the app logo as image data. The installed-app
 * check and the delivery of results through IMobShare's adapter match WeChatShare.
 */
package com.caltabex.leopard.mob;

import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.caltabex.leopard.R;
import com.fast.library.FastFrame;
import com.fast.library.utils.StringUtils;

/**
 * 分享到朋友圈。
 */
public class WechatMomentsShare extends IMobShare {

    public WechatMomentsShare(ShareInfo shareInfo) {
        super(shareInfo);
    }

    /**
     * 分享至朋友圈
     */
    @Override
    public void shareWebpager() {
        // onStartShare fires the caller's onStart before any SDK work, so a loading state can
        // begin even if sharing later fails.
        onStartShare();
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(shareInfo.getShareDesc());
        params.setTitle(shareInfo.getShareDesc());
        params.setUrl(shareInfo.getShareUrl());
        // Only a non-empty image URL is set on the params.
        if (StringUtils.isNotEmpty(shareInfo.getShareImg())) {
            params.setImageUrl(shareInfo.getShareImg());
        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The logo bitmap is decoded from resources on every share and sent as image data
        // alongside any image URL.
        params.setImageData(BitmapFactory.decodeResource(FastFrame.getApplication().getResources(), R.mipmap.logo));
        wechat.setPlatformActionListener(mPlatformActionListener);
        wechat.share(params);
    }

    @Override
    public boolean hasClient() {
        // Moments use the same Wechat package, so the check is against com.tencent.mm, as in
        // WeChatShare.
        return MobShare.isValidClient("com.tencent.mm");
    }

    @Override
    public String noInstallClientError() {
        return "未安装微信客户端";
    }
}
