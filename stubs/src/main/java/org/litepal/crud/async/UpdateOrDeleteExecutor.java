// Stand-in for LitePal (org.litepal, 3.x API), written for this app.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        super(work);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        listenResult(callback::onFinish);
    }
}
