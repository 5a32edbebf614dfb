/*
 * Supplies the LoadSir network-error state view on the HTTP error layout. Each static helper first
 * registers a Transport for this callback class and only then shows the callback. The Transport
 * fills the error text with the given message, or with the config-load error string when no
 * message is given.
 */
package com.caltabex.leopard.ui.fragment.list.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caltabex.leopard.R;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.StringUtils;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.Transport;

public class NetErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.load_sir_http_error;
    }

    /**
     * Passing null makes the Transport fall back to the config-load error string.
     */
    public static void showCallBack(LoadService service) {
        service.setCallBack(NetErrorCallback.class, getTransport(null));
        service.showCallback(NetErrorCallback.class);
    }

    public static void showCallBack(LoadService service, String msg) {
        service.setCallBack(NetErrorCallback.class, getTransport(msg));
        service.showCallback(NetErrorCallback.class);
    }

    /**
     * Returns a Transport that captures msg. A null or empty msg selects the fixed string, and
     * both branches write the text, so text from an earlier message is always replaced.
     */
    public static Transport getTransport(final String msg) {
        return new Transport() {
            @Override
            public void order(Context context, View view) {
                TextView textView = view.findViewById(R.id.tv_error_state);
                if (StringUtils.isNotEmpty(msg)) {
                    ViewTools.setText(textView, msg);
                } else {
                    ViewTools.setText(textView, R.string.str_load_config_error);
                }
            }
        };
    }
}
