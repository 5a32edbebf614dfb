/*
 * Drives the forgotten-password and change-password screens through the UI, starting from the user
 * center and its login screen. `next` moves to the screen a tap opens, and `closed` checks that a
 * screen finished and returned to the one below it. Validation rules are checked with tables of
 * typed values and the error text each should show. Backend refusals arrive as toasts and leave
 * the screen open.
 */
package com.caltabex.leopard;

import android.app.Activity;

import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.ui.fragment.FragmentResetPwd;
import com.caltabex.leopard.ui.fragment.FragmentRestPwdFirst;
import com.caltabex.leopard.ui.fragment.FragmentUpdatePwd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountTestBase {

    /**
     * Error shown for a password outside the allowed length; the cases trigger it with five
     * characters.
     */
    private static final String LENGTH = "密码长度为6-15位";
    /**
     * Error shown when the two new-password entries differ.
     */
    private static final String DIFFERENT = "2次输入的密码不一样，请重新输入";

    /** J30: phone and code, the new password twice, then logged in with it. */
    @Test
    public void forgottenPassword() {
        Activity center = userCenter();
        Activity login = loginFrom(center);
        click(login, R.id.tv_forget_pwd);
        Activity first = next(login, FragmentRestPwdFirst.class);
        assertEquals("忘记密码", text(first, R.id.tv_title));
        requestCode(first, "13800138000");
        click(first, R.id.rb_ok);
        // The first step finishes before the second opens over the login screen. After the second
        // step the login screen closes too, back to the user center.
        closed(login, first);
        Activity second = next(login, FragmentResetPwd.class);
        type(second, R.id.et_new_pwd, "newpass1");
        type(second, R.id.et_new_again_pwd, "newpass1");
        click(second, R.id.rb_ok);
        closed(login, second);
        closed(center, login);
        // The user center now shows a logged-in name, which proves the login with the new password
        // worked.
        assertTrue(text(center, R.id.tv_username).startsWith("小豹"));
    }

    /** J30 checks of both steps, and an unknown phone refused by the backend. */
    @Test
    public void forgottenPasswordChecks() {
        Activity login = loginFrom(userCenter());
        click(login, R.id.tv_forget_pwd);
        Activity first = next(login, FragmentRestPwdFirst.class);
        // The server still issues a code for this number. It is typed back, so the only failure
        // left is the backend refusing the number.
        phoneAndCodeChecks(first, "13500135000");
        type(first, R.id.et_code, server.lastSmsCode("13500135000"));
        click(first, R.id.rb_ok);
        waitForToast("该手机号未注册");
        assertFalse(first.isFinishing());

        // The second step is opened directly with no arguments, so its checks run without passing
        // the first step.
        Activity second = open(FragmentResetPwd.class, null);
        // Each case is the new password, its repeat and the expected error. The cases go from
        // empty, to missing repeat, to mismatch, to too short, and each fills just enough to pass
        // the earlier checks.
        String[][] cases = {{"", "", "请输入新的密码"}, {"abc123", "", "请再次输入新的密码"},
                {"abc123", "abc124", DIFFERENT}, {"abc12", "abc12", LENGTH}};
        for (String[] c : cases) {
            type(second, R.id.et_new_pwd, c[0]);
            type(second, R.id.et_new_again_pwd, c[1]);
            click(second, R.id.rb_ok);
            assertEquals(c[2], error(second));
        }
    }

    /** J31: the user center's row opens the screen; the old password is checked by the backend. */
    @Test
    public void changePassword() {
        Activity center = userCenter();
        Activity login = loginFrom(center);
        login(login, "13800138000", "123456");
        closed(center, login);
        click(center, R.id.ll_update_pwd);
        Activity update = next(center, FragmentUpdatePwd.class);
        String[][] cases = {{"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新的密码"},
                {"123456", "abc123", "", "请再次输入新的密码"}, {"123456", "abc123", "abc12", DIFFERENT},
                {"123456", "abc12", "abc12", LENGTH}};
        for (String[] c : cases) {
            type(update, R.id.et_src_pwd, c[0]);
            type(update, R.id.et_new_pwd, c[1]);
            type(update, R.id.et_new_again_pwd, c[2]);
            // Typing alone already shows the case's error, except in the all-empty first case
            // where nothing is shown yet. The tap must then show the same text.
            assertEquals(c[0].isEmpty() ? "" : c[3], error(update));
            click(update, R.id.rb_ok);
            assertEquals(c[3], error(update));
        }
        // A wrong original password passes every local check, so only the server refuses it, and
        // the screen stays open.
        type(update, R.id.et_src_pwd, "654321");
        type(update, R.id.et_new_pwd, "abc123");
        type(update, R.id.et_new_again_pwd, "abc123");
        click(update, R.id.rb_ok);
        waitForToast("原密码错误");
        assertFalse(update.isFinishing());
        // Only the original password is retyped; the new-password fields keep the valid values
        // from before.
        type(update, R.id.et_src_pwd, "123456");
        click(update, R.id.rb_ok);
        waitForToast("密码修改成功");
        waitFor(update::isFinishing);
        // The user stays logged in after the change.
        assertTrue(UserHelper.isLogin());
    }
}
