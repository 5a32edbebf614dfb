package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.common.ui.fragment.FragmentConfig;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentUserCenter;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the account tests: host screens, the login gate, SMS codes. */
public abstract class AccountTestBase extends AppTestBase {

    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** Opens the fragment in the host activity, with the extras CommonRouter puts. */
    protected Activity open(Class<? extends FragmentBind> cls, Bundle params) {
        Intent intent = new Intent(app(), ActivityCommonBindFragment.class)
                .putExtras(FragmentConfig.getConfig(cls.getName(), params));
        return launch(ActivityCommonBindFragment.class, intent);
    }

    protected Fragment fragment(Activity host) {
        return ((AppCompatActivity) host).getSupportFragmentManager()
                .findFragmentById(R.id.fl_bind_fragment_container);
    }

    /** Follows the next screen and checks which fragment it hosts. */
    protected Activity next(Activity from, Class<? extends FragmentBind> cls) {
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Activity child = follow(from);
        if (forResult != null) {
            requestCodes.put(child, forResult.requestCode);
        }
        assertEquals(cls, fragment(child).getClass());
        return child;
    }

    /** The user center, then the login screen its name row opens. */
    protected Activity userCenter() {
        return open(FragmentUserCenter.class, null);
    }

    protected Activity loginFrom(Activity center) {
        click(center, R.id.tv_username);
        return next(center, FragmentLogin.class);
    }

    /**
     * Waits until the screen has set its result and closed, then hands it back under the request
     * code it was started with (Robolectric maps result intents by filter, extras ignored, so
     * returnResult mixes up two open host screens).
     */
    protected void closed(Activity from, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(from).callOnActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String error(Activity screen) {
        return text(screen, R.id.tv_error);
    }

    /** Requests a code for the phone on the screen and types it in, once the reply is in. */
    protected String requestCode(Activity screen, String phone) {
        ShadowToast.reset();
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_get_code);
        waitFor(() -> toast() != null && toast().startsWith("验证码已发送"));
        String code = server.lastSmsCode(phone);
        type(screen, R.id.et_code, code);
        return code;
    }

    /** A short phone is refused as typed and on submit; once a code is sent, so is an empty code. */
    protected void phoneAndCodeChecks(Activity screen, String phone) {
        type(screen, R.id.et_phone, "1380013800");
        assertEquals("请输入正确的手机号", error(screen));
        click(screen, R.id.rb_ok);
        assertEquals("请输入正确的手机号", error(screen));
        requestCode(screen, phone);
        type(screen, R.id.et_code, "");
        assertEquals("请输入验证码", error(screen));
        click(screen, R.id.rb_ok);
        assertEquals("请输入验证码", error(screen));
    }

    /** Sends the screen with no code ("请输入验证码"), a wrong one ("验证码错误"), then the code sent. */
    protected void submitCode(Activity screen, String phone) {
        type(screen, R.id.et_code, "");
        click(screen, R.id.rb_ok);
        assertEquals("请输入验证码", error(screen));
        type(screen, R.id.et_code, "x");
        click(screen, R.id.rb_ok);
        waitForToast("验证码错误");
        type(screen, R.id.et_code, server.lastSmsCode(phone));
        click(screen, R.id.rb_ok);
    }

    protected void login(Activity screen, String phone, String password) {
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_code, password);
        click(screen, R.id.rb_ok);
    }
}
