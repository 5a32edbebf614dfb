/*
 * Fluent holder for one share request: platform name, title, description, image URL, link and
 * result listener. getMobShare maps the platform name to a sharer and wires the stored listener
 * into it. toShare hands the whole object to MobShare.toShare. The sharer keeps a reference to
 * this object, so setters called after getMobShare are still seen when it reads the fields.
 */
package com.caltabex.leopard.mob;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fast.library.utils.StringUtils;

public class ShareInfo {

    private String platform;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;
    private MobShareActionListner mPlatformActionListener;

    public ShareInfo(String platform) {
        this.platform = platform;
    }

    public ShareInfo() {

    }

    public static ShareInfo get(String platform) {
        return new ShareInfo(platform);
    }

    public IMobShare getMobShare() {

        IMobShare mobShare = null;
        // Only the Wechat, WechatMoments and SinaWeibo names map to a sharer; any other name
        // returns null, which MobShare.toShare ignores.
        if (StringUtils.isEquals(platform, Wechat.NAME)) {
            mobShare = new WeChatShare(this);
        } else if (StringUtils.isEquals(platform, WechatMoments.NAME)) {
            mobShare = new WechatMomentsShare(this);
        } else if (StringUtils.isEquals(platform, SinaWeibo.NAME)) {
            mobShare = new WeiBoShare(this);
        }

        if (mobShare != null) {
            // The listener may be null; IMobShare then still builds its adapter, but each callback
            // does nothing.
            mobShare.setPlatformActionListener(mPlatformActionListener);
        }
        return mobShare;
    }

    public ShareInfo setListener(MobShareActionListner platformActionListener) {
        mPlatformActionListener = platformActionListener;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public ShareInfo setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public ShareInfo setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public ShareInfo setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
        return this;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ShareInfo setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }


    public ShareInfo setShareImage(String shareImg) {

        this.shareImg = shareImg;
        return this;
    }

    public String getOnlyText() {
        // Joins title, a full-width comma, description, a space and link; a null part prints as
        // "null", so title A, desc B and no url give "A，B null".
        return shareTitle + "，" + shareDesc + " " + shareUrl;
    }

    public void toShare() {
        MobShare.toShare(this);
    }
}
