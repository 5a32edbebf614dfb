// Stand-in for LoadSir (com.kingja.loadsir), written for this app: switches a wrapped view and its state pages.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a FrameLayout in the target's place (same index and layout params) holding the target;
 * each state page is made on first use, added over it, and shown alone. A tap on a state page
 * calls the reload listener.
 */
public class LoadService {

    private final FrameLayout loadLayout;
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadService(List<Callback> list, View target, Callback.OnReloadListener onReloadListener) {
        this.successView = target;
        this.onReloadListener = onReloadListener;
        for (Callback callback : list) {
            callbacks.put(callback.getClass(), callback);
        }
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<? extends Callback> callback) {
        View shown = viewOf(callback);
        for (View view : views.values()) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
        successView.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        for (View view : views.values()) {
            view.setVisibility(View.GONE);
        }
        successView.setVisibility(View.VISIBLE);
    }

    /**
     * Lets transport change the page's view (made now if needed) before it is shown.
     */
    public void setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(loadLayout.getContext(), viewOf(callback));
    }

    private View viewOf(Class<? extends Callback> type) {
        View view = views.get(type);
        if (view == null) {
            Callback callback = callbacks.get(type);
            if (callback == null) {
                throw new IllegalArgumentException(type.getName() + " was not added to the LoadSir builder");
            }
            view = callback.createView(loadLayout);
            view.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            loadLayout.addView(view);
            views.put(type, view);
        }
        return view;
    }
}
