/*
 * Supplies the LoadSir network-error state view on the simple error layout. Each static helper
 * registers a Transport for this callback class before showing it. The Transport writes the given
 * message into the error TextView, or writes the config-load error string when the message is null
 * or empty.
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

public class SimpleNetErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.load_sir_simple_error;
    }

    /**
     * Null message, so the view shows the fallback config-load error string.
     */
    public static void showCallBack(LoadService service) {
        service.setCallBack(SimpleNetErrorCallback.class, getTransport(null));
        service.showCallback(SimpleNetErrorCallback.class);
    }

    public static void showCallBack(LoadService service, String msg) {
        service.setCallBack(SimpleNetErrorCallback.class, getTransport(msg));
        service.showCallback(SimpleNetErrorCallback.class);
    }

    /**
     * The captured msg is read only when the Transport runs. Either branch sets the text, so a
     * previous message never remains on the view.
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
