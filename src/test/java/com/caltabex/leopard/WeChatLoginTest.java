/*
 * Drives WeChat login from the login screen opened out of the user center. The WeChat account the
 * app receives is set through the system property mob.wechat.account as id, nickname and icon URL
 * separated by commas; with the property unset, the app reports that no WeChat client is
 * installed. A new account has to bind a phone and set a password before it is logged in, while a
 * known one logs in at once.
 */
package com.caltabex.leopard;

import android.app.Activity;

import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.pojo.UserBean;
import com.caltabex.leopard.ui.fragment.FragmentCheckPhone;
import com.caltabex.leopard.ui.fragment.FragmentSetPwd;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatLoginTest extends AccountTestBase {

    @After
    public void clearAccount() {
        // Cleared after each test, so an account set by one test cannot make the next one behave
        // as if a client were installed.
        System.clearProperty("mob.wechat.account");
    }

    /** J27: a new WeChat account binds a phone, sets a password and is logged in. */
    @Test
    public void newAccountBindsPhone() {
        // An id the server has no user for, so the login creates an account without a phone.
        System.setProperty("mob.wechat.account", "wx_new_1,小明,http://img.example/x.png");
        Activity center = userCenter();
        Activity login = loginFrom(center);
        click(login, R.id.iv_wechat);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The new account has no phone yet, so the check-phone screen opens to bind one.
        Activity check = next(login, FragmentCheckPhone.class);
        assertEquals("请绑定手机号", text(check, R.id.tv_title));
        requestCode(check, "13500135000");
        click(check, R.id.rb_ok);
        closed(login, check);
        Activity setPwd = next(login, FragmentSetPwd.class);
        type(setPwd, R.id.et_new_pwd, "wx1234");
        type(setPwd, R.id.et_new_again_pwd, "wx1234");
        click(setPwd, R.id.rb_ok);
        closed(login, setPwd);
        closed(center, login);
        UserBean user = UserHelper.getUser();
        assertEquals("小明", user.getNickName());
        assertEquals("13500135000", user.getPhoneNumber());
        assertTrue(text(center, R.id.tv_username).startsWith("小明"));
    }

    /** J27: a known account logs in at once; without the WeChat client nothing happens. */
    @Test
    public void knownAccountAndMissingClient() {
        Activity center = userCenter();
        Activity login = loginFrom(center);
        click(login, R.id.iv_wechat);
        // With the property unset: a toast, no new screen, and the login screen stays open.
        waitForToast("未安装微信客户端！");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());

        // This id belongs to an existing account that has a phone, so the login screen closes
        // straight back to the user center.
        System.setProperty("mob.wechat.account", "wx_unionid_u2,阿狸,http://img.example/y.png");
        click(login, R.id.iv_wechat);
        closed(center, login);
        assertEquals("13900139000", UserHelper.getUser().getPhoneNumber());
    }
}
