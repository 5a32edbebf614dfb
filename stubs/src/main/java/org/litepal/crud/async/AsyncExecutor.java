// Stand-in for LitePal (org.litepal, 3.x API), written for this app: runs work off the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The work starts at once on one shared worker thread (so queued writes keep their order); the
 * result reaches the listener on the main thread, whether listen() comes before or after it.
 */
public abstract class AsyncExecutor<R> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal-async");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean done;
    private R result;
    private Consumer<R> listener;

    protected AsyncExecutor(final Callable<R> work) {
        WORKER.execute(() -> {
            final R r;
            try {
                r = work.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> {
                result = r;
                done = true;
                if (listener != null) {
                    listener.accept(r);
                }
            });
        });
    }

    protected void listenResult(final Consumer<R> l) {
        main.post(() -> {
            listener = l;
            if (done && l != null) {
                l.accept(result);
            }
        });
    }
}
