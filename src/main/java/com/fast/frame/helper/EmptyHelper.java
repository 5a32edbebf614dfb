/*
 * Defines the state-view contract: init attaches the helper to a container once, then the four
 * state methods switch what it shows.
 */
package com.fast.frame.helper;

import android.view.View;
import android.view.ViewGroup;

public interface EmptyHelper {

    void init(ViewGroup vg);

    void showEmpty(String text, View.OnClickListener listener);

    void loading();

    void showError(String text, View.OnClickListener listener);

    void showSuccess();
}
