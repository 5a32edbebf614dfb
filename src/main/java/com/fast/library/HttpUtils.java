/*
 * Sends GET and POST requests built from RequestParams through the shared OkHttp client, rebuilt
 * with a per-request timeout when one is set. Each in-flight call is tracked as a Task so it can
 * be cancelled by url suffix or by task key. Every callback goes through onMain, which moves it to
 * the main thread and drops it once the task is cancelled. finish removes the task, then reports
 * onSuccess or onFailure, followed by onFinish. Non-2xx responses reach onFailure with the HTTP
 * status; transport errors get one of the 100x codes.
 */
package com.fast.library;

import android.os.Handler;
import android.os.Looper;

import com.fast.library.http.HttpConfig;
import com.fast.library.http.RequestParams;
import com.fast.library.http.callback.StringCallBack;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs requests on OkHttp's threads and delivers onStart, onSuccess/onFailure and onFinish on the
 * main thread. Cancelled tasks get no further callback.
 */
public class HttpUtils {
    /** No connection could be made (host unknown or unreachable). */
    private static final int ERROR_NO_CONNECTION = 1003;
    /** The request timed out. */
    private static final int ERROR_TIMEOUT = 1004;
    /** Any other I/O failure. */
    private static final int ERROR_IO = 1005;

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the cancel loops can keep iterating while Task.cancel removes entries from
     * the same list.
     */
    private static final List<Task> sTasks = new CopyOnWriteArrayList<>();

    public static void get(String url, RequestParams params, StringCallBack cb) {
        // GET appends the params as a query string; POST below keeps the url as given and sends
        // the params as the body.
        send(url, new Request.Builder().url(params.getUrl(url)).get().build(), params, cb);
    }

    public static void post(String url, RequestParams params, StringCallBack cb) {
        send(url, new Request.Builder().url(url).post(params.getRequestBody()).build(), params, cb);
    }

    /**
     * Cancels the running requests whose url ends with the given url or path.
     */
    public static void cancel(String url) {
        if (url == null || url.isEmpty()) return;
        for (Task task : sTasks) {
            if (task.url.endsWith(url)) task.cancel();
        }
    }

    /**
     * Cancels the running requests sent with this task key; an empty key cancels nothing.
     */
    public static void cancelKey(String httpTaskKey) {
        if (httpTaskKey == null || httpTaskKey.isEmpty()) return;
        for (Task task : sTasks) {
            if (httpTaskKey.equals(task.key)) task.cancel();
        }
    }

    private static void send(String url, Request request, RequestParams params, final StringCallBack cb) {
        OkHttpClient client = HttpConfig.getClient();
        int timeOut = params.getTimeOut();
        if (timeOut > 0) {
            // newBuilder shares the base client's connection pool and dispatcher; a timeout of 10
            // sets connect, read and write to 10 seconds each.
            client = client.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .build();
        }
        final Task task = new Task(url, params.getHttpTaskKey(), client.newCall(request));
        // Registered before enqueueing, so a cancel issued right after send can already reach the
        // task.
        sTasks.add(task);
        // Posted to the main handler before the call is enqueued, so onStart always runs ahead of
        // the posted finish callbacks.
        onMain(task, new Runnable() {
            @Override
            public void run() {
                cb.onStart();
            }
        });
        task.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(task, cb, false, errorCode(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read inside the try, so an I/O error while reading it is
                    // reported as a failure instead of escaping.
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        finish(task, cb, true, response.code(), body);
                    } else {
                        // An unsuccessful response reports its status, such as 404, and the status
                        // message; the body that was read is not passed on.
                        finish(task, cb, false, response.code(), response.message());
                    }
                } catch (IOException e) {
                    finish(task, cb, false, errorCode(e), e.getMessage());
                } finally {
                    // Closing the response in every path releases its connection.
                    response.close();
                }
            }
        });
    }

    private static int errorCode(IOException e) {
        // Timeouts are checked first. For example, an UnknownHostException maps to 1003, and any
        // other IOException maps to 1005.
        if (e instanceof SocketTimeoutException) return ERROR_TIMEOUT;
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoRouteToHostException) return ERROR_NO_CONNECTION;
        return ERROR_IO;
    }

    private static void finish(final Task task, final StringCallBack cb, final boolean success,
                               final int code, final String text) {
        onMain(task, new Runnable() {
            @Override
            public void run() {
                // The task is removed on the main thread before the callbacks run, so cancel can
                // no longer find it.
                sTasks.remove(task);
                if (success) {
                    cb.onSuccess(text);
                } else {
                    cb.onFailure(code, text);
                }
                cb.onFinish();
            }
        });
    }

    /**
     * Runs r on the main thread (at once when already there) unless the task was cancelled.
     */
    private static void onMain(final Task task, final Runnable r) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                // The flag is checked when the runnable runs, so a cancel that lands after posting
                // but before running still suppresses the callback.
                if (!task.cancelled) r.run();
            }
        };
        // Already on the main thread, so the callback runs at once; this keeps onStart synchronous
        // for main-thread callers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            sMain.post(guarded);
        }
    }

    private static class Task {
        final String url;
        final String key;
        final Call call;
        /**
         * Volatile because cancel may set it on any thread while the main thread reads it.
         */
        volatile boolean cancelled;

        Task(String url, String key, Call call) {
            this.url = url;
            this.key = key;
            this.call = call;
        }

        void cancel() {
            cancelled = true;
            call.cancel();
            // The task is dropped here because finish, which also removes it, will not run for a
            // cancelled task.
            sTasks.remove(this);
        }
    }
}
