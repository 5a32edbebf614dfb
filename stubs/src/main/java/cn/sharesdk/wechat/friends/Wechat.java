// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), written for this app: WeChat. Its client
// counts as installed when the system property mob.wechat.account names the signed-in account as
// "unionid,nickname,headimgurl"; the user id is the unionid.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable checkClient() {
        return account() == null ? new WechatClientNotExistException() : null;
    }

    @Override
    protected HashMap<String, Object> readUser() {
        String[] account = account();
        HashMap<String, Object> user = new HashMap<>();
        user.put("unionid", account[0]);
        user.put("nickname", account.length > 1 ? account[1] : null);
        user.put("headimgurl", account.length > 2 ? account[2] : null);
        getDb().putUserId(account[0]);
        return user;
    }

    private static String[] account() {
        String value = System.getProperty("mob.wechat.account");
        return value == null || value.isEmpty() ? null : value.split(",", 3);
    }
}
