/*
 * Tests ShopFragment alone in a bare FragmentActivity, after signing in through AccountSupport
 * before each test. openTab adds the fragment, keeps its view in tab, and waits until either the
 * shop name or the empty frame shows, so later steps read a loaded tab. Clicks on the tab start
 * activities through host; click() returns the started intent. Each test builds that screen from
 * it, acts there, then waits for the tab and the server store to show the change.
 */
package com.telnotix.hamster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnotix.ShopServerRule;
import com.telnotix.hamster.activity.AccountSupport;
import com.telnotix.hamster.activity.AddressActivity;
import com.telnotix.hamster.activity.QRCodeActivity;
import com.telnotix.hamster.activity.ShopEditActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop tab: the shop's info, editing it, its region, logo and QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Set by openTab, or by a test that adds the fragment itself; tab is that fragment's view.
     */
    private FragmentActivity host;
    private View tab;

    @Before
    public void signIn() throws Exception {
        AccountSupport.signIn(shop);
    }

    /** The tab in a plain host, as the main screen will hold it, once the shop is loaded. */
    private void openTab() throws Exception {
        // A bare host, so the only fragment present is the one under test.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopFragment fragment = new ShopFragment();
        // commitNow creates the view at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = fragment.getView();
        // Waits for either outcome, because without privilege the name stays blank and only the
        // empty frame shows.
        ShopServerRule.waitFor(() -> text(R.id.tv_name).length() > 0 || tab.findViewById(R.id.fl_shopinfo_null).isShown());
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private JsonObject serverShop() {
        // The server's copy of the shop, used to check that an edit reached it.
        return shop.server.store.object("shop");
    }

    private Intent click(int id) {
        tab.findViewById(id).performClick();
        // Null when the click starts nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void shopTabShowsTheShop() throws Exception {
        openTab();
        assertEquals("示例店铺", text(R.id.tv_name));
        assertEquals("admin", text(R.id.tv_api));
        assertEquals("0571-88886666", text(R.id.tv_phone));
        // City first, then province.
        assertEquals("杭州市 浙江省", text(R.id.tv_shop_area));
        assertEquals("西湖区文三路100号", text(R.id.tv_shop_address));
        assertEquals("服装鞋帽", text(R.id.tv_shop_category));
        assertEquals("示例店铺，经营服装鞋帽。", text(R.id.tv_shop_introduction));
        assertEquals(1, ((TelnoTixApplication) host.getApplication()).shopStatus);
        assertEquals(View.GONE, tab.findViewById(R.id.fl_shopinfo_null).getVisibility());
    }

    @Test
    public void withoutPrivilegeTheTabIsEmpty() throws Exception {
        // With privilege 0 on the staff record, the tab shows its empty frame in place of the
        // shop.
        shop.server.store.array("staff").get(0).getAsJsonObject().addProperty("privilege", 0);
        openTab();
        assertTrue(tab.findViewById(R.id.fl_shopinfo_null).isShown());
        assertEquals("", text(R.id.tv_name));
    }

    @Test
    public void editThePhone() throws Exception {
        openTab();
        Intent next = click(R.id.edit_phone);
        // The current phone is handed to the edit screen as "content".
        assertEquals("0571-88886666", next.getStringExtra("content"));
        ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("0571-12345678");
        // Saving sends the new phone; the tab shows it, the edit screen closes and the server
        // store holds it.
        edit.findViewById(R.id.top_right_tv).performClick();
        ShopServerRule.waitFor(() -> text(R.id.tv_phone).equals("0571-12345678"));
        assertTrue(edit.isFinishing());
        assertEquals("0571-12345678", serverShop().get("phone").getAsString());
    }

    @Test
    public void chooseTheRegion() throws Exception {
        openTab();
        Intent next = click(R.id.ll_shop_area);
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, next).setup().get();
        final NumberPicker provinces = (NumberPicker) address.findViewById(R.id.wheel_province);
        final NumberPicker cities = (NumberPicker) address.findViewById(R.id.wheel_city);
        // The province wheel fills from a server reply, so it is awaited until its three entries
        // arrive.
        ShopServerRule.waitFor(() -> provinces.getDisplayedValues().length == 3);
        assertEquals("浙江省", provinces.getDisplayedValues()[provinces.getValue()]);
        assertEquals("杭州市", cities.getDisplayedValues()[cities.getValue()]);

        // the user turns the province wheel one step: the cities follow
        provinces.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android")).performClick();
        // The city wheel is refilled for the new province and shows its first city.
        assertEquals("南京市", cities.getDisplayedValues()[cities.getValue()]);
        address.findViewById(R.id.top_right_tv).performClick();
        ShopServerRule.waitFor(() -> text(R.id.tv_shop_area).equals("南京市 江苏省"));
        assertEquals("3201", serverShop().get("city_id").getAsString());
        // The chosen region is also written to userInfo under "area".
        assertTrue(address.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("area", "").contains("南京市"));
    }

    @Test
    public void changeTheLogo() throws Exception {
        openTab();
        tab.findViewById(R.id.ll_customer_center).performClick();
        // The tab's entry opens a picker dialog; the album choice is clicked on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_album).performClick();
        AccountSupport.pickAndCrop(host);
        // Once the server has a logo, the tab marks the shop as not audited and loads the new
        // image.
        ShopServerRule.waitFor(() -> !serverShop().get("logo").getAsString().isEmpty());
        ShopServerRule.waitFor(() -> text(R.id.shop_examine).equals(host.getString(R.string.not_audited)));
        final ImageView logo = (ImageView) tab.findViewById(R.id.iv_logo);
        ShopServerRule.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aFailedLogoChangeEndsTheWait() throws Exception {
        openTab();
        ShopFragment fragment = (ShopFragment) host.getSupportFragmentManager().getFragments().get(0);
        tab.findViewById(R.id.ll_customer_center).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_album).performClick();
        shop.server.tokens.clear(); // the session has run out
        AccountSupport.pickAndCrop(host);
        // The waiting dialog is up while the upload runs, and must close after the failed reply.
        assertTrue(fragment.loadingDialog.isShowing());
        ShopServerRule.waitFor(() -> !fragment.loadingDialog.isShowing());
    }

    @Test
    public void leavingBeforeTheShopComesEndsQuietly() throws Exception {
        serverShop().addProperty("audit_status", 1); // its hint is read from the activity
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopFragment fragment = new ShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Removed before its reply arrives; settle lets that reply reach the gone fragment, and
        // the test passes if nothing throws.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shop.settle(); // the tab's reply has come
    }

    @Test
    public void theShopsQrCode() throws Exception {
        openTab();
        // The shop's QR button starts the screen that draws the code.
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, click(R.id.shop_zxing)).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the bitmap's pixels row by row with a stride of its width, as RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The code decodes back to the shop's server address.
        assertEquals(shop.url(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
