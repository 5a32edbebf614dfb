/*
 * Tests the avatar change and the take-photo screen by playing the platform's part. It reads the
 * camera or picker request that ActivityTakePhoto starts, writes or registers a generated PNG for
 * it, and delivers the result back. The avatar test goes from the user centre's header through the
 * selection dialog to an upload, and checks that the uploaded picture is 800 by 800 and is shown.
 * The second test calls TakePhotoHelper directly and checks that gallery picks with and without
 * crop come back compressed. It also checks that a leftover cache file is gone once the user
 * centre opens and that cancelling the camera returns nothing.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.takephoto.ActivityTakePhoto;
import com.caltabex.leopard.takephoto.TakePhotoHelper;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.dialog.DialogSelected;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33 avatar change and J48 the take-photo flow, with the pictures the platform would hand back. */
public class TakePhotoTest extends AppTestBase {

    @Before
    public void forgetUser() {
        UserHelper.refresh();
    }

    /** A picture as a camera or gallery gives it: a PNG of the given size. */
    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of the given size; only its dimensions matter to the checks.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The next platform screen ActivityTakePhoto asked for, with its request code. */
    static IntentForResult asked(Activity take) {
        // getNextStartedActivityForResult takes the request off the queue, so each call returns
        // the next one.
        IntentForResult asked = shadowOf(take).getNextStartedActivityForResult();
        assertTrue(asked != null);
        return asked;
    }

    static void assertCompressed(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        // Compressed means non-empty, at most 100 × 1024 = 102400 bytes, with the longer side at
        // 800 pixels.
        assertTrue(file.length() > 0 && file.length() <= 100 * 1024);
        assertEquals(800, Math.max(image.getWidth(), image.getHeight()));
    }

    static void assertSquare(String url) throws IOException {
        // Reads the uploaded picture back from its URL and expects exactly 800 by 800.
        BufferedImage image = ImageIO.read(new URL(url));
        assertEquals(800, image.getWidth());
        assertEquals(800, image.getHeight());
    }

    @Test
    public void changeAvatarWithCameraAndGalleryUploadsSquare() throws Exception {
        UserCenterTest.login(this, "13800138000", "123456");
        ActivityCommonBindFragment host = UserCenterTest.openUserCenter(this);
        click(host, R.id.civ_header);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DialogSelected);
        assertEquals("个人头像", ((TextView) sheet.findViewById(R.id.dialog_selected_title)).getText().toString());
        ViewGroup rows = sheet.findViewById(R.id.dialog_selected_items);
        // Row 0 is the camera entry and row 1 the gallery entry.
        TextView camera = rows.getChildAt(0).findViewById(R.id.dialog_selected_content);
        TextView gallery = rows.getChildAt(1).findViewById(R.id.dialog_selected_content);
        assertEquals("拍照", camera.getText().toString());
        assertEquals("从相册中选择", gallery.getText().toString());

        click(camera);
        assertFalse(sheet.isShowing());
        Activity take = follow(host);
        IntentForResult capture = asked(take);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is asked for with request code 1001; the picker uses 1002, as the second test
        // asserts.
        assertEquals(1001, capture.requestCode);
        // The camera writes to the file named in EXTRA_OUTPUT, so a 1600x1200 PNG is written there
        // before RESULT_OK comes back with no data.
        File shot = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(shot.toPath(), png(1600, 1200));
        shadowOf(take).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(take.isFinishing());
        returnResult(host, take);

        // The upload is done once the user's head image URL points under the server's /upload/
        // path.
        waitFor(() -> UserHelper.getUser().getHeadImg().startsWith(server.baseUrl() + "/upload/"));
        String url = UserHelper.getUser().getHeadImg();
        // The shot file is read after the screen has handled it, so the uploaded bytes are the
        // file as left at that path, which the next line finds square at 800.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), new URL(url).openStream().readAllBytes());
        assertSquare(url);
        ImageView avatar = host.findViewById(R.id.civ_header);
        // Waits until the avatar view shows the new URL.
        waitFor(() -> url.equals(UserCenterTest.shownPicture(avatar)));

        // A tall picture picked from the gallery is cropped square as well.
        click(host, R.id.civ_header);
        rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selected_items);
        click(rows.getChildAt(1).findViewById(R.id.dialog_selected_content));
        take = follow(host);
        IntentForResult pick = asked(take);
        // The picker returns a content URI, and the shadow content resolver serves a tall 900x1400
        // PNG for it.
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(900, 1400)));
        shadowOf(take).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        returnResult(host, take);
        // The head image moves to a new URL, again 800 by 800 despite the tall source.
        waitFor(() -> !url.equals(UserHelper.getUser().getHeadImg()));
        assertSquare(UserHelper.getUser().getHeadImg());
    }

    @Test
    public void galleryWithAndWithoutCropCancelAndCacheClearedAtStart() throws Exception {
        // A 10x10 file placed at the cache path before the user centre opens must be gone once it
        // has opened.
        File leftover = ActivityTakePhoto.getUploadPicCacheFile();
        leftover.getParentFile().mkdirs();
        Files.write(leftover.toPath(), png(10, 10));
        ActivityCommonBindFragment host = UserCenterTest.openUserCenter(this);
        assertFalse(leftover.exists());

        List<File> got = new ArrayList<>();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The same picker flow runs twice, first with crop and then without, and both results
        // collect in got.
        for (boolean crop : new boolean[]{true, false}) {
            TakePhotoHelper.create(host).isCrop(crop).select(files -> got.addAll(files));
            Activity take = follow(host);
            IntentForResult pick = asked(take);
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(1002, pick.requestCode);
            shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(1200, 1600)));
            shadowOf(take).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            returnResult(host, take);
        }
        assertEquals(2, got.size());
        // With crop the picture goes into the prepared cache file; without, to a file of its own.
        assertEquals(new File(ActivityTakePhoto.UPLOAD_IMAGE_CACHE), got.get(0).getParentFile());
        assertCompressed(got.get(0));
        assertCompressed(got.get(1));

        // The user backs out of the camera: the screen closes and no picture comes back.
        TakePhotoHelper.create(host).take(files -> got.addAll(files));
        Activity take = follow(host);
        IntentForResult capture = asked(take);
        shadowOf(take).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(take.isFinishing());
        returnResult(host, take);
        // Cancelling delivers nothing, so got still holds only the two gallery pictures.
        assertEquals(2, got.size());
    }
}
