/*
 * Shares a web link to Wechat friends through ShareSDK. It sends the ShareInfo's title,
 * description and link, an optional image URL, and the app logo as image data. hasClient blocks
 * the share when the Wechat package is not installed, and results travel through the adapter built
 * in IMobShare.
 */
package com.caltabex.leopard.mob;

import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.caltabex.leopard.R;
import com.fast.library.FastFrame;
import com.fast.library.utils.StringUtils;

/**
 * 分享至微信
 */
public class WeChatShare extends IMobShare {

    public WeChatShare(ShareInfo shareInfo) {
        super(shareInfo);
    }

    /**
     * 微信分享，分享的是链接
     */
    @Override
    public void shareWebpager() {
        // onStartShare fires the caller's onStart before any SDK work.
        onStartShare();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(shareInfo.getShareDesc());
        params.setTitle(shareInfo.getShareTitle());
        params.setUrl(shareInfo.getShareUrl());
        // Only a non-empty image URL is set on the params.
        if (StringUtils.isNotEmpty(shareInfo.getShareImg())) {
            params.setImageUrl(shareInfo.getShareImg());
        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The logo bitmap is decoded from resources on every share and sent as image data
        // alongside any image URL.
        params.setImageData(BitmapFactory.decodeResource(FastFrame.getApplication().getResources(), R.mipmap.logo));
        // mPlatformActionListener comes from setPlatformActionListener, which
        // ShareInfo.getMobShare calls before returning this sharer.
        wechat.setPlatformActionListener(mPlatformActionListener);
        wechat.share(params);
    }

    /**
     * 是否安装了微信
     */
    @Override
    public boolean hasClient() {
        // Checks for the Wechat app by package name through MobShare.isValidClient.
        return MobShare.isValidClient("com.tencent.mm");
    }

    @Override
    public String noInstallClientError() {
        return "未安装微信客户端";
    }
}
