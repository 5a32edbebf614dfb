// Stand-in for LoadSir (com.kingja.loadsir), written for this app.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
