/*
 * Checks the rules of the app's HTTP layer against a JDK HttpServer on loopback in place of the
 * backend: the server records path, content type and body of each request and answers with the
 * current reply string. JUnit runs the superclass @Before first, so leopard.api set here replaces
 * the URL the base class set. Calls records what reaches the listener as log entries, and finished
 * waits for the finish entry while waitFor pumps the main looper. The tests cover JSON common
 * parameters, a multipart upload, an empty reply, a cancelled key and a refused connection.
 */
package com.caltabex.leopard;

import android.os.Looper;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.pojo.UploadFileBean;
import com.caltabex.leopard.request.Api;
import com.fast.library.HttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every call rests on, through Api/CommonApi with the processor the app registers,
 * against a local endpoint that records what arrives.
 */
public class HttpLayerTest extends AppTestBase {
    /**
     * A success reply with one config item, so a passing call ends with a list of size 1.
     */
    private static final String OK = "{\"retCode\":\"0\",\"data\":[{\"fieldName\":\"a\",\"fieldValue\":\"b\"}]}";

    private HttpServer endpoint;
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * These fields are written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String reply = OK;
    private volatile String path;
    private volatile String contentType;
    private volatile String body;

    @Before
    public void startEndpoint() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back below.
        endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoint.createContext("/", ex -> {
            path = ex.getRequestURI().getPath();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that the reply has no body, which is how the
            // empty-reply case is sent.
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
            // The counter goes up only after the exchange is closed, so a count of n means n
            // replies have been sent.
            hits.incrementAndGet();
        });
        endpoint.start();
        // The "/message" prefix is part of the base URL, which is why the recorded paths begin
        // with it.
        System.setProperty("leopard.api", "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/message");
    }

    @After
    public void stopEndpoint() {
        endpoint.stop(0);
        // Clears the URL so the next test class does not keep pointing at the stopped endpoint.
        System.clearProperty("leopard.api");
    }

    /** Records what reaches the app's listener. */
    static class Calls<T> extends OnLoadListener<T> {
        final List<String> log = new ArrayList<>();
        T data;

        @Override
        public void onSuccess(String msg, T d) {
            data = d;
            log.add("success");
        }

        @Override
        public void onError(int code, String msg) {
            log.add(code + " " + msg);
        }

        @Override
        public void onFinish() {
            log.add("finish");
        }
    }

    private <T> Calls<T> finished(Calls<T> calls) {
        // onFinish is the last callback, so its entry means the call is over.
        waitFor(() -> calls.log.contains("finish"));
        return calls;
    }

    @Test
    public void jsonCallReachesOnSuccessWithCommonParamsAsJsonStrings() {
        Calls<ArrayList<SystemConfig.Item>> calls = finished(call(null));
        assertEquals("[success, finish]", calls.log.toString());
        assertEquals(1, calls.data.size());
        assertEquals("/message/v1/system/config", path);
        assertTrue(contentType, contentType.startsWith("application/json"));
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        // clientType and reqId must be JSON strings, not numbers.
        assertTrue(json.getAsJsonPrimitive("clientType").isString());
        assertEquals("2", json.get("clientType").getAsString());
        assertTrue(json.getAsJsonPrimitive("reqId").isString());
        // reqId is 32 lowercase hex characters.
        assertTrue(json.get("reqId").getAsString().matches("[0-9a-f]{32}"));
    }

    @Test
    public void uploadSendsFilePartAndTextFields() throws Exception {
        File file = File.createTempFile("pic", ".png");
        try {
            Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
            reply = "{\"retCode\":\"0\",\"data\":[{\"filePath\":\"http://h/u/1.png\"}]}";
            Calls<ArrayList<UploadFileBean>> calls = new Calls<>();
            Api.uploadPic(null, file, calls);
            finished(calls);
            assertEquals("[success, finish]", calls.log.toString());
            assertEquals("http://h/u/1.png", calls.data.get(0).getFilePath());
            assertEquals("/message/v1/file/upload", path);
            assertTrue(contentType, contentType.startsWith("multipart/form-data"));
            // Each part regex allows any number of header lines between the name line and the
            // blank line before the value.
            assertTrue(body, body.matches("(?s).*name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\n(?:[^\r\n]+\r\n)*\r\nPNGDATA\r\n.*"));
            assertTrue(body, body.matches("(?s).*name=\"clientType\"\r\n(?:[^\r\n]+\r\n)*\r\n2\r\n.*"));
            assertTrue(body, body.matches("(?s).*name=\"reqId\"\r\n(?:[^\r\n]+\r\n)*\r\n[0-9a-f]{32}\r\n.*"));
        } finally {
            file.delete();
        }
    }

    @Test
    public void emptyBodyRefusedConnectionAndCancelledKey() throws Exception {
        reply = "";
        // An empty body becomes error 1001 with a toast, followed by onFinish.
        assertEquals("[1001 网络不给力, finish]", finished(call(null)).log.toString());
        assertEquals("网络不给力", toast());

        // The reply arrives, but the key is cancelled before the main thread runs its callback.
        reply = OK;
        Calls<ArrayList<SystemConfig.Item>> cancelled = call("k");
        // The first request came from the empty-reply call above, so a count of 2 means the tagged
        // request has been answered.
        while (hits.get() < 2) {
            Thread.sleep(5);
        }
        // The pause lets the reply be read off the socket before the key is cancelled, so only the
        // main-thread callback is left to skip.
        Thread.sleep(300);
        HttpUtils.cancelKey("k");
        // Advances the main looper by 500 ms and then idles it, yet the log must stay empty,
        // without even onFinish.
        pass(500);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", cancelled.log.toString());

        int port;
        // The socket is bound to a free port and closed at once, so nothing listens there and the
        // connection is refused with error 1003.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty("leopard.api", "http://127.0.0.1:" + port + "/message");
        assertEquals("[1003 网络连接错误, finish]", finished(call(null)).log.toString());
        assertEquals("网络连接错误", toast());
    }

    private Calls<ArrayList<SystemConfig.Item>> call(String tag) {
        Calls<ArrayList<SystemConfig.Item>> calls = new Calls<>();
        Api.config(tag, calls);
        return calls;
    }
}
