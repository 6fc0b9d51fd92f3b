/*
 * Static helpers that the goods tests share for driving screens under Robolectric. They write the
 * session, build activities, follow and answer started intents, click, and read the fake server's
 * goods. Robolectric records started intents instead of opening screens, so next reads the
 * recorded intent and builds that screen, while result and takePhoto remove the oldest for-result
 * intent and deliver a result for it. next only peeks, so a test must pop each for-result intent
 * before its next call to next can see a later one.
 */
package com.telnotix.hamster.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.ConfirmDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** What the goods tests share: signing in, starting screens as the app does, and the shop's goods. */
public class GoodsTestSupport {

    /** An 8×8 PNG, as the camera or the album hands back. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mN4EWD1Hx9mGBkKAJDYnEH7v0jAAAAAAElFTkSuQmCC");

    /** Signs in as the staff account through the server and keeps the session as sign-in does. */
    public static void signIn(ShopServerRule shop) {
        // uid 1 gets a token minted by the server, and shopapi points the screens at the rule's
        // server. commit writes synchronously, so a screen built right after sees the values.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("uid", "1").putString("sid", shop.server.newToken("1")).putString("shopapi", shop.url()).commit();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist and its
        // first requests are sent on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen the activity opened last, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Prefers the oldest queued for-result intent and falls back to a plain startActivity
        // intent. The class-name check fails the test when another screen was opened.
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = next != null ? next.intent : shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Hands the activity's last started screen's result back to it. */
    public static void result(Activity from, int code, Intent data) {
        // Pops the oldest for-result intent and delivers the code and data, which may be null, to
        // the activity's onActivityResult for it.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, code, data);
    }

    /** Clicks the view as a user does: one click, then the main thread settles (ButterKnife takes one click at a time). */
    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted to the main thread before the caller looks at the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the last confirm dialog. */
    public static void confirm() {
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
    }

    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polling is left to ShopServerRule.waitFor.
        ShopServerRule.waitFor(condition);
    }

    public static JsonObject goods(ShopServerRule shop, String id) {
        // Reads the goods record that the server's store currently holds under this id.
        return shop.server.store.byId("goods", id);
    }

    /** The goods' number field, 0 when it has none. */
    public static int field(ShopServerRule shop, String id, String key) {
        JsonObject g = goods(shop, id);
        // A key the record lacks reads as 0, so a flag the server never set, for example
        // is_delete, compares equal to 0.
        return g.has(key) ? g.get(key).getAsInt() : 0;
    }

    /** A picture file the test writes, as the camera or the album leaves one. */
    public static Uri picture(String name) throws Exception {
        // The file is written to the app's cache directory, and a file Uri to it is returned for
        // use as picker result data.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.close();
        return Uri.fromFile(file);
    }

    /** Gives the camera's photo back: writes the picture where the camera was told to. */
    public static void takePhoto(Activity from) throws Exception {
        // Peeks the camera intent to find its output path. The result call below then pops that
        // same intent.
        Intent camera = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(PNG);
        out.close();
        result(from, Activity.RESULT_OK, null);
    }

    /** The row's view in the list, after the list's header. */
    public static View row(ListView list, int position) {
        // Shifts the position past the header views, so position 0 is the first data row. Passing
        // a null convertView builds a new row view through the adapter.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    public static void clickRow(ListView list, int position, int childId) {
        // Clicks one child of the built row, for example its name or the control that opens its
        // children.
        row(list, position).findViewById(childId).performClick();
    }

    public static String text(Activity a, int id) {
        // The view with this id must be a TextView.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static final int MORE = R.id.iv_goodslist_more;
}
