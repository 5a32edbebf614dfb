/*
 * Tests the share sheet of an article and the ShareInfo share helper. The sheet test opens the
 * news detail of item n1 and checks that copy puts the share link on the clipboard. It also checks
 * that the two Wechat rows refuse without the client package and that, with the clients, each row
 * shares and leaves no loading dialog showing. The helper test builds a share for each platform
 * and records the listener's callbacks as one string. The mob.wechat.account and
 * mob.weibo.installed properties set what the share service sees, and clearSettings removes them
 * after each test so they cannot leak into the next.
 */
package com.caltabex.leopard;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.caltabex.common.ui.fragment.FragmentConfig;
import com.caltabex.leopard.mob.MobShareActionListner;
import com.caltabex.leopard.mob.ShareInfo;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.fragment.FragmentNewsDetail;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J11 sharing an article, J47 the share helpers over the ShareSDK stand-in. */
public class ShareTest extends AppTestBase {

    @After
    public void clearSettings() {
        System.clearProperty("mob.wechat.account");
        System.clearProperty("mob.weibo.installed");
    }

    @Test
    public void shareSheetOfAnArticle() {
        saveConfig();
        Intent intent = new Intent(app(), ActivityCommonBindFragment.class)
                .putExtras(FragmentConfig.getConfig(FragmentNewsDetail.class.getName(), null)).putExtra("Item", "n1");
        ActivityCommonBindFragment article = launch(ActivityCommonBindFragment.class, intent);
        // Waits for the share icon to show before any sheet is opened.
        waitFor(() -> article.findViewById(R.id.iv_right_img).getVisibility() == View.VISIBLE);

        Dialog sheet = openSheet(article);
        click(sheet.findViewById(R.id.ll_copy));
        // Copy confirms with a toast and closes the sheet.
        assertEquals("复制成功！", toast());
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        // The copied link ends with n1, the id passed in the Item extra.
        assertEquals("https://www.newsportal.example/message/v1/share/new/n1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // no WeChat client on the device
        for (int row : new int[]{R.id.ll_wechat, R.id.ll_friend}) {
            // Toasts are reset before each row so toast() reads only the one this click shows.
            ShadowToast.reset();
            click(openSheet(article).findViewById(row));
            assertEquals("未安装微信客户端", toast());
        }

        // with the clients the share goes out, and the loading shown meanwhile ends with it
        installWeChat();
        // Both clients now count as present, so none of the three rows may show a toast.
        System.setProperty("mob.weibo.installed", "true");
        ShadowToast.reset();
        for (int row : new int[]{R.id.ll_wechat, R.id.ll_friend, R.id.ll_weibo}) {
            sheet = openSheet(article);
            click(sheet.findViewById(row));
            assertNull(toast());
            // The latest dialog after the click is the loading dialog, not the sheet, and it is
            // already dismissed once the share has returned.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertNotSame(sheet, loading);
            assertFalse(loading.isShowing());
        }

        sheet = openSheet(article);
        // The cancel icon closes the sheet without sharing.
        click(sheet.findViewById(R.id.iv_cancle));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void shareHelpersReportClientAndResult() {
        // the WeChat package is present but its client has no account: the service's error is named
        installWeChat();
        System.clearProperty("mob.wechat.account");
        assertEquals("start finish error:未安装微信客户端！", share(WechatMoments.NAME));
        // With the account set again on the same package, the share succeeds.
        System.setProperty("mob.wechat.account", "wx_unionid_u2,阿狸,");
        assertEquals("start success finish", share(Wechat.NAME));
        // Weibo is not checked by the app: the service reports its missing client
        assertEquals("start finish error:未安装微博客户端", share(SinaWeibo.NAME));
    }

    /**
     * Shares a fixed title, description and URL to the named platform and returns the callbacks in
     * order, such as "start success finish"; the string is read only once "finish" is in it.
     */
    private String share(String platform) {
        StringBuilder events = new StringBuilder();
        ShareInfo.get(platform).setShareTitle("标题").setShareDesc("描述").setShareUrl("https://x.example/1")
                .setListener(new MobShareActionListner() {
                    @Override
                    public void onStart() {
                        events.append("start");
                    }

                    @Override
                    public void onSuccess(Platform platform) {
                        events.append(" success");
                    }

                    @Override
                    public void onFinish(Platform platform) {
                        events.append(" finish");
                    }

                    @Override
                    public void onError(Platform platform, Throwable throwable) {
                        // The error text is the throwable's message after "error:", as in "start
                        // finish error:" plus the service's message.
                        events.append(" error:").append(throwable.getMessage());
                    }
                }).toShare();
        waitFor(() -> events.toString().contains("finish"));
        return events.toString();
    }

    /**
     * Adds the client's package to the shadow package manager and sets an account, which together
     * make the client count as installed.
     */
    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wechat);
        System.setProperty("mob.wechat.account", "wx_unionid_u2,阿狸,");
    }

    /**
     * Opens a fresh sheet through the share icon, takes it as the latest dialog and checks that
     * all three share rows are visible.
     */
    private Dialog openSheet(ActivityCommonBindFragment article) {
        click(article, R.id.iv_right_img);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_wechat).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_friend).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_weibo).getVisibility());
        return sheet;
    }
}
