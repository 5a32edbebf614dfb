package com.caltabex.leopard.datebase;

import android.app.Application;

import org.litepal.LitePal;

/**
 * Initializes LitePal with the application so the DAO classes can query.
 */
public class LitePalHelper {

    public static void init(Application application) {
        LitePal.initialize(application);
    }
}
