package com.fast.library.http;

import android.util.Log;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Settings of the shared HTTP client; init() makes it the client HttpUtils uses.
 */
public class HttpConfig {
    private static final int DEFAULT_TIMEOUT = 15;
    private static OkHttpClient sClient;

    private final boolean debug;
    private final boolean trustAll;

    private HttpConfig(Builder builder) {
        this.debug = builder.debug;
        this.trustAll = builder.trustAll;
    }

    public void init() {
        sClient = createClient();
    }

    /**
     * The client made by init(), or one with default settings when init() never ran.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new Builder().build().createClient();
        }
        return sClient;
    }

    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        if (debug) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws java.io.IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Log.d("HttpUtils", request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                }
            });
        }
        if (trustAll) {
            // Accepts every certificate and host name.
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                builder.sslSocketFactory(context.getSocketFactory(), trustManager);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        return builder.build();
    }

    public static class Builder {
        private boolean debug;
        private boolean trustAll;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTrustAll(boolean trustAll) {
            this.trustAll = trustAll;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
