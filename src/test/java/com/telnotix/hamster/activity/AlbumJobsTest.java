/*
 * Drives the album of goods "1" end to end against the ShopServerRule server. It goes from the
 * preview screen to full screen, then into the album list, adds a photo by camera, deletes one
 * picture, reorders by dragging in the editor and finally deletes everything. The steps share the
 * server's store in order, so each assertion depends on what the steps before it saved. Every
 * change is checked both in the on-screen grid and in the server's stored pictures. Results from
 * the editor and the album are passed back by hand with result(...), which is what makes the
 * calling screen reload.
 */
package com.telnotix.hamster.activity;

import static com.telnotix.hamster.goods.GoodsTestSupport.confirm;
import static com.telnotix.hamster.goods.GoodsTestSupport.goods;
import static com.telnotix.hamster.goods.GoodsTestSupport.next;
import static com.telnotix.hamster.goods.GoodsTestSupport.result;
import static com.telnotix.hamster.goods.GoodsTestSupport.start;
import static com.telnotix.hamster.goods.GoodsTestSupport.takePhoto;
import static com.telnotix.hamster.goods.GoodsTestSupport.tap;
import static com.telnotix.hamster.goods.GoodsTestSupport.text;
import static com.telnotix.hamster.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonArray;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.hamster.goods.GoodsPreviewActivity;
import com.telnotix.hamster.goods.GoodsTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The goods' album from its detail: add and delete one, delete many and reorder, full screen. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh rule and server.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void signIn() {
        // Every screen here loads from the server, so a session is needed before any test starts
        // an activity.
        GoodsTestSupport.signIn(shop);
    }

    /**
     * Reads goods "1" as the server now stores it, so the assertions check what was saved and not
     * only what is on screen.
     */
    private JsonArray pictures() {
        return goods(shop, "1").getAsJsonArray("pictures");
    }

    /**
     * Sends one touch event at the centre of a grid child. getChildAt counts only children on
     * screen, so position matches the adapter position only while the grid is not scrolled.
     */
    private static void touch(GridView grid, int action, int position) {
        View item = grid.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void albumAddsDeletesReordersAndShowsFullScreen() throws Exception {
        GoodsPreviewActivity d = start(GoodsPreviewActivity.class, new Intent().putExtra("goods_id", "1").putExtra("GOODS_TYPE", 1));
        RecyclerView photos = (RecyclerView) d.findViewById(R.id.rlv_goods_preview_photo);
        // Goods "1" starts with two pictures. They arrive asynchronously, so the test waits for
        // both rows to exist before clicking.
        waitFor(() -> photos.getChildCount() == 2);
        photos.getChildAt(1).performClick();
        assertEquals("2/2", text(next(d, FullScreenViewPagerActivity.class), R.id.tv_full_screen_index));
        // Takes the full-screen launch out of the queue of started intents, so the album tap below
        // is the one that gets read.
        shadowOf(d).getNextStartedActivity();

        tap(d, R.id.rlv_goods_preview_album);
        // The album list starts with the same two pictures as the preview strip.
        AlbumQuietActivity album = next(d, AlbumQuietActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.gv_album);
        assertEquals(2, grid.getCount());
        album.findViewById(R.id.tv_album_add).performClick();
        ((ImagePickerDialog) ShadowDialog.getLatestDialog()).cameraButton.performClick();
        takePhoto(album);
        // The upload and the reload are asynchronous, so the grid shows a third tile only after
        // the server has stored the photo.
        waitFor(() -> grid.getCount() == 3);
        assertEquals(3, pictures().size());
        // Clicking a tile and then confirming deletes that picture. Afterwards the first stored
        // picture has img_id "2".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        confirm();
        waitFor(() -> grid.getCount() == 2);
        assertEquals("2", pictures().get(0).getAsJsonObject().get("img_id").getAsString());

        album.findViewById(R.id.tv_top_right).performClick(); // 编辑
        AlbumActivity editor = next(album, AlbumActivity.class);
        GridView tiles = (GridView) editor.findViewById(R.id.dragGridView);
        waitFor(() -> tiles.getChildCount() == 2);
        // A press on tile 0, held for a second so that it counts as a long press, and then
        // released over tile 1 drags the first picture to the second place.
        touch(tiles, MotionEvent.ACTION_DOWN, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a long press picks the picture up
        touch(tiles, MotionEvent.ACTION_UP, 1);
        editor.findViewById(R.id.tv_top_right).performClick(); // 完成
        waitFor(editor::isFinishing);
        // After saving, the former second picture, img_id "5", is first in the stored order.
        assertEquals("5", pictures().get(0).getAsJsonObject().get("img_id").getAsString());
        // Hands the editor's result code to the album so that the album reloads its grid.
        result(album, shadowOf(editor).getResultCode(), null);

        album.findViewById(R.id.tv_top_right).performClick();
        AlbumActivity again = next(album, AlbumActivity.class);
        GridView more = (GridView) again.findViewById(R.id.dragGridView);
        waitFor(() -> more.getChildCount() == 2);
        tap(again, R.id.sk_album_bianji); // 全选
        tap(again, R.id.sk_album_delete);
        confirm();
        // Waits on the server rather than the grid, because the grid only changes once the result
        // is delivered below.
        waitFor(() -> pictures().size() == 0);
        result(album, shadowOf(again).getResultCode(), null);
        waitFor(() -> grid.getCount() == 0);
        album.finish();
        // The album's result makes the preview screen reload, and its photo strip becomes empty.
        result(d, shadowOf(album).getResultCode(), null);
        waitFor(() -> photos.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aReloadKeepsEachPicturesSelection() throws Exception {
        // Builds the editor directly through setup, without the album list, so the test can pause
        // and resume it.
        ActivityController<AlbumActivity> c = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("goods_id", "1")).setup();
        GridView tiles = (GridView) c.get().findViewById(R.id.dragGridView);
        waitFor(() -> tiles.getChildCount() == 2);
        tap(c.get(), R.id.sk_album_bianji); // 全选
        // Every picture is selected first, so clicking tile 0 deselects it and leaves only the
        // second one selected.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0); // all but the first
        Object before = tiles.getAdapter().getItem(0);
        // Resuming reloads the detail, which puts new item objects in the adapter. Waiting until
        // item 0 is a different object proves that the reload happened before the count is read.
        c.pause().resume(); // the detail loads again
        waitFor(() -> tiles.getAdapter().getItem(0) != before);
        // The selected count stays at one, so the selection is carried over per picture through
        // the reload.
        assertEquals("(已选：1)", text(c.get(), R.id.sk_sumu));
        tap(c.get(), R.id.sk_album_delete);
        confirm();
        // Only the second picture was selected, so the delete leaves one picture, with img_id "1".
        waitFor(() -> pictures().size() < 2);
        assertEquals(1, pictures().size());
        assertEquals("1", pictures().get(0).getAsJsonObject().get("img_id").getAsString());
    }
}
