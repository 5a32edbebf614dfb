package com.fast.frame.interrface;

import android.support.v4.app.FragmentManager;

/**
 * A loading indicator; each instance is shown once and dismissed once.
 */
public interface ILoadingDialog {
    void showLoading(FragmentManager manager);

    void dismissLoading();
}
