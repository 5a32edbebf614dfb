/*
 * Tests the my-messages list and what happens when the session is lost. The file also holds static
 * helpers that MyListsTest uses too. main logs out and opens the main screen, menu fires a toolbar
 * item, and logIn completes the login a route opened and returns the screen opened after it.
 * fragment, row and shows find the hosted fragment and a list row by its text. post and item query
 * the stub backend directly with the app's session id, so a test can check the state the app
 * changed there.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltabex.common.ui.activity.ActivityWeb;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.request.CommonRequest;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.activity.ActivityStart;
import com.caltabex.leopard.ui.fragment.FragmentMessage;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.fast.library.utils.UIUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38 my messages and J49 a lost session, from the main screen's menu. */
public class MessageTest extends AppTestBase {

    @Test
    public void unreadMessageWithLinkIsMarkedReadAndOpened() {
        ActivityMain main = main(this);
        menu(main, R.id.id_message);
        Activity screen = logIn(this, main);
        FragmentMessage list = fragment(screen);
        assertEquals("我的消息", text(screen, R.id.tv_custom_title));
        waitFor(() -> row(list, "系统通知") != null);
        // The first page holds three messages.
        assertEquals(3, list.getAdapter().getItemCount());
        // Read markers only on messages with a link: read grey, unread blue.
        assertEquals(UIUtils.getColor(R.color.c_9f9f9f), readMarker(list, "欢迎加入").getCurrentTextColor());
        assertEquals(UIUtils.getColor(R.color.c_318afd), readMarker(list, "新番提醒").getCurrentTextColor());
        assertEquals(View.GONE, readMarker(list, "系统通知").getVisibility());

        // A message without a link opens nothing when tapped.
        click(row(list, "系统通知"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        click(row(list, "新番提醒"));
        // Tapping a linked message turns its marker grey right away, before the web screen opens.
        assertEquals(UIUtils.getColor(R.color.c_9f9f9f), readMarker(list, "新番提醒").getCurrentTextColor());
        ActivityWeb web = follow(screen);
        assertEquals("新番提醒", text(web, R.id.tv_custom_title));
        // The read call reaches the backend asynchronously, so the test polls until message m2 has
        // both flags set there.
        waitFor(() -> {
            JsonObject m = item(post("/v1/message/my"), "messageId", "m2");
            return m.get("viewFlag").getAsBoolean() && m.get("immViewFlag").getAsBoolean();
        });
    }

    @Test
    public void lostSessionLogsOutAndShowsTheMessage() {
        ActivityMain main = main(this);
        menu(main, R.id.id_message);
        Activity screen = logIn(this, main);
        waitFor(() -> row(fragment(screen), "新番提醒") != null);
        // A restarted backend no longer knows the session.
        server.stop();
        server = StubServer.start();
        System.setProperty("leopard.api", server.baseUrl());

        menu(main, R.id.id_message);
        Activity again = follow(main);
        // The error-state view only exists once the failed call has been handled, so the test
        // waits for it to appear.
        waitFor(() -> again.findViewById(R.id.tv_error_state) != null);
        assertEquals("请先登录", text(again, R.id.tv_error_state));
        // The refused call logged the user out, so the next open of messages goes to the login
        // screen.
        assertFalse(UserHelper.isLogin());
        menu(main, R.id.id_message);
        assertTrue(fragment(follow(main)) instanceof FragmentLogin);
    }

    private TextView readMarker(FragmentCommonList list, String title) {
        return row(list, title).findViewById(R.id.tv_read);
    }

    // Steps shared by the tests of these screens.

    /** From the start screen to the main screen, no one logged in (the user is cached in a static field). */
    static ActivityMain main(AppTestBase t) {
        // The user is cached in a static field, so logging out here keeps a user left by an
        // earlier test from leaking in.
        UserHelper.loginOut();
        Activity start = t.launch(ActivityStart.class, new Intent());
        t.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return t.follow(start);
    }

    static void menu(ActivityMain main, int id) {
        main.mToolbar.getMenu().performIdentifierAction(id, 0);
        // Idling the main looper runs the navigation posted by the menu action, so follow can find
        // the started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the login screen a route opened from `from`, logs in; returns the screen the route opens then. */
    static <T extends Activity> T logIn(AppTestBase t, Activity from) {
        // follow takes the login screen the route just started; the phone and code are then filled
        // in and submitted.
        Activity login = t.follow(from);
        t.type(login, R.id.et_phone, "13800138000");
        t.type(login, R.id.et_code, "123456");
        t.click(login, R.id.rb_ok);
        t.waitFor(login::isFinishing);
        // Handing the login's result back to from lets the route open its target, which is then
        // followed and returned.
        t.returnResult(from, login);
        return t.follow(from);
    }

    @SuppressWarnings("unchecked")
    static <T> T fragment(Activity host) {
        // The fragment is looked up in the fl_bind_fragment_container slot of the host. The cast
        // to T is unchecked, so a wrong type fails only where the caller uses it.
        return (T) ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container);
    }

    /** The row of the list that shows the text, or null. */
    static View row(FragmentCommonList list, String text) {
        ViewGroup rv = list.mRecyclerView;
        // Only rows attached to the RecyclerView are searched, so a row scrolled out of view gives
        // null as well.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        return null;
    }

    static boolean shows(View v, String text) {
        // A depth-first search: true when this view or any descendant is a TextView whose text
        // equals the given text exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** What the backend answers the app's session for a list call (first page). */
    JsonObject post(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The form body carries only the URL-encoded sessionId, which is the app's current
                // session taken from CommonRequest.
                out.write(("sessionId=" + URLEncoder.encode(CommonRequest.getSessionId(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            // The IOException is wrapped so that lambdas passed to waitFor can call post without
            // declaring it.
            throw new RuntimeException(e);
        }
    }

    static JsonObject item(JsonObject reply, String key, String value) {
        // The first item under data.items whose key has the given string value is returned, or
        // null if none matches.
        for (JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("items")) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
