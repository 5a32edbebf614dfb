/*
 * Robolectric tests of app start-up. They check that the application wires its libraries (reply
 * parsing, fragment host, screen scaling, image placeholder, load-state pages, sharing client, web
 * screen, local database), that the splash saves the server config and opens the main screen no
 * sooner than three seconds after launch, how start behaves with the server down, and the privacy
 * and update dialogs. Tests rely on the inherited server field and on helpers such as launch,
 * follow, waitFor, click, text and toast. The static helpers are package-visible so other tests
 * can reuse them.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.datebase.NewsDao;
import com.caltabex.leopard.mob.MobShare;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.NewsReqeust;
import com.caltabex.leopard.takephoto.ActivityTakePhoto;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.activity.ActivityStart;
import com.caltabex.leopard.ui.dialog.DialogUpdate;
import com.caltabex.leopard.ui.fragment.FragmentPolicyDetail;
import com.caltabex.leopard.ui.fragment.list.loadsir.NetErrorCallback;
import com.fast.library.glide.GlideLoader;
import com.fast.library.utils.UIUtils;
import com.google.gson.Gson;
import com.kingja.loadsir.core.LoadSir;

import org.junit.Test;
import org.litepal.LitePal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 start-up, J02 splash, J03 privacy prompt, J04 update check. */
public class AppStartTest extends AppTestBase {

    /** The launcher screen of the manifest, started as the platform would. */
    static Activity launchApp(AppTestBase t) throws Exception {
        // Uses the package manager's launch intent instead of a fixed class, so the test starts
        // whatever activity the manifest marks as launcher.
        Intent intent = t.app().getPackageManager().getLaunchIntentForPackage(t.app().getPackageName());
        // The class is loaded by name because launch needs a Class object; the cast is unchecked
        // since the intent only carries a name.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return t.launch(cls, intent);
    }

    static DialogFragment dialog(Activity main, String tag) {
        // Null when no fragment with the tag is added, which tests use to assert that a dialog is
        // absent.
        return (DialogFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Activity hostOf(Activity from) {
        // follow moves to the next started activity; the assertion fails at once if the router
        // opened anything other than the fragment host.
        Activity host = follow(from);
        assertEquals(ActivityCommonBindFragment.class, host.getClass());
        return host;
    }

    static Object fragment(Activity host) {
        // The host keeps its fragment in one container, so a lookup by container id returns the
        // screen the router asked for.
        return ((AppCompatActivity) host).getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container);
    }

    static View find(View root, Predicate<View> test) {
        // Depth-first in pre-order: a view is tested before its children and the first match in
        // child order wins; null when nothing matches.
        if (test.test(root)) return root;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), test);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void appStartsWithItsServicesReady() throws Exception {
        assertTrue(app() instanceof LeopardApp);
        // Replies are parsed by the registered AppResponse.
        List<ArrayList<SystemConfig.Item>> got = new ArrayList<>();
        // Only onSuccess is overridden, so the list fills only when a reply arrives and parses
        // into items.
        Api.config(null, new OnLoadListener<ArrayList<SystemConfig.Item>>() {
            @Override
            public void onSuccess(String msg, ArrayList<SystemConfig.Item> result) {
                got.add(result);
            }
        });
        waitFor(() -> !got.isEmpty());
        // Serialising the items back and finding the icon_prefix field shows they were parsed with
        // their fields filled.
        assertTrue(new Gson().toJson(got.get(0)).contains("\"fieldName\":\"icon_prefix\""));

        // Fragment screens open in the host the app set.
        Activity start = launch(ActivityStart.class, null);
        // The router starts the common host activity, which hostOf then checks and returns.
        CommonRouter.jumpBindFragment(start, FragmentPolicyDetail.class).jump();
        Activity host = hostOf(start);
        assertTrue(fragment(host) instanceof FragmentPolicyDetail);
        assertEquals("隐私政策", text(host, R.id.tv_custom_title));

        // AutoSize: 750 mm of the design span the screen width.
        DisplayMetrics m = host.getResources().getDisplayMetrics();
        // With the design width set to 750 mm, 750 mm converted by the scaled metrics must equal
        // the screen width in pixels, within one pixel.
        assertEquals(m.widthPixels, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 750, m), 1f);
        // Glide: a loading image shows the grey holder.
        ImageView image = new ImageView(host);
        // Right after into() the load has not completed, so the view holds the placeholder,
        // expected to be the c_eeeeee colour.
        GlideLoader.into(image, server.baseUrl() + "/img/none.png");
        assertEquals(UIUtils.getColor(R.color.c_eeeeee), ((ColorDrawable) image.getDrawable()).getColor());
        // LoadSir: the default pages include the network error.
        FrameLayout parent = new FrameLayout(host);
        View content = new View(host);
        parent.addView(content);
        // Registering wraps content in the load-state layout inside parent; showing the network
        // error callback hides the content and shows the error page, found through parent. The
        // empty lambda means a reload does nothing.
        LoadSir.getDefault().register(content, v -> { }).showCallback(NetErrorCallback.class);
        assertEquals(View.INVISIBLE, content.getVisibility());
        View error = parent.findViewById(R.id.tv_error_state);
        // The error text's parent is checked, so the whole error page, not just its text view,
        // must be visible.
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        // MobSDK knows the app.
        assertTrue(MobShare.isValidClient(app().getPackageName()));
        // Web pages load under a bar in the app's colour.
        int appColor = UIUtils.getColor(R.color.app);
        // Opens a web screen over the host; find then searches its window for a view of exactly
        // class View whose background is a ColorDrawable in the app colour.
        CommonRouter.startWeb(host, "T", server.baseUrl() + "/img/none.png");
        assertNotNull(find(follow(host).getWindow().getDecorView(), v -> v.getClass() == View.class
                && v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == appColor));

        // LitePal: stored news are read back.
        ArrayList<NewsBean> list = new ArrayList<>();
        list.add(new Gson().fromJson("{\"newId\":\"n77\",\"title\":\"T\",\"type\":0}", NewsBean.class));
        NewsDao.insert(list);
        // The row count is polled before querying, so the query never runs ahead of the insert.
        waitFor(() -> LitePal.count(NewsBean.class) == 1);
        List<NewsBean> found = new ArrayList<>();
        NewsDao.query(NewsReqeust.message(), new OnLoadListener<List<NewsBean>>() {
            @Override
            public void onSuccess(String msg, List<NewsBean> result) {
                found.addAll(result);
            }
        });
        waitFor(() -> !found.isEmpty());
        assertEquals("T", found.get(0).getTitle());
    }

    @Test
    public void splashSavesConfigThenOpensMainAfterThreeSeconds() throws Exception {
        // A file placed in the upload image cache before start must be gone once the main screen
        // opens.
        File cached = new File(ActivityTakePhoto.UPLOAD_IMAGE_CACHE, "old.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        // Taken before launch, so the elapsed time covers the whole splash.
        long t0 = System.currentTimeMillis();
        Activity start = launchApp(this);
        assertTrue(start instanceof ActivityStart);
        waitFor(SystemConfig::hasConfig);
        assertEquals(server.baseUrl() + "/a.png", SystemConfig.joiningImageUrl("/a.png"));
        // Having the config alone does not move on: no next screen has started yet.
        assertNull(shadowOf(start).peekNextStartedActivity());
        // Back is ignored during the splash and does not finish the activity.
        start.onBackPressed();
        assertFalse(start.isFinishing());
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // At least 3000 ms must pass between launch and the next screen starting.
        assertTrue(System.currentTimeMillis() - t0 >= 3000);
        assertTrue(start.isFinishing());
        assertTrue(follow(start) instanceof ActivityMain);
        assertFalse(cached.exists());
    }

    @Test
    public void offlineSplashRetriesOrGoesOnWithSavedConfig() throws Exception {
        // The port is kept so the server can be restarted on the same address the app already
        // uses.
        int port = server.port();
        server.stop();
        Activity start = launchApp(this);
        View retry = start.findViewById(R.id.tv_load_config_error);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", ((TextView) retry).getText().toString());
        // The failure shows only the retry text, without a toast.
        assertNull(toast());

        // The server is restarted before the click, so the retry reaches a live server.
        server = StubServer.start(port);
        click(retry);
        waitFor(SystemConfig::hasConfig);
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertTrue(follow(start) instanceof ActivityMain);

        // With the config saved, a start without the backend goes on.
        server.stop();
        Activity again = launchApp(this);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(View.GONE, again.findViewById(R.id.tv_load_config_error).getVisibility());
    }

    @Test
    public void policyPromptShowsUntilItsButtonIsPressed() {
        // Launching the main screen directly still adds the privacy dialog under the tag "policy".
        ActivityMain main = launch(ActivityMain.class, null);
        DialogFragment policy = dialog(main, "policy");
        assertTrue(policy.getDialog().isShowing());
        // The link opens the policy text.
        TextView link = policy.getDialog().findViewById(R.id.showDetail);
        Spanned span = (Spanned) link.getText();
        // The link's clickable part is found through its span, and the text it covers must be the
        // policy title.
        ClickableSpan[] spans = span.getSpans(0, span.length(), ClickableSpan.class);
        assertEquals("隐私政策", span.subSequence(span.getSpanStart(spans[0]), span.getSpanEnd(spans[0])).toString());
        // Calling the span's onClick stands for a tap and must open the policy detail in the
        // fragment host.
        spans[0].onClick(link);
        Activity host = hostOf(main);
        assertTrue(fragment(host) instanceof FragmentPolicyDetail);
        assertEquals(app().getString(R.string.str_policy_detail), text(host, R.id.tv_detail));

        // Not confirmed: it shows again at the next start.
        ActivityMain next = launch(ActivityMain.class, null);
        DialogFragment again = dialog(next, "policy");
        assertTrue(again.getDialog().isShowing());
        // Pressing the button removes the dialog, and the launch after that adds no policy dialog
        // at all.
        click(again.getDialog().findViewById(R.id.btn_cancel));
        assertFalse(again.isAdded());
        assertNull(dialog(launch(ActivityMain.class, null), "policy"));
    }

    @Test
    public void updateDialogShowsTheLogOnlyWhenAnUpdateIsFound() {
        // Without the system property, no update dialog is added.
        assertNull(dialog(launch(ActivityMain.class, null), "update"));
        // The property supplies the update log; it is set before launch because the dialog appears
        // during start.
        System.setProperty("xiaomi.update.log", "1.修复问题\n2.新功能");
        try {
            ActivityMain main = launch(ActivityMain.class, null);
            DialogFragment update = dialog(main, "update");
            assertTrue(update instanceof DialogUpdate);
            assertTrue(update.getDialog().isShowing());
            assertEquals("1.修复问题\n2.新功能",
                    ((TextView) update.getDialog().findViewById(R.id.dialog_update_log)).getText().toString());
        } finally {
            // Cleared in finally so the property cannot reach later tests in the same JVM.
            System.clearProperty("xiaomi.update.log");
        }
    }
}
