/*
 * Checks how the client carries a server session from call to call and drops the login once the
 * server rejects it. One test logs in through the UI, loads messages, then restarts the server on
 * the same port so its sessions are gone, and expects the login prompt. The other points the calls
 * at a local HttpServer through the leopard.api property and feeds it scripted replies in order.
 * It then compares the callback log with the sessionId each request body carried. The bodies and
 * log fields are shared by the server handler, the listener and the assertions.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.common.ui.fragment.FragmentConfig;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.pojo.UserBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentMessage;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J49 session keeping and the forced logout. */
public class SessionTest extends AppTestBase {

    /**
     * Starts the common host activity with the config naming the fragment class it should show.
     */
    private Activity open(Class<?> cls) {
        return launch(ActivityCommonBindFragment.class, new Intent(app(), ActivityCommonBindFragment.class)
                .putExtras(FragmentConfig.getConfig(cls.getName(), null)));
    }

    @Test
    public void loginSessionCarriesCallsUntilTheServerDropsIt() {
        UserHelper.refresh();
        Activity login = open(FragmentLogin.class);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_code, "123456");
        click(login, R.id.rb_ok);
        // The login screen finishes once the login reply has been handled.
        waitFor(login::isFinishing);

        // The messages of the user come with the session the login reply gave.
        Activity messages = open(FragmentMessage.class);
        FragmentCommonList list = (FragmentCommonList) AppStartTest.fragment(messages);
        // A non-empty adapter means the messages call succeeded with the session from the login
        // reply.
        waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());

        // The backend restarts and forgets its sessions: the user is logged out.
        int port = server.port();
        server.stop();
        server = StubServer.start(port);
        Activity again = open(FragmentMessage.class);
        // The prompt is found by scanning the decor view for a shown TextView with exactly this
        // text.
        waitFor(() -> AppStartTest.find(again.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && "请先登录".equals(((TextView) v).getText().toString())) != null);
        assertFalse(UserHelper.isLogin());
    }

    /**
     * Request bodies in arrival order; the handler also uses its size as the index of the next
     * reply, so reply n answers the n-th request.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * One entry per callback: "ok" on success, otherwise the code, a space and the message.
     */
    private final List<String> log = new ArrayList<>();
    private final OnLoadListener<Object> listener = new OnLoadListener<Object>() {
        @Override
        public void onSuccess(String msg, Object data) {
            log.add("ok");
        }

        @Override
        public void onError(int code, String msg) {
            log.add(code + " " + msg);
        }
    };

    @SuppressWarnings("unchecked")
    private <T> OnLoadListener<T> l() {
        return (OnLoadListener<T>) (OnLoadListener<?>) listener;
    }

    /** Runs the calls in turn against an endpoint that gives the replies and records each body. */
    private void calls(List<String> replies, Runnable... calls) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            // The lock keeps choosing a reply and recording its body as one step; a request beyond
            // the scripted replies makes get throw in the handler.
            synchronized (bodies) {
                out = replies.get(bodies.size()).getBytes(StandardCharsets.UTF_8);
                bodies.add(body);
            }
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        // The calls below reach this server through the leopard.api property, under the /message
        // path.
        System.setProperty("leopard.api", "http://127.0.0.1:" + http.getAddress().getPort() + "/message");
        try {
            for (Runnable call : calls) {
                // Each call is awaited until the listener logs one more entry, so the calls run
                // strictly in turn and bodies line up with replies.
                int n = log.size();
                call.run();
                waitFor(() -> log.size() > n);
            }
        } finally {
            // The server is stopped even when a wait or a call fails.
            http.stop(0);
        }
    }

    /**
     * Reads sessionId from a JSON request body, or null when the body has none.
     */
    private static String sid(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        return json.has("sessionId") ? json.get("sessionId").getAsString() : null;
    }

    @Test
    public void repliesSetTheSessionErrorsJoinAndSessionErrorsLogOut() throws Exception {
        // A logged-in user is saved straight from JSON, so no login request is needed before the
        // scripted calls.
        new Gson().fromJson("{\"userId\":\"u1\",\"loginFlag\":true,\"loginStatus\":9}", UserBean.class).save();
        UserHelper.refresh();
        assertTrue(UserHelper.isLogin());
        List<String> replies = List.of(
                "{\"retCode\":\"0\",\"sessionId\":\"s1\",\"data\":[]}",
                "{\"retCode\":\"0\",\"sessionId\":\"null\",\"data\":[]}",
                "{\"retCode\":\"1\",\"retMsg\":\"参数错误\",\"errors\":[\"a不能为空\",\"b不能为空\"],\"sessionId\":\"s2\"}",
                "{\"retCode\":\"1\",\"retMsg\":\"账号或密码错误\",\"errors\":[]}",
                "{\"retCode\":\"SYSTEM.SESSION.NOTVALID\",\"retMsg\":\"会话失效\"}",
                "{\"retCode\":\"0\",\"data\":[]}");
        calls(replies, () -> Api.banner(null, l()), () -> Api.banner(null, l()), () -> Api.config(null, l()),
                () -> Api.loginByAccount(null, "1", "2", l()), () -> Api.banner(null, l()), () -> Api.banner(null, l()));
        // Trace of the third reply: retCode 1 with errors a and b is logged as "1 " plus both
        // errors joined by a newline, in place of retMsg; the session error is logged with code
        // -999.
        assertEquals("[ok, ok, 1 a不能为空\nb不能为空, 1 账号或密码错误, -999 会话失效, ok]", log.toString());
        // No session at first; s1 kept through "null", s2 from a failed reply; none on config and
        // account login, none after the session error.
        assertEquals(Arrays.asList(null, "s1", null, null, "s2", null),
                bodies.stream().map(SessionTest::sid).collect(Collectors.toList()));
        // The session error logs the user out and shows its message as a toast.
        assertFalse(UserHelper.isLogin());
        assertEquals("会话失效", toast());
    }
}
