// Stand-in for LitePal (org.litepal, 3.x API), written for this app.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<Boolean> {

    public SaveExecutor(Callable<Boolean> work) {
        super(work);
    }

    public void listen(SaveCallback callback) {
        listenResult(callback::onFinish);
    }
}
