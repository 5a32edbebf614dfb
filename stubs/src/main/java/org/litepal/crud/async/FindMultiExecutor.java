// Stand-in for LitePal (org.litepal, 3.x API), written for this app.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor<T> extends AsyncExecutor<List<T>> {

    public FindMultiExecutor(Callable<List<T>> work) {
        super(work);
    }

    public void listen(FindMultiCallback<T> callback) {
        listenResult(callback::onFinish);
    }
}
