// Stand-in for LitePal (org.litepal, 3.x API), written for this app.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
