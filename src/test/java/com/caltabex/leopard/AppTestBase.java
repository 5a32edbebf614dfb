package com.caltabex.leopard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.common.ui.fragment.FragmentConfig;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;

import stub.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in backend for each test, the app pointed at it with the
 * leopard.api setting, and the steps a user takes (wait, tap, type, follow the next screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        System.setProperty("leopard.api", server.baseUrl());
        // The stored user is cached statically; each test starts with empty storage.
        UserHelper.refresh();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from other threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper, as a user would wait. */
    protected void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Keeps the backend from answering until the returned socket closes: it waits for this request's headers. */
    protected Socket holdReplies() throws Exception {
        Socket hold = new Socket(InetAddress.getLoopbackAddress(), server.port());
        hold.getOutputStream().write("GET /message HTTP/1.1\r\n".getBytes(StandardCharsets.US_ASCII));
        Thread.sleep(100);
        return hold;
    }

    /** The user leaves the screen before the held replies come in; then they have time to arrive. */
    protected void leave(Fragment fragment, Socket hold) throws Exception {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        hold.close();
        settle();
    }

    /** Gives the replies on their way time to arrive and be handled. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of a view, or null while the view is not there. */
    protected String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Builds the screen that the given one started last, as the platform would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("no screen started", intent);
        shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    protected void returnResult(Activity from, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        Intent started = child.getIntent();
        shadowOf(from).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fetches and saves the config as the splash does. */
    protected void saveConfig() {
        Api.config("", new OnLoadListener<ArrayList<SystemConfig.Item>>() {
            @Override
            public void onSuccess(String msg, ArrayList<SystemConfig.Item> data) {
                SystemConfig.saveConfig(data);
            }
        });
        waitFor(SystemConfig::hasConfig);
    }

    /** The host screen intent for the fragment, as CommonRouter makes it. */
    protected Intent screen(Class<? extends FragmentBind> fragment) {
        return new Intent(app(), ActivityCommonBindFragment.class).putExtras(FragmentConfig.getConfig(fragment.getName(), null));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
