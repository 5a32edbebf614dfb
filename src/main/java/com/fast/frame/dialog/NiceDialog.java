/*
 * Dialog whose content is inflated from a layout id and filled by a ViewConvertListener, both
 * given through chained setters before show(). Both are saved along with the base options in
 * onSaveInstanceState and read back in onCreate, so a recreated dialog inflates and fills the same
 * layout.
 */
package com.fast.frame.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog from a layout id whose views are set up by a ViewConvertListener.
 */
public class NiceDialog extends BaseNiceDialog {
    private static final String LAYOUT = "layout_id";
    private static final String LISTENER = "convert_listener";

    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads these after super.onCreate, which restores the base options from the same bundle.
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(LAYOUT);
            convertListener = savedInstanceState.getParcelable(LISTENER);
        }
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        // Passing the container with attachToRoot false lets the layout's root take layout params
        // from it without being added to it.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // With no listener, the inflated layout is shown as it is.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT, layoutId);
        outState.putParcelable(LISTENER, convertListener);
    }
}
