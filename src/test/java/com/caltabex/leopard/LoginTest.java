/*
 * Robolectric tests of login as reached from the user center: a guarded row sends the user through
 * the login screen, password and SMS-code logins succeed, input checks fire, and the service
 * agreement box gates both the login and register screens. Each step uses AccountTestBase helpers
 * that start a screen, follow the activity it starts, and hand a finished screen's result back to
 * its caller so the caller's flow goes on as it does in the app. Login state is kept in
 * UserHelper. It survives from one step of a test to the next, so a later click in the same test
 * already sees a logged-in user.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.ui.activity.ActivityWeb;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentMyZan;
import com.caltabex.leopard.ui.fragment.FragmentRegister;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTestBase {

    /** J37: a protected row opens login first; cancelled, nothing; logged in, the screen itself. */
    @Test
    public void protectedScreenWaitsForLogin() {
        Activity center = userCenter();
        click(center, R.id.ll_dianzan);
        // With no user, the guarded row starts the login screen instead of its target; next
        // asserts that the started activity hosts FragmentLogin.
        Activity login = next(center, FragmentLogin.class);
        login.onBackPressed();
        // The login was cancelled, so the result handed back to the center carries no login, and
        // the center starts nothing after it.
        returnResult(center, login);
        assertNull(shadowOf(center).peekNextStartedActivity());

        click(center, R.id.ll_dianzan);
        login = next(center, FragmentLogin.class);
        // login fills in the phone and password and submits. closed then checks that the login
        // screen finished and returned its result to the center.
        login(login, "13800138000", "123456");
        closed(center, login);
        // The successful login lets the gate go on to the screen the row was meant to open.
        next(center, FragmentMyZan.class);
        // Logged in, the gate opens the screen at once.
        click(center, R.id.ll_dianzan);
        next(center, FragmentMyZan.class);
    }

    /** J23: phone and password log in, the login closes and the user center shows the user. */
    @Test
    public void logInWithPassword() {
        Activity center = userCenter();
        // Before any login, the username view shows the login/register prompt.
        assertEquals("立即登录/注册", text(center, R.id.tv_username));
        Activity login = loginFrom(center);
        login(login, "13800138000", "123456");
        closed(center, login);
        assertTrue(text(center, R.id.tv_username).startsWith("小豹"));
        // The change-password row is only shown for a logged-in user.
        assertTrue(center.findViewById(R.id.ll_update_pwd).isShown());
    }

    /** J23 checks: agreement, phone format, empty password, backend refusal, incomplete user. */
    @Test
    public void passwordLoginChecks() {
        Activity login = loginFrom(userCenter());
        // A ten-digit number already fails the phone-format check.
        type(login, R.id.et_phone, "1380013800");
        assertEquals("请输入正确的手机号", error(login));
        type(login, R.id.et_phone, "13800138000");
        // Once the phone is valid, the empty password is reported. Submitting changes nothing, so
        // the phone is checked first and the password second.
        assertEquals("请输入登录密码", error(login));
        click(login, R.id.rb_ok);
        assertEquals("请输入登录密码", error(login));
        // tv_agree toggles the agreement box, here unchecking it, since the box starts checked as
        // serviceAgreement asserts.
        click(login, R.id.tv_agree);
        type(login, R.id.et_code, "123456");
        click(login, R.id.rb_ok);
        assertEquals("请勾选服务协议", error(login));
        click(login, R.id.tv_agree);
        // Eleven digits that start with 2 still fail, so the phone check looks at more than the
        // length.
        type(login, R.id.et_phone, "23800138000");
        click(login, R.id.rb_ok);
        assertEquals("请输入正确的手机号", error(login));

        // A wrong password is refused by the backend, and its message comes as a toast.
        login(login, "13800138000", "000000");
        waitForToast("账号或密码错误");
        // An account the backend reports with another status is not kept.
        login(login, "13700137000", "777777");
        waitForToast("登录失败，请重新登录");
        // After a refused login the screen stays open and no user is stored.
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());
    }

    /** J25: phone and SMS code, from the login screen's code mode and from the register screen. */
    @Test
    public void logInWithSmsCode() {
        Activity center = userCenter();
        Activity login = loginFrom(center);
        click(login, R.id.tv_code_login);
        // Code mode changes the hint of et_code, so the same field takes either the password or
        // the SMS code.
        assertEquals("请输入验证码", ((EditText) login.findViewById(R.id.et_code)).getHint().toString());
        requestCode(login, "13800138000");
        submitCode(login, "13800138000");
        closed(center, login);
        assertTrue(text(center, R.id.tv_username).startsWith("小豹"));

        // Register screen: a new phone logs in (and is created) with its code; login closes too.
        login = open(FragmentLogin.class, null);
        click(login, R.id.tv_register);
        Activity register = next(login, FragmentRegister.class);
        requestCode(register, "13600136000");
        // The code was requested for a valid number, but the number is then made invalid before
        // submitting, and the register screen shows its own phone error.
        type(register, R.id.et_phone, "1360013600");
        click(register, R.id.tv_login);
        assertEquals("手机号不正确", error(register));
        type(register, R.id.et_phone, "13600136000");
        click(register, R.id.tv_login);
        // The register screen closes and returns to login. The login screen then finishes as well,
        // which waitFor polls for.
        closed(login, register);
        waitFor(login::isFinishing);
        assertEquals("13600136000", UserHelper.getUser().getPhoneNumber());
    }

    /** J36: the agreement link opens the page; the agreement box gates both screens. */
    @Test
    public void serviceAgreement() {
        Activity login = loginFrom(userCenter());
        click(login, R.id.tv_register);
        Activity register = next(login, FragmentRegister.class);
        // Both screens carry the same link, box and submit button, so one loop checks each of them
        // in turn.
        for (Activity screen : new Activity[]{login, register}) {
            assertEquals("《资讯服务协议》", text(screen, R.id.tv_service));
            click(screen, R.id.tv_service);
            // getNextStartedActivity consumes the started intent, so the next pass of the loop
            // only sees the start made by its own screen.
            Intent web = shadowOf(screen).getNextStartedActivity();
            assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
            CommonRouter.WebConfig config = web.getParcelableExtra("WEB_CONFIG");
            assertEquals("file:///android_asset/app_service.html", config.getUrl());

            CheckBox box = screen.findViewById(R.id.cbox);
            assertTrue(box.isChecked());
            click(screen, R.id.tv_agree);
            assertFalse(box.isChecked());
            type(screen, R.id.et_phone, "13800138000");
            type(screen, R.id.et_code, "123456");
            click(screen, R.id.rb_ok);
            assertEquals("请勾选服务协议", error(screen));
            // Only the register screen has the tv_login button, and that button is gated by the
            // agreement as well.
            if (screen == register) {
                click(screen, R.id.tv_login);
                assertEquals("请勾选服务协议", error(screen));
            }
            // With the phone cleared and the box checked again, the phone check now fails, which
            // shows the agreement no longer blocks.
            type(screen, R.id.et_phone, "");
            click(screen, R.id.tv_agree);
            assertTrue(box.isChecked());
            click(screen, R.id.rb_ok);
            assertEquals("请输入正确的手机号", error(screen));
        }
    }
}
