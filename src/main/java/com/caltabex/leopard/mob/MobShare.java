/*
 * Static entry points for sharing. init hands the application context to MobSDK, isValidClient
 * checks whether a package is installed, and toShare picks the sharer from a ShareInfo, then
 * either runs it or toasts its not-installed message.
 */
package com.caltabex.leopard.mob;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fast.library.ui.ToastUtils;
import com.mob.MobSDK;

public class MobShare {

    public static void init(Context context) {
        MobSDK.init(context.getApplicationContext());
    }

    /**
     * Any exception from the lookup, including package-not-found, yields false; the lookup uses
     * the context given to MobSDK in init.
     */
    public static boolean isValidClient(String packageName) {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null ShareInfo, or a platform name with no sharer, makes this return silently.
     */
    public static void toShare(ShareInfo shareInfo) {
        if (shareInfo != null) {
            IMobShare mobShare = shareInfo.getMobShare();
            if (mobShare != null) {
                if (mobShare.hasClient()) {
                    mobShare.shareWebpager();
                } else {
                    ToastUtils.get().shortToast(mobShare.noInstallClientError());
                }
            }
        }
    }
}
