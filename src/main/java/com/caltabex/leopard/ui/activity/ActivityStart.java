/*
 * Splash screen that loads the system configuration before opening the main screen. A fresh config
 * is saved and the main screen opens after three seconds. If loading fails, a previously saved
 * config still allows the jump; otherwise a retry text appears, and tapping it loads again. Back
 * presses are ignored, so the wait cannot be cut short.
 */
package com.caltabex.leopard.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.takephoto.ActivityTakePhoto;
import com.fast.library.tools.TaskEngine;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;

import java.util.ArrayList;
import java.util.TimerTask;

@ContentView(R.layout.activity_start)
public class ActivityStart extends ActivityCommon {

    @Override
    public void onInitStart() {
        Api.config(getHttpTaskKey(), new OnLoadListener<ArrayList<SystemConfig.Item>>() {
            @Override
            public void onSuccess(String task, ArrayList<SystemConfig.Item> result) {
                loadFinish(result);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                loadFinish(null);
            }

            @Override
            public boolean showToastError() {
                // Errors are shown through the retry text, not through a toast.
                return false;
            }
        });
    }

    private void loadFinish(ArrayList<SystemConfig.Item> configs) {
        if(configs != null) {
            SystemConfig.saveConfig(configs);
            jumpMain(3, this);
        } else {
            if(SystemConfig.hasConfig()) {
                jumpMain(3, this);
            } else {
                ViewTools.VISIBLE(tvLoadConfigError);
            }
        }
    }

    private void jumpMain(int delaySeconds, final Activity activity) {
        // The photo cache is emptied on every start, before the main screen opens.
        ActivityTakePhoto.cleanCache();
        TaskEngine.getInstance().schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs off the UI thread, so the jump and finish are posted back to it;
                // delaySeconds * 1000 gives milliseconds, so 3 becomes 3000.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Router.startMain(activity);
                        activity.finish();
                    }
                });
            }
        }, delaySeconds * 1000);
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @BindView(R.id.tv_load_config_error)
    TextView tvLoadConfigError;

    @OnClick(R.id.tv_load_config_error)
    public void onViewClicked() {
        onInitStart();
    }
}
