/*
 * Logged-in user record stored through BaseBean under its class name. The nickname and icon
 * setters save at once and then call UserHelper.refresh, so the stored copy is written before the
 * refresh runs.
 */
package com.caltabex.leopard.pojo;

import com.caltabex.leopard.config.UserHelper;
import com.fast.library.utils.Optional;

public class UserBean extends BaseBean {


    private String icon;
    private String nickName;
    private String phoneNumber;
    private String userId;
    private boolean loginFlag;
    private byte loginStatus;

    public String getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return SystemConfig.joiningImageUrl(icon);
    }

    /**
     * Falls back to the phone number when no nickname is set.
     */
    public String getNickName() {
        return Optional.of(nickName).orElse(getPhoneNumber());
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        save();
        UserHelper.refresh();
    }

    public void setIcon(String icon) {
        this.icon = icon;
        save();
        UserHelper.refresh();
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Needs both loginStatus 9 and loginFlag. Either one alone is not enough.
     */
    public boolean isLogin() {
        return loginStatus == 9 && loginFlag;
    }

    /**
     * Looks only at loginStatus, not at loginFlag.
     */
    public boolean needBindPhone() {
        return loginStatus == 1;
    }
}
