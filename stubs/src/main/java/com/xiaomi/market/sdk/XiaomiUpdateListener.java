// Stand-in for the Xiaomi market self-update service (com.xiaomi.market.sdk), written for this app.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {

    /** updateStatus 0: an update is available, described by updateInfo (null otherwise). */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
