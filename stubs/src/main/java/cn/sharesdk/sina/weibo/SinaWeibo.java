// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), written for this app: Sina Weibo. Its client
// counts as installed when the system property mob.weibo.installed is true.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable checkClient() {
        return Boolean.getBoolean("mob.weibo.installed") ? null : new IllegalStateException("未安装微博客户端");
    }
}
