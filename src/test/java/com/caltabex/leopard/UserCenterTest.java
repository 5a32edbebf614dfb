/*
 * Exercises the user center screen under Robolectric against the test server: reaching it from the
 * splash screen, how it looks logged out and logged in, renaming, logging out and the cache row.
 * Tests log in either through the login screen or through login(), which calls the app's Api and
 * passes a successful result to UserHelper.loginSuccess. The helpers are static and take an
 * AppTestBase, so another test class can call them too. The screen picks up a login or logout made
 * elsewhere when it is resumed, which is why pauseAndResume follows each such change while it is
 * open.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.pojo.BaseBean;
import com.caltabex.leopard.pojo.UserBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.CommonRequest;
import com.caltabex.leopard.request.SimpleRequest;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.activity.ActivityStart;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentUserCenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 user center, J32 nickname, J34 logout, J35 clear cache. */
public class UserCenterTest extends AppTestBase {

    /**
     * Running before each test means isLogin, getUser and the logged-out label start with no user,
     * whatever an earlier test logged in.
     */
    @Before
    public void forgetUser() {
        // The cached user is static; a new test starts with empty preferences.
        UserHelper.refresh();
    }

    /** Splash → main screen → overflow item "个人中心" → the user center host. */
    static ActivityCommonBindFragment openUserCenter(AppTestBase t) {
        // The splash screen starts the next screen by itself; waiting until an intent is queued
        // gives follow one to pick up.
        ActivityStart start = t.launch(ActivityStart.class, null);
        t.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        ActivityMain main = t.follow(start);
        // Fires the handler of the overflow item id_user directly, without opening the overflow
        // menu; the flags are 0.
        main.mToolbar.getMenu().performIdentifierAction(R.id.id_user, 0);
        ActivityCommonBindFragment host = t.follow(main);
        // The host activity can hold different fragments, so the container is checked for
        // FragmentUserCenter before anything else is asserted.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container)
                instanceof FragmentUserCenter);
        return host;
    }

    /** Logs in through the app's Api and UserHelper, as FragmentLogin does. */
    static void login(AppTestBase t, String phone, String password) {
        login(t, listener -> Api.loginByAccount(null, phone, password, listener));
    }

    /**
     * Only onSuccess is overridden, so this helper acts only on a successful call: the returned
     * user goes to UserHelper.loginSuccess together with a plain activity built here.
     */
    static void login(AppTestBase t, Consumer<OnLoadListener<UserBean>> call) {
        Activity loginScreen = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(new OnLoadListener<UserBean>() {
            @Override
            public void onSuccess(String tag, UserBean user) {
                UserHelper.loginSuccess(loginScreen, user);
            }
        });
        // Returns once that activity is finishing, as loginSuccess leaves it, so the user is
        // stored before the caller goes on.
        t.waitFor(loginScreen::isFinishing);
    }

    /**
     * Only View.VISIBLE counts, so INVISIBLE and GONE both give false; an id missing from the
     * current layout makes findViewById return null and this throw.
     */
    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The picture Glide shows in the view once loaded, or null while loading. */
    static Object shownPicture(ImageView view) {
        // Glide keeps the view's current Request in the view tag; any other tag object makes this
        // cast throw.
        Request request = (Request) view.getTag();
        // With no request yet, or one still loading, the result is null, so callers poll until it
        // turns non-null.
        if (request == null || !request.isComplete()) return null;
        try {
            // model is the object passed to Glide's load call, read by reflection from the
            // request's own class; for the avatar it is the URL string compared in the first test.
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The screen goes to the background and comes back. */
    static void pauseAndResume(Activity activity) {
        // Pausing then resuming runs the screen's onPause and onResume, where the user center
        // shows a changed login state; idling the main looper then runs whatever those callbacks
        // posted.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recently shown dialog must be a support AlertDialog, or the cast throws
     * ClassCastException.
     */
    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(AlertDialog dialog, int which) {
        // Idling the main looper after the click lets the button's listener and anything it posted
        // finish before the caller asserts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userCenterLoggedOutThenLoggedInThroughLogin() {
        ActivityCommonBindFragment host = openUserCenter(this);
        // Logged out, the name row shows the login prompt and the logout row, change-password row
        // and divider are hidden.
        assertEquals("立即登录/注册", text(host, R.id.tv_username));
        assertFalse(visible(host, R.id.ll_login_out) || visible(host, R.id.ll_update_pwd) || visible(host, R.id.view_line));

        click(host, R.id.tv_username);
        ActivityCommonBindFragment login = follow(host);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container)
                instanceof FragmentLogin);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_code, "123456");
        click(login, R.id.rb_ok);
        // The login screen finishes itself on success; returnResult then hands its result back to
        // the host, which shows the logged-in user.
        waitFor(login::isFinishing);
        returnResult(host, login);

        // Logged in, the label is the account's nickname, a space and the modify link.
        assertEquals("小豹 修改", text(host, R.id.tv_username));
        assertTrue(visible(host, R.id.ll_login_out) && visible(host, R.id.ll_update_pwd) && visible(host, R.id.view_line));
        ImageView avatar = host.findViewById(R.id.civ_header);
        // The avatar loads asynchronously; once Glide completes, its model is the server base
        // followed by the icon path.
        waitFor(() -> shownPicture(avatar) != null);
        assertEquals(server.baseUrl() + "/img/avatar_u1.png", shownPicture(avatar));
    }

    @Test
    public void userWithoutNicknameShowsPhoneAndScreenRedrawsOnReturn() {
        // A user made by an SMS-code login has no nickname yet.
        Api.getSmsCode(null, SimpleRequest.get().put("phoneNumber", "13600136000"), new OnLoadListener<String>() {
            @Override
            public void onSuccess(String tag, String data) {
            }
        });
        // Polls until the server has recorded a code for this phone, which the login then sends
        // back.
        waitFor(() -> server.lastSmsCode("13600136000") != null);
        login(this, listener -> Api.loginByPhone(null, "13600136000", server.lastSmsCode("13600136000"), listener));

        ActivityCommonBindFragment host = openUserCenter(this);
        // With no nickname, the phone number takes its place before the modify link.
        assertEquals("13600136000 修改", text(host, R.id.tv_username));

        // Logged out elsewhere: the screen shows it when it comes back.
        UserHelper.loginOut();
        pauseAndResume(host);
        assertEquals("立即登录/注册", text(host, R.id.tv_username));
        assertFalse(visible(host, R.id.ll_login_out));
    }

    @Test
    public void changeNickname() {
        login(this, "13800138000", "123456");
        ActivityCommonBindFragment host = openUserCenter(this);
        TextView name = host.findViewById(R.id.tv_username);
        Spanned shown = (Spanned) name.getText();
        // The name text is a Spanned whose first ClickableSpan must cover exactly the modify word;
        // with no span at all, indexing [0] throws.
        ClickableSpan modify = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        assertEquals("修改", shown.subSequence(shown.getSpanStart(modify), shown.getSpanEnd(modify)).toString());

        // Calling the span's onClick skips touch handling on the TextView and opens the rename
        // dialog at once.
        modify.onClick(name);
        AlertDialog dialog = latestAlert();
        // Confirming with an empty field gives the empty-nickname toast; the dialog is then opened
        // again for real input.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("昵称不能为空", toast());

        modify.onClick(name);
        dialog = latestAlert();
        assertEquals("修改昵称", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The input is found by searching the dialog's view tree for the first EditText.
        EditText input = findEdit(dialog.getWindow().getDecorView());
        assertEquals("请输入昵称", input.getHint().toString());
        // Fourteen characters are typed and twelve kept: the field holds at most 12, so the last
        // two are dropped.
        input.setText("新的昵称新的昵称新的昵称超长");
        assertEquals("新的昵称新的昵称新的昵称", input.getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The label changes only after the server call returns, hence the wait; the trailing space
        // separates the name from the modify link.
        waitFor(() -> name.getText().toString().startsWith("新的昵称新的昵称新的昵称 "));
        assertEquals("新的昵称新的昵称新的昵称", BaseBean.<UserBean>get(UserBean.class).getNickName());
    }

    /**
     * Depth-first, children in order; the first EditText found wins, and null means there is none.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void logoutTellsBackendAndClearsUserEvenWhenBackendFails() throws Exception {
        login(this, "13800138000", "123456");
        // The session is read before logout so the server can be asked afterwards whether it still
        // accepts it.
        String session = CommonRequest.getSessionId();
        ActivityCommonBindFragment host = openUserCenter(this);

        click(host, R.id.ll_login_out);
        AlertDialog dialog = latestAlert();
        assertEquals("确定要退出登录吗？", message(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UserHelper.isLogin());

        click(host, R.id.ll_login_out);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "立即登录/注册".equals(text(host, R.id.tv_username)));
        assertFalse(UserHelper.isLogin() || visible(host, R.id.ll_login_out));
        assertEquals("", CommonRequest.getSessionId());
        // A call with the old session must come back with the session-not-valid code, showing the
        // logout reached the server and was not only local.
        assertTrue(post("/v1/user/updateNickName", "sessionId=" + session + "&nickName=x")
                .contains("user.session.notvalid"));

        // Backend down: the user is logged out all the same, without an error toast.
        login(this, "13800138000", "123456");
        pauseAndResume(host);
        assertTrue(visible(host, R.id.ll_login_out));
        // With the server stopped the logout request cannot succeed, yet the local user and
        // session must still be cleared.
        server.stop();
        click(host, R.id.ll_login_out);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "立即登录/注册".equals(text(host, R.id.tv_username)));
        assertFalse(UserHelper.isLogin());
        assertEquals("", CommonRequest.getSessionId());
        assertNull(toast());
    }

    /**
     * Setting doOutput and writing a body makes HttpURLConnection send a POST; the reply is
     * decoded as UTF-8, and an HTTP error status makes getInputStream throw instead of returning
     * the error body.
     */
    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void clearCacheRow() {
        ActivityCommonBindFragment host = openUserCenter(this);
        click(host, R.id.ll_clean);
        assertEquals("清理完毕！", toast());
    }
}
