package com.caltabex.leopard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltabex.leopard.ui.fragment.FragmentNews;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test suite): `mvn -B test -Dtest=AppLauncher`. Starts the
 * stand-in backend, launches the manifest's launcher activity in the manifest's application, waits
 * as a user would and writes a PNG of each screen it reaches to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        System.out.println("[launcher] backend at " + server.baseUrl());
        Activity splash = AppStartTest.launchApp(this);
        pass(500);
        shot(splash, null, "1-splash");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = follow(splash);
        FragmentNews news = (FragmentNews) ((android.support.v7.app.AppCompatActivity) main)
                .getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentNews).findFirst().get();
        waitFor(() -> news.getAdapter() != null && !news.getAdapter().isEmpty());
        pass(1000);
        // The privacy prompt shows over the main screen; the user reads it and presses its button.
        Dialog policy = AppStartTest.dialog(main, "policy").getDialog();
        shot(main, policy, "2-main-policy");
        click(policy.findViewById(R.id.btn_cancel));
        pass(1000);
        shot(main, null, "3-main");
    }

    private void shot(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] " + activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }
}
