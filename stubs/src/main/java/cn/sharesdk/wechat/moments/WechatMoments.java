// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), written for this app: WeChat Moments, through
// the same WeChat client and account as Wechat.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
