package com.fast.library.http;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Parameters of one request, plus its task key, timeout and body mode. The body is JSON after
 * isApplicationJson(), multipart when a File was put, otherwise form-urlencoded.
 */
public class RequestParams {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private String httpTaskKey;
    private int timeOut;
    private boolean applicationJson;

    /**
     * Clears the parameters only; task key, timeout and body mode stay.
     */
    public void clear() {
        params.clear();
        files.clear();
    }

    public void setHttpTaskKey(String httpTaskKey) {
        this.httpTaskKey = httpTaskKey;
    }

    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    /**
     * Timeout in seconds for connect, read and write; 0 keeps the client's default.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Switches the body to a JSON object of all params (the call itself sets the mode).
     */
    public boolean isApplicationJson() {
        applicationJson = true;
        return true;
    }

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /**
     * A missing file is left out.
     */
    public void put(String key, File file) {
        if (file != null && file.isFile()) {
            files.put(key, file);
        }
    }

    public void remove(String key) {
        params.remove(key);
        files.remove(key);
    }

    /**
     * The url with the params appended as a query string (for GET).
     */
    public HttpUrl getUrl(String url) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public RequestBody getRequestBody() {
        if (!files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType(file), file));
            }
            return builder.build();
        }
        if (applicationJson) {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                json.addProperty(e.getKey(), e.getValue());
            }
            return RequestBody.create(JSON, json.toString());
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    private static MediaType mediaType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return MediaType.parse("image/png");
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return MediaType.parse("image/jpeg");
        }
        return MediaType.parse("application/octet-stream");
    }
}
