/*
 * Covers the screens before the main one: the shop list, adding a shop with its field checks,
 * signing in against ShopServerRule's server, and the sound setting. Each test builds a fresh
 * ShopChangeActivity through startList and keeps its controller in the list field. shopList pauses
 * and resumes that controller to make the list reload after a shop was added. Later screens are
 * built from the intents the previous screen started, read from its Robolectric shadow.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.telnotix.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start: the shop list, adding a shop, signing in, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Set by startList; shopList needs it, so startList must run first.
     */
    private ActivityController<ShopChangeActivity> list;

    private ShopChangeActivity startList() {
        list = Robolectric.buildActivity(ShopChangeActivity.class).setup();
        return list.get();
    }

    /**
     * Asserts that the button started AddShopActivity, then builds that screen; its controller is
     * not kept.
     */
    private AddShopActivity openAddShop(ShopChangeActivity shops) {
        shops.findViewById(R.id.top_right_tv).performClick();
        Intent next = shadowOf(shops).getNextStartedActivity();
        assertEquals(AddShopActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddShopActivity.class, next).setup().get();
    }

    /**
     * The checks run on the login click, so a test can read the toast right after this returns.
     */
    private void submit(AddShopActivity add, String user, String password, String api) {
        ((EditText) add.findViewById(R.id.login_name)).setText(user);
        ((EditText) add.findViewById(R.id.login_password)).setText(password);
        ((EditText) add.findViewById(R.id.login_api)).setText(api);
        add.findViewById(R.id.login_login).performClick();
    }

    private ListView shopList(ShopChangeActivity shops) {
        // Pausing and resuming makes the screen reload its saved shops, so a shop added since
        // shows as a row.
        list.pause().resume();
        return (ListView) shops.findViewById(R.id.lv_shop);
    }

    private SharedPreferences userInfo(Activity activity) {
        // The same file the main screen reads the session from.
        return activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void addShopThenSignIn() throws Exception {
        ShopChangeActivity shops = startList();
        // With no shop saved, the empty label shows.
        assertEquals(View.VISIBLE, shops.findViewById(R.id.tv_shop_empty).getVisibility());

        AddShopActivity add = openAddShop(shops);
        submit(add, "admin", "admin123", shop.url());
        // Adding shows success and closes without any sign-in; the server is first contacted by
        // the row click below, where sid appears.
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        final ListView rows = shopList(shops);
        assertEquals(1, rows.getCount());
        assertEquals(View.GONE, shops.findViewById(R.id.tv_shop_empty).getVisibility());

        final SharedPreferences prefs = userInfo(shops);
        shadowOf(rows).performItemClick(0);
        // sid is written when the sign-in reply arrives, and it must be one of the tokens the
        // server issued.
        ShopServerRule.waitFor(() -> !prefs.getString("sid", "").isEmpty());
        assertEquals("admin", prefs.getString("uname", ""));
        assertEquals(shop.url(), prefs.getString("shopapi", ""));
        assertFalse(prefs.contains("password")); // no secret kept in plain text
        assertTrue(shop.server.tokens.containsKey(prefs.getString("sid", "")));
        // signed in: on to the main screen, the list closes
        ShopServerRule.waitFor(() -> shops.isFinishing());
        assertEquals(TelnoTixMainActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addShopRefusesEmptyFieldsAndSameAddress() {
        ShopChangeActivity shops = startList();
        AddShopActivity add = openAddShop(shops);
        // Each blank field is refused with its own message, checked in turn, and the screen stays
        // open.
        submit(add, "", "admin123", shop.url());
        assertEquals(add.getString(R.string.username_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        submit(add, "admin", "", shop.url());
        assertEquals(add.getString(R.string.password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        submit(add, "admin", "admin123", "");
        assertEquals(add.getString(R.string.api_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // This valid shop is saved, so the next attempt with the same address has something to
        // clash with.
        submit(add, "admin", "admin123", shop.url());

        AddShopActivity again = openAddShop(shops);
        // Another user and password with the same address is still refused: the address alone
        // decides a duplicate.
        submit(again, "other", "secret", shop.url());
        assertEquals(again.getString(R.string.api_cannot_be_same), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, shopList(shops).getCount());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndSavesNothing() throws Exception {
        ShopChangeActivity shops = startList();
        // Adding does not check the password, so the wrong one is saved and fails only at sign-in.
        submit(openAddShop(shops), "admin", "wrong", shop.url());
        // Clears the add screen's toast, so a count above zero can only come from the sign-in
        // reply.
        ShadowToast.reset();
        shadowOf(shopList(shops)).performItemClick(0);
        ShopServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed sign-in writes neither the session nor the address.
        assertFalse(userInfo(shops).contains("sid"));
        assertFalse(userInfo(shops).contains("shopapi"));
    }

    @Test
    public void settingsKeepTheSoundSwitch() {
        AddShopActivity add = openAddShop(startList());
        add.findViewById(R.id.iv_setting).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        CheckBox sound = (CheckBox) settings.findViewById(R.id.cb_sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Unchecking stores "0" under "sound" in the "setting" file.
        assertEquals("0", settings.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("sound", ""));
        // A new screen from the same intent reads the stored value, so the switch stays off.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertFalse(((CheckBox) reopened.findViewById(R.id.cb_sound)).isChecked());
    }
}
