/*
 * Checks ActivityWeb for an asset page, a URL, a fixed title and inline HTML, and the full-screen
 * picture viewer reached from an article, from a web page opened on the main screen and from a
 * feedback entry. Robolectric's WebView renders nothing, so loaded() replays what the platform
 * reports for a finished page, and tapImage calls the page's JavaScript interface directly. Each
 * picture viewer opens from the screen that learned of the tap: the article, the main screen or
 * the feedback list.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.helper.webview.WebViewJavaScriptInterface;
import com.caltabex.common.ui.activity.ActivityWeb;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentNewsDetail;
import com.caltabex.leopard.ui.fragment.FragmentPhotoView;
import com.caltabex.leopard.ui.fragment.FragmentPicture;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44 web pages in ActivityWeb, J43 the full-screen picture viewer. */
public class WebAndPictureTest extends AppTestBase {

    /**
     * Runs after each test so that the callback does not carry over into the next one.
     */
    @After
    public void dropMainScreen() {
        // ActivityMain left its image callback in ActivityWeb
        ActivityWeb.clean();
    }

    @Test
    public void webPagesShowTitlesContentAndHistory() throws Exception {
        // the service agreement, from the login screen: an asset page titled by the page
        ActivityCommonBindFragment login = launch(ActivityCommonBindFragment.class, screen(FragmentLogin.class));
        click(login, R.id.tv_service);
        ActivityWeb web = follow(login);
        WebView view = first(web.getWindow().getDecorView(), WebView.class);
        // The agreement is a page bundled in the app's assets, loaded by its file URL.
        assertEquals("file:///android_asset/app_service.html", view.getUrl());
        // Opening and closing the asset makes the test fail with an IOException if the page is
        // missing from the app.
        app().getAssets().open("app_service.html").close();
        loaded(view, "file:///android_asset/app_service.html", "服务协议");
        assertEquals("服务协议", text(web, R.id.tv_custom_title));
        // After the page finished, the screen loaded a javascript: URL, the script put into the
        // finished page.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:(function"));

        // a URL: the page's title, and back goes through the page history before leaving
        String page1 = server.baseUrl() + "/v1/share/info/n1";
        String page2 = server.baseUrl() + "/v1/share/info/n2";
        web = openWeb(login, () -> CommonRouter.startWeb(login, page1));
        view = first(web.getWindow().getDecorView(), WebView.class);
        loaded(view, page1, "冬季新番开播时间表公布");
        // The second page reports its URL as its title; the header keeps the first page's title,
        // so such a title does not replace it.
        loaded(view, page2, page2);
        assertEquals("冬季新番开播时间表公布", text(web, R.id.tv_custom_title));
        // The first back goes back in the page history and keeps the screen; the second, with no
        // history left, finishes it.
        back(web);
        assertEquals(page1, view.getUrl());
        assertFalse(web.isFinishing());
        back(web);
        assertTrue(web.isFinishing());

        // a fixed title stays whatever the page is called
        web = openWeb(login, () -> CommonRouter.startWeb(login, "关于", page1));
        view = first(web.getWindow().getDecorView(), WebView.class);
        loaded(view, page1, "冬季新番开播时间表公布");
        assertEquals("关于", text(web, R.id.tv_custom_title));

        // inline HTML, whole with its # and %, in a page that keeps no passwords
        String html = "<h3 style=\"color:#c00\">平台公告 100%</h3>";
        // No URL, only inline HTML: it must reach loadDataWithBaseURL unchanged, # and % included.
        web = openWeb(login, () -> CommonRouter.startWeb(login, "平台公告", null, html));
        view = first(web.getWindow().getDecorView(), WebView.class);
        assertEquals(html, shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertFalse(view.getSettings().getSavePassword());
        assertEquals("平台公告", text(web, R.id.tv_custom_title));
    }

    @Test
    public void picturesOpenFullScreen() {
        saveConfig();
        // an article image, through the script the article page gets
        ActivityCommonBindFragment article = launch(ActivityCommonBindFragment.class, screen(FragmentNewsDetail.class).putExtra("Item", "n1"));
        // The test waits for iv_right_img to show before it touches the article's web view.
        waitFor(() -> article.findViewById(R.id.iv_right_img).getVisibility() == View.VISIBLE);
        WebView articleView = article.findViewById(R.id.webview);
        String image = server.baseUrl() + "/img/article_n1.png";
        // An empty title and the view's own URL are enough to fire onPageFinished, which puts the
        // image script into the article.
        loaded(articleView, articleView.getUrl(), "");
        assertTrue(shadowOf(articleView).getLastLoadedUrl().startsWith("javascript:(function"));
        // One image saved and the same one tapped gives position 1 of 1.
        tapImage(articleView, image, image);
        ActivityCommonBindFragment picture = follow(article);
        assertEquals("1/1", text(picture, R.id.tv_current));
        tapPhoto(picture, image);
        assertTrue(picture.isFinishing());

        // an image of a web page opened from the main screen
        ActivityMain main = launch(ActivityMain.class, new Intent(app(), ActivityMain.class));
        // The viewer opens from the main screen, not from ActivityWeb, through the image callback
        // the main screen left there.
        ActivityWeb web = openWeb(main, () -> CommonRouter.startWeb(main, server.baseUrl() + "/v1/share/info/n2"));
        WebView webView = first(web.getWindow().getDecorView(), WebView.class);
        String other = server.baseUrl() + "/img/article_n3.png";
        // Two images saved and the second tapped: the viewer starts on it and shows 2/2; moving
        // the pager to item 0 shows 1/2.
        tapImage(webView, other, image, other);
        picture = follow(main);
        assertEquals("2/2", text(picture, R.id.tv_current));
        ((ViewPager) picture.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", text(picture, R.id.tv_current));
        tapPhoto(picture, image);
        assertTrue(picture.isFinishing());

        // a feedback picture, after logging in
        Router.mySuggest(main);
        ActivityCommonBindFragment login = follow(main);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_code, "123456");
        click(login, R.id.rb_ok);
        waitFor(login::isFinishing);
        returnResult(main, login);
        ActivityCommonBindFragment suggest = follow(main);
        // The list fills after a server call, so the test waits until the RecyclerView has a row
        // before tapping it.
        waitFor(() -> suggest.findViewById(R.id.rv_items) != null && ((RecyclerView) suggest.findViewById(R.id.rv_items)).getChildCount() > 0);
        click(((RecyclerView) suggest.findViewById(R.id.rv_items)).getChildAt(0));
        picture = follow(suggest);
        assertEquals("1/1", text(picture, R.id.tv_current));
        tapPhoto(picture, server.baseUrl() + "/img/suggest_1.png");
        assertTrue(picture.isFinishing());
    }

    /** The page script saves every image and reports the tapped one, as the injected script does. */
    private void tapImage(WebView view, String tapped, String... images) {
        WebViewJavaScriptInterface js = (WebViewJavaScriptInterface) shadowOf(view).getJavascriptInterface("jsobj");
        for (String image : images) {
            js.saveImageUrl(image);
        }
        js.openImage(tapped);
        pass(0);
    }

    /** A single tap on the shown picture. */
    private void tapPhoto(Activity picture, String url) {
        Fragment pictures = ((ActivityCommonBindFragment) picture).getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container);
        assertTrue(pictures instanceof FragmentPicture);
        View photo = null;
        // Each viewer page is a child fragment holding its url; a child that is not a
        // FragmentPhotoView makes the cast throw, and no match leaves photo null so the touch
        // dispatch throws.
        for (Fragment page : pictures.getChildFragmentManager().getFragments()) {
            if (url.equals(((FragmentPhotoView) page).url)) {
                photo = page.getView().findViewById(R.id.iv_img);
            }
        }
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart make one tap; a single tap is confirmed only after
        // the double-tap timeout (300 ms on the platform) passes without a second tap, and the 500
        // given to pass is longer than that.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        pass(500);
    }

    /** What the platform reports when a page has loaded. */
    private void loaded(WebView view, String url, String title) {
        // The history entry is what getUrl and back navigation see; the title goes to the chrome
        // client only if the screen set one, and onPageFinished needs a WebViewClient or this
        // throws.
        ShadowWebView shadow = shadowOf(view);
        shadow.pushEntryToHistory(url);
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onReceivedTitle(view, title);
        }
        shadow.getWebViewClient().onPageFinished(view, url);
    }

    private void back(Activity activity) {
        // An activity acts on the back key when it is released after the matching press, so both
        // events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pass(0);
    }

    /**
     * Runs the opening call, then returns the ActivityWeb the given screen started.
     */
    private ActivityWeb openWeb(Activity from, Runnable open) {
        open.run();
        return follow(from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
