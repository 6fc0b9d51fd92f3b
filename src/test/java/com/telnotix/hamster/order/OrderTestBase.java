/*
 * Gives each order check a signed-in app and the small tools it needs to open screens and read
 * lists. Before every check it signs in through the real sign-in call of the server that the
 * ShopServerRule starts, and stores the session and that server's address where the app reads
 * them. The helpers start a screen with extras, start the screen the last one asked for, hand a
 * finished screen's result back, click butterknife-bound views, and read orders, returns and list
 * rows.
 */
package com.telnotix.hamster.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Signs in for real through the shop server, as the shop list does, and opens screens. */
public abstract class OrderTestBase {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void signIn() throws Exception {
        // The rule starts the server before any @Before method runs, so its address can be used
        // here.
        HttpURLConnection c = (HttpURLConnection) new URL(shop.url() + "admin/user/signin").openConnection();
        // setDoOutput makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write("{\"username\":\"admin\",\"password\":\"admin123\"}".getBytes("UTF-8"));
        // The \A delimiter makes the Scanner return the whole reply as one token, from which
        // data.session is taken.
        JSONObject session = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("data").getJSONObject("session");
        // With uid and sid saved and "shopapi" set to the test server, every screen started later
        // calls this server as the signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("uid", session.getString("uid")).putString("sid", session.getString("sid"))
                .putString("shopapi", shop.url()).commit();
    }

    /** Starts the screen with these extras (name, value, name, value ...). */
    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as name and value pairs: an odd count throws ArrayIndexOutOfBoundsException,
        // and every value must be Serializable, as OrderType values are.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity asked for last, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent is only peeked, so giveBack can still take it later; no started activity
        // gives a NullPointerException.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) throw new AssertionError(intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void giveBack(Activity from, Activity finished) {
        // getNextStartedActivity takes the intent out of the queue and delivers the finished
        // screen's code and data to onActivityResult of the screen that started it.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Clicks a view bound by butterknife, which takes one click a frame and keeps that in a static. */
    static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The static flag is set back to true on each call, so two clicks in one frame are not
        // dropped.
        enabled.setBoolean(null, true);
        view.performClick();
    }

    JsonObject order(String id) {
        return shop.server.store.byId("orders", id);
    }

    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // List views with a header or footer wrap the real adapter, so unwrapping keeps counts and
        // positions to the rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int count(ListView list) {
        // A list with no adapter yet counts as 0, so waitFor can poll before the first reply
        // arrives.
        return rows(list) == null ? 0 : rows(list).getCount();
    }
}
