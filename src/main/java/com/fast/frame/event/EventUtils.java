/*
 * Static event bus. Subscribers are kept in one list guarded by the class lock. post() runs
 * delivery on the main thread: directly when already there, otherwise through a Handler on the
 * main looper. Delivery walks a copy of the list and calls each subscriber that is still
 * registered, passing the event's type as the tag.
 */
package com.fast.frame.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A small event bus: every live ActivityFrame / FragmentFrame is registered, and post() hands the
 * event to their onHandleEvent with the event's type as tag, on the main thread.
 */
public class EventUtils {

    public interface OnHandleEvent {
        void onHandleEvent(String tag, EventCenter event);
    }

    private static final List<OnHandleEvent> sSubscribers = new ArrayList<>();
    private static Handler sMainHandler;

    private EventUtils() {
    }

    public static synchronized void register(OnHandleEvent subscriber) {
        // Null and already-registered subscribers are ignored, so one subscriber gets each event
        // once.
        if (subscriber != null && !sSubscribers.contains(subscriber)) {
            sSubscribers.add(subscriber);
        }
    }

    public static synchronized void unregister(OnHandleEvent subscriber) {
        sSubscribers.remove(subscriber);
    }

    public static void post(final EventCenter event) {
        if (event == null) {
            return;
        }
        // On the main thread, delivery is synchronous: post() returns only after every subscriber
        // has handled the event.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            synchronized (EventUtils.class) {
                // The Handler is created once, lazily, under the class lock.
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private static void deliver(EventCenter event) {
        List<OnHandleEvent> copy;
        synchronized (EventUtils.class) {
            // Iterating a copy lets subscribers register or unregister while handling an event
            // without changing the list being walked.
            copy = new ArrayList<>(sSubscribers);
        }
        for (OnHandleEvent subscriber : copy) {
            // Skip screens destroyed by an earlier subscriber's handling.
            if (sSubscribers.contains(subscriber)) {
                subscriber.onHandleEvent(event.type, event);
            }
        }
    }
}
