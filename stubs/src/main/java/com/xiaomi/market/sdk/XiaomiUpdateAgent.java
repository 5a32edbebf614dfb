// Stand-in for the Xiaomi market self-update service (com.xiaomi.market.sdk), written for this app: reports no update
// (status 1) unless the system property xiaomi.update.log gives an update log, then status 0 with
// that log. The result goes to the listener set at the time, on the main thread.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;

public class XiaomiUpdateAgent {

    private static XiaomiUpdateListener sListener;

    public static void update(Context context) {
        final String log = System.getProperty("xiaomi.update.log");
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XiaomiUpdateListener listener = sListener;
                if (listener == null) return;
                if (log == null || log.isEmpty()) {
                    listener.onUpdateReturned(1, null);
                } else {
                    UpdateResponse response = new UpdateResponse();
                    response.updateLog = log;
                    listener.onUpdateReturned(0, response);
                }
            }
        });
    }

    /** The service's own update dialog; the stand-in shows none. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        sListener = listener;
    }
}
