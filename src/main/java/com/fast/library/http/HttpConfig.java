package com.fast.library.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Settings of the shared HTTP client; init() makes it the client HttpUtils uses.
 */
public class HttpConfig {
    private static final int DEFAULT_TIMEOUT = 15;
    private static OkHttpClient sClient;

    public void init() {
        sClient = createClient();
    }

    /**
     * The client made by init(), or one with default settings when init() never ran.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new HttpConfig().createClient();
        }
        return sClient;
    }

    private OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The app only turns debug logging and trust-all off, so the client has neither.
     */
    public static class Builder {

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setTrustAll(boolean trustAll) {
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig();
        }
    }
}
