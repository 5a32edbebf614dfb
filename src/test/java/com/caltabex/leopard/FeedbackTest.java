/*
 * Walks the feedback list and the add-feedback form opened from the user center, borrowing
 * MessageTest's helpers for the main screen, the menu, login and fragment lookup. Pictures enter
 * the form through pick, which writes the PNG constant to a file, taps the last tile and answers
 * the gallery request that the TakePhoto screen makes. Each picture tile shows a progress text
 * while it uploads and hides it once the upload is done. A dead base URL and holdReplies produce a
 * failed upload and a delayed reply, so retry and deletion during upload can be checked.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.fragment.FragmentAddSuggest;
import com.caltabex.leopard.ui.fragment.FragmentMySuggest;
import com.caltabex.leopard.ui.fragment.FragmentPicture;
import com.caltabex.leopard.ui.items.UpLoadPicItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Base64;

import stub.server.StubServer;

import static com.caltabex.leopard.MessageTest.fragment;
import static com.caltabex.leopard.MessageTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41 my feedback and J42 adding feedback with pictures, from the user center. */
public class FeedbackTest extends AppTestBase {

    /**
     * Base64 bytes that pick decodes and writes for every picked file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    @Test
    public void feedbackShowsAdminRepliesAndOpensPictures() {
        Activity screen = open();
        FragmentMySuggest list = fragment(screen);
        // The admin reply row is the last part of the entry to load, so its presence means the
        // list is bound.
        waitFor(() -> row(list, "感谢反馈，夜间模式已在计划中。") != null);
        assertEquals("意见反馈", text(screen, R.id.tv_custom_title));
        // The user's text row sits above the admin reply row.
        assertTrue(row(list, "希望增加夜间模式。").getTop() < row(list, "感谢反馈，夜间模式已在计划中。").getTop());

        // tiles(list, 1) is the picture grid bound at adapter position 1; its first tile opens the
        // picture viewer.
        click(tiles(list, 1).getChildAt(0));
        FragmentPicture viewer = fragment(follow(screen));
        // The picture URL is built on the backend's base URL, so the viewer loads from the same
        // server.
        assertEquals(server.baseUrl() + "/img/suggest_1.png", viewer.picUrls.get(0).url);
        assertEquals("1/1", ((TextView) viewer.getView().findViewById(R.id.tv_current)).getText().toString());
    }

    @Test
    public void feedbackWithPicturesIsSentAndListed() throws IOException {
        Activity screen = open();
        FragmentMySuggest list = fragment(screen);
        Activity add = addForm(screen, list);
        assertEquals("新增意见反馈", text(add, R.id.tv_custom_title));
        RecyclerView tiles = add.findViewById(R.id.rv_items);

        // The first upload meets a dead network; it is retried once the network is back.
        StubServer down = StubServer.start();
        down.stop();
        System.setProperty("leopard.api", down.baseUrl());
        // The toast count is taken before the pick, so any newer toast shows that the failed
        // upload was reported.
        int toasts = ShadowToast.shownToastCount();
        pick(add, "a.png");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("等待上传", progress(tiles, 0).getText().toString());
        System.setProperty("leopard.api", server.baseUrl());
        // Once leopard.api points at the backend again, the retry succeeds and the tile hides its
        // progress text.
        waitFor(() -> progress(tiles, 0).getVisibility() == View.GONE);
        FragmentAddSuggest form = fragment(add);
        // Data item 1 of the form's adapter is the picture item; its first picture now has the
        // uploaded URL.
        String first = ((UpLoadPicItem) form.getAdapter().getData().get(1)).mPicList.get(0).getUrl();
        assertTrue(first, first.startsWith(server.baseUrl() + "/upload/"));

        pick(add, "b.png");
        // Three children means two pictures plus the add tile at the end.
        waitFor(() -> tiles.getChildCount() == 3 && progress(tiles, 1).getVisibility() == View.GONE);
        // Deleting the second picture leaves the first picture and the add tile, which is why the
        // count drops to 2.
        click(tiles.getChildAt(1).findViewById(R.id.tv_del));
        waitFor(() -> tiles.getChildCount() == 2);

        send(screen, add, list, "夜间模式太暗了");
        // The sent entry lists only the picture that was kept, with the URL from the first upload.
        UpLoadPicItem pictures = (UpLoadPicItem) list.getAdapter().getData().get(1);
        assertEquals(1, pictures.mPicList.size());
        assertEquals(first, pictures.mPicList.get(0).getUrl());
    }

    @Test
    public void earlierPicturesDeletedWhileOneUploads() throws Exception {
        Activity screen = open();
        Activity add = addForm(screen, fragment(screen));
        RecyclerView tiles = add.findViewById(R.id.rv_items);
        pick(add, "a.png");
        pick(add, "b.png");
        // Both earlier uploads must be finished before the held reply is set up, so only the third
        // upload is waiting.
        waitFor(() -> tiles.getChildCount() == 3 && progress(tiles, 0).getVisibility() == View.GONE
                && progress(tiles, 1).getVisibility() == View.GONE);
        // both are deleted while the third is still uploading
        Socket hold = holdReplies();
        pick(add, "c.png");
        // Each delete shifts the remaining tiles left, so tapping child 0 twice removes a and then
        // b.
        click(tiles.getChildAt(0).findViewById(R.id.tv_del));
        click(tiles.getChildAt(0).findViewById(R.id.tv_del));
        // Counted after the deletes and before the reply is released, so a toast caused by the
        // late upload reply would fail the last check.
        int toasts = ShadowToast.shownToastCount();
        hold.close();
        settle();
        UpLoadPicItem pictures = (UpLoadPicItem) ((FragmentAddSuggest) fragment(add)).getAdapter().getData().get(1);
        // Only the third picture remains, and it received its uploaded URL despite the deletions
        // before it.
        assertEquals(1, pictures.mPicList.size());
        assertTrue(pictures.mPicList.get(0).getUrl().startsWith(server.baseUrl() + "/upload/"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void pictureTapOpensTheTappedEntrysPictures() throws IOException {
        Activity screen = open();
        FragmentMySuggest list = fragment(screen);
        Activity add = addForm(screen, list);
        RecyclerView tiles = add.findViewById(R.id.rv_items);
        pick(add, "a.png");
        pick(add, "b.png");
        waitFor(() -> tiles.getChildCount() == 3 && progress(tiles, 0).getVisibility() == View.GONE
                && progress(tiles, 1).getVisibility() == View.GONE);
        send(screen, add, list, "两张图片");
        waitFor(() -> row(list, "希望增加夜间模式。") != null);

        // The older entry's row with its one picture is drawn after the new entry's two.
        click(tiles(list, 1).getChildAt(1));
        FragmentPicture viewer = fragment(follow(screen));
        UpLoadPicItem pictures = (UpLoadPicItem) list.getAdapter().getData().get(1);
        assertEquals(2, viewer.picUrls.size());
        // The viewer shows the same URLs as the entry's picture item, in the same order.
        assertEquals(pictures.mPicList.get(1).getUrl(), viewer.picUrls.get(1).url);
        assertEquals("2/2", ((TextView) viewer.getView().findViewById(R.id.tv_current)).getText().toString());
    }

    private Activity open() {
        // Opens the user center from the main screen's menu, taps the feedback row and logs in,
        // returning the screen that hosts the feedback list.
        ActivityMain main = MessageTest.main(this);
        MessageTest.menu(main, R.id.id_user);
        Activity center = follow(main);
        click(center, R.id.ll_yijian);
        return MessageTest.logIn(this, center);
    }

    /** Once the list has loaded, opens the form for a new entry. */
    private Activity addForm(Activity screen, FragmentMySuggest list) {
        // The right-hand title button is tapped only after the list has loaded.
        waitFor(() -> row(list, "希望增加夜间模式。") != null);
        click(screen, R.id.tv_right_text);
        return follow(screen);
    }

    /** Types the text (the form reads it while the field has focus), sends it and waits for the listed entry. */
    private void send(Activity screen, Activity add, FragmentMySuggest list, String text) {
        EditText et = add.findViewById(R.id.et_text);
        et.requestFocus();
        et.setText(text);
        click(add, R.id.tv_right_text);
        waitForToast("提交成功");
        // A successful send finishes the form, so its result can be handed back to the list
        // screen, which then shows the new entry.
        assertTrue(add.isFinishing());
        returnResult(screen, add);
        waitFor(() -> row(list, text) != null);
    }

    /** Taps the add tile and picks a picture in the gallery the TakePhoto screen asks for. */
    private void pick(Activity add, String name) throws IOException {
        // Each name gives its own file in the cache dir, so several picks do not overwrite each
        // other.
        File picture = new File(app().getCacheDir(), name);
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        RecyclerView tiles = add.findViewById(R.id.rv_items);
        // The last child of the grid is the add tile.
        click(tiles.getChildAt(tiles.getChildCount() - 1));
        Activity takePhoto = follow(add);
        ShadowActivity.IntentForResult gallery = shadowOf(takePhoto).getNextStartedActivityForResult();
        // The TakePhoto screen must ask for the gallery with request code 1002 and ACTION_PICK;
        // the answer is sent with that same intent.
        assertEquals(1002, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Answers the gallery request with the file's Uri as the picked item.
        shadowOf(takePhoto).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(takePhoto::isFinishing);
        returnResult(add, takePhoto);
    }

    private static RecyclerView tiles(FragmentMySuggest list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must be on screen.
        return list.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_items);
    }

    private static TextView progress(RecyclerView tiles, int index) {
        // index is a child index of the grid, not an adapter position.
        return tiles.getChildAt(index).findViewById(R.id.tv_progress);
    }
}
