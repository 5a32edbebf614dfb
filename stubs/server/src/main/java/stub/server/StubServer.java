// Stand-in backend for tests: serves the app's HTTP API (/message/v1/...) from memory, seeded from
// seed.json. Start: java -cp <classes>:<gson.jar> stub.server.StubServer [port]
// and run the app with -Dleopard.api=<the printed base URL>.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * The HTTP side: binds 127.0.0.1, reads the request params (JSON object, form or multipart) and
 * hands them to the Backend, which holds the state and builds every reply.
 */
public final class StubServer {
    private static final String ROOT = "/message";
    private final HttpServer http;
    private final Backend backend;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + ROOT);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Same shape as the app's base address: http://127.0.0.1:PORT/message */
    public String baseUrl() {
        return backend.base;
    }

    /** The last code "sent" to the phone, or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        System.out.println("[stub-server] run the app with -Dleopard.api=" + server.baseUrl());
        // The server's dispatcher thread keeps the JVM running.
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(ROOT + "/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            path = path.substring(ROOT.length());
            if ("GET".equals(ex.getRequestMethod()) && !Backend.isApi(path)) {
                Backend.Blob blob = backend.get(path);
                if (blob == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, blob.type(), blob.bytes());
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Backend.Blob> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            String json = backend.call(path, params, files);
            send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** JSON object of values, form-urlencoded, or multipart/form-data (text fields and files). */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Backend.Blob> files)
            throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, params, files);
        } else if (type.contains("json") || text.startsWith("{")) {
            if (text.isEmpty()) return;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(text, params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
                                       Map<String, Backend.Blob> files) {
        String boundary = find(type, "boundary=\"?([^\";]+)");
        if (boundary == null) return;
        // ISO-8859-1 maps bytes 1:1, so file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = find(head, "\\bname=\"([^\"]*)\"");
            String fileName = find(head, "filename=\"([^\"]*)\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) continue;
            if (fileName != null) {
                String partType = find(head, "(?i)Content-Type:\\s*([^\\r\\n;]+)");
                files.put(name, new Backend.Blob(partType == null ? "" : partType.trim(), bytes, fileName));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
