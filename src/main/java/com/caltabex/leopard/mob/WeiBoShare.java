/*
 * Shares a web link to SinaWeibo through ShareSDK. It sends the ShareInfo's description, title and
 * link, an optional image URL, and the app logo as image data, and reports results through
 * IMobShare's adapter.
 */
package com.caltabex.leopard.mob;

import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.caltabex.leopard.R;
import com.fast.library.FastFrame;
import com.fast.library.utils.StringUtils;

/**
 * Keeps the default hasClient, so MobShare.toShare always calls shareWebpager for SinaWeibo
 * without checking for an installed app.
 */
public class WeiBoShare extends IMobShare {

    public WeiBoShare(ShareInfo shareInfo) {
        super(shareInfo);
    }

    /**
     * 微博分享，分享的是链接
     */
    @Override
    public void shareWebpager() {
        onStartShare();
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(shareInfo.getShareDesc());
        params.setTitle(shareInfo.getShareTitle());
        params.setUrl(shareInfo.getShareUrl());
        // Only a non-empty image URL is set on the params.
        if (StringUtils.isNotEmpty(shareInfo.getShareImg())) {
            params.setImageUrl(shareInfo.getShareImg());
        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The logo bitmap is decoded from resources on every share.
        params.setImageData(BitmapFactory.decodeResource(FastFrame.getApplication().getResources(), R.mipmap.logo));
        weibo.setPlatformActionListener(mPlatformActionListener);
        weibo.share(params);
    }

}
