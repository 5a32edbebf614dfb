/*
 * Shared app helpers: generic separator joining, a password length check, opening a bundled
 * service page through the router, and a share flow. The share flow first attaches a listener to
 * the ShareInfo that shows and hides the activity's loading UI on the main thread. It then shows a
 * share dialog whose buttons either copy the share URL or set a platform on that same ShareInfo
 * and start the share.
 */
package com.caltabex.leopard.utils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.mob.MobShareActionListner;
import com.caltabex.leopard.mob.ShareInfo;
import com.caltabex.leopard.ui.dialog.DialogCenter;
import com.fast.frame.ActivityFrame;
import com.fast.library.ui.ToastUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.ToolUtils;

import java.util.Collection;

public class XUtils {

    /**
     * Adapts the generic overload with a fixed separator and an identity conversion; for example
     * ", " with [a, b, c] gives "a, b, c".
     */
    public static String joinDot(String dot, Collection<String> items) {
        return joinDot(items, new IJoinDot<String>() {

            @Override
            public String dot() {
                return dot;
            }

            @Override
            public String convert(String s) {
                return s;
            }
        });
    }

    public static <T> String joinDot(Collection<T> items, IJoinDot<T> joinDot) {
        // Null or empty items, or a null joiner, give an empty string rather than throwing.
        if (items == null || items.isEmpty() || joinDot == null) return "";
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (T item : items) {
            builder.append(joinDot.convert(item));
            index++;
            // Counting items against the collection size puts the separator after every item but
            // the last; with 3 items, separators follow items 1 and 2 only.
            if (index != items.size()) {
                builder.append(joinDot.dot());
            }
        }
        return builder.toString();
    }

    /**
     * wrap html
     */
    public static String wrapHtml(String html) {
        return html;
    }

    public static void jumpService(Activity activity) {
        CommonRouter.startWeb(activity, "file:///android_asset/app_service.html");
    }

    /**
     * 校验密码
     */
    public static boolean checkPasswordSuccess(String password) {
        // Accepts lengths 6 to 15 inclusive; lengths 5 and 16 fail. The emptiness check runs
        // first, so the length is read only when it passes.
        return StringUtils.isNotEmpty(password) && password.length() >= 6 && password.length() <= 15;
    }

    public static void share(final ActivityFrame activity, FragmentManager manager, final ShareInfo info) {
        // Any null argument makes the share a no-op, with no dialog shown.
        if (activity == null || manager == null || info == null) return;
        // Set before the dialog is built so that every platform button's share reports to this
        // listener.
        info.setListener(new MobShareActionListner() {
            @Override
            public void onStart() {
                // runOnUiThread runs the work at once when already on the main thread and posts it
                // otherwise, so the loading UI is touched only from the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showLoading();
                    }
                });
            }

            @Override
            public void onFinish(Platform platform) {
                // Ends the loading shown in onStart, whatever the share's outcome.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoading();
                    }
                });
            }

            @Override
            public void onSuccess(Platform platform) {
            }
        });
        // All buttons mutate the single info object. Each platform button sets its platform
        // immediately before toShare, so the platform used is always the one just tapped.
        DialogCenter.Share
                .create(manager)
                .copy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolUtils.copyText(activity, info.getShareUrl());
                        ToastUtils.get().shortToast("复制成功！");
                    }
                })
                .wechat(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        info.setPlatform(Wechat.NAME).toShare();
                    }
                }).friend(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        info.setPlatform(WechatMoments.NAME).toShare();
                    }
                }).weibo(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        info.setPlatform(SinaWeibo.NAME).toShare();
                    }
                }).show();
    }

    /**
     * dot() supplies the separator placed between items, and convert turns each item into the text
     * that is appended.
     */
    public interface IJoinDot<T> {
        String dot();

        String convert(T t);
    }
}
