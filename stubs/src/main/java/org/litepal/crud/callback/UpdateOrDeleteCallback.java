// Stand-in for LitePal (org.litepal, 3.x API), written for this app.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
