// Stand-in for LoadSir (com.kingja.loadsir), written for this app: one state page (loading, empty, error...).
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /**
     * Layout of this state page.
     */
    protected abstract int onCreateView();

    /**
     * Called once for each view made from onCreateView().
     */
    protected void onViewCreate(Context context, View view) {
    }

    /**
     * Inflates this page into parent (not attached) and lets the subclass set it up.
     */
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
        onViewCreate(parent.getContext(), view);
        return view;
    }
}
