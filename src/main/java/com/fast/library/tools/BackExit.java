package com.fast.library.tools;

import com.fast.library.FastFrame;

/**
 * What a double back press does: showTips after the first press, exit after the second.
 */
public abstract class BackExit {

    public abstract void showTips();

    /**
     * Leaves the app by finishing every live activity.
     */
    public void exit() {
        FastFrame.finishAllActivity();
    }
}
