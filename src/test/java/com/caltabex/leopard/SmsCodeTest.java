/*
 * Checks the code button on the four screens that have one: the request, the toast it shows, the
 * 60-second countdown, and the checks and failure path that give the button back. screens builds
 * the screens in a fixed order, and the message arrays in each test follow that order index by
 * index.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.caltabex.leopard.ui.fragment.FragmentCheckPhone;
import com.caltabex.leopard.ui.fragment.FragmentRegister;
import com.caltabex.leopard.ui.fragment.FragmentRestPwdFirst;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SmsCodeTest extends AccountTestBase {

    private static final String PHONE = "13800138000";

    /** The four screens with a code button: login (code mode), register, phone binding, reset. */
    private Activity[] screens() {
        // Register and reset are both opened from the same login screen, which is then switched to
        // code login; phone binding is opened directly with a title.
        Activity login = loginFrom(userCenter());
        click(login, R.id.tv_register);
        Activity register = next(login, FragmentRegister.class);
        click(login, R.id.tv_forget_pwd);
        Activity reset = next(login, FragmentRestPwdFirst.class);
        click(login, R.id.tv_code_login);
        Bundle title = new Bundle();
        title.putString("Title", "请绑定手机号");
        return new Activity[]{login, register, open(FragmentCheckPhone.class, title), reset};
    }

    /** J24: the code is sent, the button counts down in seconds and comes back after a minute. */
    @Test
    public void requestCodeOnEachScreen() {
        // The last two screens mask the phone in the toast, keeping its first three and last four
        // digits.
        String[] sent = {"验证码已发送", "验证码已发送", "验证码已发送至138****8000", "验证码已发送至138****8000"};
        Activity[] screens = screens();
        for (int i = 0; i < screens.length; i++) {
            TextView button = screens[i].findViewById(R.id.tv_get_code);
            assertEquals("获取验证码", button.getText().toString());
            requestCode(screens[i], PHONE);
            assertEquals(sent[i], toast());
            assertNotNull(server.lastSmsCode(PHONE));
            assertEquals("60秒", button.getText().toString());
            assertFalse(button.isEnabled());
            // After 10 s the label reads 50 seconds; 51 s more makes 61 s in total, past the
            // 60-second countdown, so the button is back and enabled.
            pass(10_000);
            assertEquals("50秒", button.getText().toString());
            pass(51_000);
            assertEquals("获取验证码", button.getText().toString());
            assertTrue(button.isEnabled());
        }
    }

    /** J24 checks before sending, and a refused request gives the button back at once. */
    @Test
    public void checksAndRefusal() {
        Activity[] screens = screens();
        String[] phoneError = {"手机号不正确", "请输入正确的手机号", "手机号不正确", "请输入正确的手机号"};
        // The first click unticks the agreement so the request is refused; the second click ticks
        // it again.
        click(screens[0], R.id.tv_agree);
        type(screens[0], R.id.et_phone, PHONE);
        click(screens[0], R.id.tv_get_code);
        assertEquals("请勾选服务协议", error(screens[0]));
        click(screens[0], R.id.tv_agree);
        // With the server stopped, a valid phone gets past the local checks and the request fails
        // with the network error.
        server.stop();
        for (int i = 0; i < screens.length; i++) {
            TextView button = screens[i].findViewById(R.id.tv_get_code);
            // Ten digits, one short of a full phone number, fail the local check and leave the
            // button enabled.
            type(screens[i], R.id.et_phone, "1380013800");
            click(button);
            assertEquals(phoneError[i], error(screens[i]));
            assertTrue(button.isEnabled());
            type(screens[i], R.id.et_phone, PHONE);
            // Reset so the wait below sees only the toast of this failed request.
            ShadowToast.reset();
            click(button);
            waitFor(() -> toast() != null);
            assertEquals("网络连接错误", toast());
            assertEquals("获取验证码", button.getText().toString());
            assertTrue(button.isEnabled());
        }
    }
}
