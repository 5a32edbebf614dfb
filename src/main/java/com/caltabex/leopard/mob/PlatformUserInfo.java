package com.caltabex.leopard.mob;

import java.util.HashMap;

/**
 * A third-party account read from the user fields ShareSDK reports for WeChat
 * (unionid, nickname, headimgurl).
 */
public class PlatformUserInfo {

    private String unionid;
    private String nickName;
    private String headImgUrl;

    /**
     * Returns null when the map carries no unionid, the id the backend knows the account by.
     */
    public static PlatformUserInfo create(String platformName, HashMap<String, Object> userInfoMap) {
        String unionid = userInfoMap == null ? null : value(userInfoMap, "unionid");
        if (unionid == null || unionid.isEmpty()) {
            return null;
        }
        PlatformUserInfo info = new PlatformUserInfo();
        info.unionid = unionid;
        info.nickName = value(userInfoMap, "nickname");
        info.headImgUrl = value(userInfoMap, "headimgurl");
        return info;
    }

    private static String value(HashMap<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
