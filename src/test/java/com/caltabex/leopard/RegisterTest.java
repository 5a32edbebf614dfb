/*
 * Checks registration, phone binding and the password rules by driving the account screens through
 * their views against the test server. register goes from the user centre to login, then to the
 * register screen and the set-password screen. It then checks that each screen closes back into
 * the one that opened it and that the centre shows the new phone. verifyPhone and
 * setPasswordChecks each open one screen directly and check its error texts, its code check and
 * what it returns.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.os.Bundle;

import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.ui.fragment.FragmentCheckPhone;
import com.caltabex.leopard.ui.fragment.FragmentRegister;
import com.caltabex.leopard.ui.fragment.FragmentSetPwd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTestBase {

    /** J26: code checked, password set, then logged in; register and login both close. */
    @Test
    public void register() {
        Activity center = userCenter();
        Activity login = loginFrom(center);
        click(login, R.id.tv_register);
        Activity register = next(login, FragmentRegister.class);
        click(register, R.id.rb_ok);
        // Submitting with no phone must show the phone error before any code is requested.
        assertEquals("请输入正确的手机号", error(register));
        requestCode(register, "13600136000");
        submitCode(register, "13600136000");
        // The set-password screen starts only after the code reply is handled, so the test waits
        // until it is queued before taking it with next.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Activity setPwd = next(register, FragmentSetPwd.class);
        type(setPwd, R.id.et_new_pwd, "abc123");
        type(setPwd, R.id.et_new_again_pwd, "abc123");
        click(setPwd, R.id.rb_ok);
        // The closes are checked from the innermost screen out: set-password into register,
        // register into login, then login into the centre.
        closed(register, setPwd);
        assertEquals("注册成功", toast());
        closed(login, register);
        closed(center, login);
        // startsWith leaves room for any text the username view shows after the phone.
        assertTrue(text(center, R.id.tv_username).startsWith("13600136000"));
    }

    /** J28: phone binding checks its fields and the code, then returns the phone. */
    @Test
    public void verifyPhone() {
        Bundle title = new Bundle();
        title.putString("Title", "请绑定手机号");
        Activity check = open(FragmentCheckPhone.class, title);
        assertEquals("请绑定手机号", text(check, R.id.tv_title));
        phoneAndCodeChecks(check, "13800138000");
        type(check, R.id.et_code, "x");
        click(check, R.id.rb_ok);
        waitForToast("验证码错误");
        // A wrong code leaves the screen open, so no result is set yet.
        assertFalse(check.isFinishing());
        // The right code is the last one the server holds for this phone, read back through
        // server.lastSmsCode.
        type(check, R.id.et_code, server.lastSmsCode("13800138000"));
        click(check, R.id.rb_ok);
        waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The bound phone comes back in the result intent and is read through
        // FragmentCheckPhone.getPhone.
        assertEquals("13800138000", FragmentCheckPhone.getPhone(shadowOf(check).getResultIntent()));
    }

    /** J29: the password checks, live and on submit; the backend wants a verified phone first. */
    @Test
    public void setPasswordChecks() {
        Activity setPwd = open(FragmentSetPwd.class, null);
        click(setPwd, R.id.rb_ok);
        assertEquals("请输入登录密码", error(setPwd));
        // The error updates as each field changes and shows the first failing rule: empty
        // password, empty repeat, mismatch, then length; "abc12" has 5 characters, one short of
        // the minimum 6.
        type(setPwd, R.id.et_new_pwd, "abc12");
        assertEquals("请再次输入登录密码", error(setPwd));
        type(setPwd, R.id.et_new_again_pwd, "abc13");
        assertEquals("2次输入的密码不一样，请重新输入", error(setPwd));
        type(setPwd, R.id.et_new_again_pwd, "abc12");
        assertEquals("密码长度为6-15位", error(setPwd));
        // Submitting runs the same checks again and keeps the length error.
        click(setPwd, R.id.rb_ok);
        assertEquals("密码长度为6-15位", error(setPwd));
        // 6 and 15 characters pass (the fields take no more than 15).
        for (String pwd : new String[]{"abc123", "abcdefghij12345"}) {
            type(setPwd, R.id.et_new_pwd, pwd);
            type(setPwd, R.id.et_new_again_pwd, pwd);
            assertEquals(pwd, "", error(setPwd));
        }
        // Clearing only the first field brings back the empty-password error on submit, although
        // the repeat field still holds a value.
        type(setPwd, R.id.et_new_pwd, "");
        click(setPwd, R.id.rb_ok);
        assertEquals("请输入登录密码", error(setPwd));
        type(setPwd, R.id.et_new_pwd, "abc123");
        type(setPwd, R.id.et_new_again_pwd, "abc123");
        click(setPwd, R.id.rb_ok);
        // The pair passes every local check, so this refusal comes from the server's reply; the
        // screen stays open and the user stays logged out.
        waitForToast("请先验证手机号");
        assertFalse(setPwd.isFinishing());
        assertFalse(UserHelper.isLogin());
    }
}
