/*
 * Keeps the Application and a debug flag in static fields for the rest of the library, and tracks
 * live activities through lifecycle callbacks so they can all be finished at once. init has to run
 * early, from the Application, before getApplication, isDebug or finishAllActivity give useful
 * results. Activities created before init are not tracked.
 */
package com.fast.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Application for the library's utilities and keeps the list of live activities.
 */
public class FastFrame {
    private static Application sApp;
    private static boolean sDebug;
    /**
     * Kept in creation order: activities are added when created and removed when destroyed.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void init(Application app, boolean debug) {
        sApp = app;
        sDebug = debug;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Application getApplication() {
        return sApp;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Finishes every live activity, newest first (used to leave the app).
     */
    public static void finishAllActivity() {
        // Walks from the end so the newest activity finishes first; counting down also keeps the
        // loop valid if an entry is removed while it runs.
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            sActivities.get(i).finish();
        }
    }
}
