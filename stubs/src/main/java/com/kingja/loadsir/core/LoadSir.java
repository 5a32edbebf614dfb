// Stand-in for LoadSir (com.kingja.loadsir), written for this app: holds the state pages a target can show.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir defaultSir;

    private final List<Callback> callbacks;

    private LoadSir(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
    }

    /**
     * The one that Builder.commit() made, or one without pages.
     */
    public static LoadSir getDefault() {
        if (defaultSir == null) {
            synchronized (LoadSir.class) {
                if (defaultSir == null) {
                    defaultSir = new Builder().build();
                }
            }
        }
        return defaultSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * target must be a View; it is wrapped where it stands so its state pages can cover it.
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(callbacks, (View) target, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public void commit() {
            defaultSir = build();
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
