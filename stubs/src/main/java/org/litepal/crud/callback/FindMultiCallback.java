// Stand-in for LitePal (org.litepal, 3.x API), written for this app.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
