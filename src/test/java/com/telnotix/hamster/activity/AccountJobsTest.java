/*
 * Robolectric tests that drive the account screens against the shop server from ShopServerRule,
 * signed in through AccountSupport before each test. Each test taps real views and pumps the main
 * looper until a text, toast or finishing state appears. It then checks both the screen and the
 * server's stored staff record. Chained screens are built by hand from the intents the shadows
 * recorded, and their results are fed back with receiveResult. Some tests also save the shop
 * locally and sign in again from the shop list, to show the changed account still works.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.GestureLockView;
import com.telnotix.consts.ShopDbHelper;
import com.telnotix.hamster.model.ShopInfo;
import com.telnotix.util.event.EventMessage;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The customer center: the account, its name, password, phone / e-mail, gesture lock, avatar, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The preferences that AccountSupport.signIn returns; tests read uname and sid from them after
     * a change.
     */
    private SharedPreferences userInfo;
    /**
     * Kept so a test can pause and resume the center to make it read its state again.
     */
    private ActivityController<CustomerCenterActivity> controller;
    private CustomerCenterActivity center;

    @Before
    public void signIn() throws Exception {
        userInfo = AccountSupport.signIn(shop);
    }

    /**
     * The first staff entry in the server's store, read live. Editing it changes what the next
     * request to the server sees.
     */
    private JsonObject staff() {
        return shop.server.store.array("staff").get(0).getAsJsonObject();
    }

    /** The center, as Home's avatar opens it, once the account is shown. */
    private void openCenter() throws Exception {
        controller = Robolectric.buildActivity(CustomerCenterActivity.class).setup();
        center = controller.get();
        // Waits for the name text, which stays empty until the account reply has been shown.
        ShopServerRule.waitFor(() -> text(center, R.id.tv_center_name).length() > 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Checks that the click started the expected screen, then builds that screen from the very
     * same intent so its extras arrive.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void toast(String text) throws Exception {
        // Passes as soon as the latest toast matches, so expecting the same text twice in a row
        // would pass on the old toast.
        ShopServerRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void centerShowsTheAccount() throws Exception {
        // An empty email on the server makes the center show the unbound label.
        staff().addProperty("email", "");
        openCenter();
        assertEquals("admin", text(center, R.id.tv_center_name));
        assertEquals("2026-12-14 09:30:00", text(center, R.id.tv_center_last_login));
        assertEquals("13800138000", text(center, R.id.customercenter_phone));
        assertEquals("未绑定", text(center, R.id.customercenter_email));
        assertTrue(center.findViewById(R.id.ll_phone).isShown());
        assertEquals(center.getString(R.string.state_default), text(center, R.id.tv_state));

        // an unbound e-mail goes straight to binding, and the center reloads on return
        center.findViewById(R.id.ll_email).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(BindingPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals("staff_modify_mail", bind.intent.getStringExtra("type"));
        // The server is changed before the result comes back, so the center's reload reads the new
        // address.
        staff().addProperty("email", "admin@example.com");
        shadowOf(center).receiveResult(bind.intent, Activity.RESULT_OK, null);
        ShopServerRule.waitFor(() -> text(center, R.id.customercenter_email).equals("admin@example.com"));
    }

    /** The shop saved as the shop list's 添加店铺 saves it. */
    private void saveShop() {
        // Stores the name, the current password and this test's server address in the local shop
        // database.
        ShopDbHelper db = new ShopDbHelper(RuntimeEnvironment.getApplication());
        db.addShop(db.getWritableDatabase(), new ShopInfo("admin", "admin123", shop.url(), 0, 0));
    }

    /** Taps the saved shop at the app's start; it signs in again and opens the main screen. */
    private void signInFromTheList() throws Exception {
        ShopChangeActivity shops = Robolectric.buildActivity(ShopChangeActivity.class).setup().get();
        shadowOf((ListView) shops.findViewById(R.id.lv_shop)).performItemClick(0);
        // The list finishes only after its sign-in reply has come back. After a name or password
        // change, this shows the saved shop still signs in.
        ShopServerRule.waitFor(shops::isFinishing);
        assertEquals(TelnoTixMainActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeTheUserName() throws Exception {
        saveShop();
        openCenter();
        ChangeUsernameActivity change = open(center, R.id.ll_center_name, ChangeUsernameActivity.class);
        assertEquals("admin", text(change, R.id.et_name));
        type(change, R.id.et_name, "店长");
        change.findViewById(R.id.top_right_tv).performClick();
        ShopServerRule.waitFor(change::isFinishing);
        // The center was started for a result, so the change screen's result code and intent are
        // handed back by hand for the center to update its name.
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent,
                shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("店长", text(center, R.id.tv_center_name));
        assertEquals("店长", staff().get("username").getAsString());
        assertEquals("店长", userInfo.getString("uname", ""));
        signInFromTheList();
    }

    @Test
    public void changeThePassword() throws Exception {
        saveShop();
        openCenter();
        ChangePasswordActivity change = open(center, R.id.change_password, ChangePasswordActivity.class);
        type(change, R.id.change_password_old, "wrong");
        type(change, R.id.change_password_new, "secret9");
        type(change, R.id.change_password_new2, "secret9");
        change.findViewById(R.id.change_password_sure).performClick();
        // A wrong old password leaves the screen open and shows the server's error.
        toast("原密码错误");

        type(change, R.id.change_password_old, "admin123");
        change.findViewById(R.id.change_password_sure).performClick();
        ShopServerRule.waitFor(change::isFinishing);
        assertEquals("secret9", staff().get("password").getAsString());
        // Reading with the default "x" fails if sid was removed instead of emptied, so a
        // successful change must store an empty session id.
        assertEquals("", userInfo.getString("sid", "x"));
        assertEquals(ShopChangeActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        signInFromTheList();
    }

    @Test
    public void anEmptyNewPasswordIsRefused() throws Exception {
        openCenter();
        ChangePasswordActivity change = open(center, R.id.change_password, ChangePasswordActivity.class);
        type(change, R.id.change_password_old, "admin123");
        // Only the old password is typed, so both new fields are empty. The refusal is shown and
        // the stored password must stay as it was.
        change.findViewById(R.id.change_password_sure).performClick();
        toast("参数错误");
        assertEquals("admin123", staff().get("password").getAsString());
    }

    @Test
    public void changeTheEmailWithACode() throws Exception {
        openCenter();
        ShowPhoneActivity show = open(center, R.id.ll_email, ShowPhoneActivity.class);
        assertEquals("admin@example.com", text(show, R.id.tv_bound));
        BindingPhoneActivity bind = open(show, R.id.btn_change, BindingPhoneActivity.class);
        type(bind, R.id.et_account, "boss@example.com");

        // the code reaches the user as the server's log says it was sent
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            bind.findViewById(R.id.tv_get_code).performClick();
            toast("验证码已发送");
        } finally {
            System.setOut(out);
        }
        Matcher sent = Pattern.compile("captcha (\\d{6}) sent to boss@example.com").matcher(log.toString());
        assertTrue(log.toString(), sent.find());
        String code = sent.group(1);

        // A wrong code is made to differ from the real one: 000000, unless the real code is
        // 000000, in which case 111111.
        type(bind, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_bind).performClick();
        toast("验证码错误");
        assertEquals("admin@example.com", staff().get("email").getAsString());

        type(bind, R.id.et_code, code);
        bind.findViewById(R.id.btn_bind).performClick();
        ShopServerRule.waitFor(bind::isFinishing);
        // Each result is fed back by hand. The bind result closes the show screen, and the show
        // screen's result makes the center reload the email.
        shadowOf(show).receiveResult(shadowOf(show).getNextStartedActivityForResult().intent, shadowOf(bind).getResultCode(), null);
        assertTrue(show.isFinishing());
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent, shadowOf(show).getResultCode(), null);
        ShopServerRule.waitFor(() -> text(center, R.id.customercenter_email).equals("boss@example.com"));
    }

    /** Draws the points (0-8, row by row) with one finger. */
    private static void draw(Activity screen, int... points) {
        GestureLockView lock = (GestureLockView) screen.findViewById(R.id.lock_view);
        long now = SystemClock.uptimeMillis();
        // The loop runs one step past the last point. Step 0 is the down event on the first point,
        // the middle steps are moves, and the last step repeats the final point as the up event.
        // For 0,1,2,5,8 that is one down, four moves and one up.
        for (int i = 0; i <= points.length; i++) {
            float[] at = lock.center(points[Math.min(i, points.length - 1)]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
        }
    }

    @Test
    public void setAndUseTheGestureLock() throws Exception {
        openCenter();
        LockFStartActivity first = open(center, R.id.set_lock, LockFStartActivity.class);
        SetLockActivity set = open(first, R.id.btn_set_lock, SetLockActivity.class);
        draw(set, 0, 1, 2, 5, 8);
        // The first drawing only asks for a repeat; the matching second drawing finishes the set
        // screen.
        assertEquals(set.getString(R.string.lock_draw_again), text(set, R.id.tv_lock_tip));
        draw(set, 0, 1, 2, 5, 8);
        assertTrue(set.isFinishing());
        // The state label is checked only after a pause and resume, so the center is expected to
        // read the lock state again on resume.
        controller.pause().resume();
        assertEquals(center.getString(R.string.state_on), text(center, R.id.tv_state));

        // the app's start now asks for it
        ShopChangeActivity start = Robolectric.buildActivity(ShopChangeActivity.class).setup().get();
        // With the lock on, starting the shop list at once starts the lock screen, whose intent is
        // used as it is.
        Intent ask = shadowOf(start).getNextStartedActivity();
        LockStartActivity lock = Robolectric.buildActivity(LockStartActivity.class, ask).setup().get();
        // A different pattern, 0,3,6,7, shows the wrong-pattern tip and keeps the screen open.
        draw(lock, 0, 3, 6, 7);
        assertEquals(lock.getString(R.string.lock_wrong), text(lock, R.id.tv_lock_tip));
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void changeTheAvatar() throws Exception {
        openCenter();
        center.findViewById(R.id.customercenter_layout_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_camera).performClick();
        Intent camera = shadowOf(center).getNextStartedActivity();
        // The camera intent's EXTRA_OUTPUT Uri names the file the camera would write. A PNG is
        // written there before the result is returned.
        AccountSupport.writePng(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        AccountSupport.crop(center);
        // First waits for the server to store an avatar, then for the image view's tag to equal
        // that stored value, since the image loads after the upload.
        ShopServerRule.waitFor(() -> !staff().get("avatar").getAsString().isEmpty());
        final View avatar = center.findViewById(R.id.iv_user_img);
        ShopServerRule.waitFor(() -> staff().get("avatar").getAsString().equals(avatar.getTag()));
    }

    @Test
    public void aFailedAvatarChangeEndsTheWait() throws Exception {
        openCenter();
        center.findViewById(R.id.customercenter_layout_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_album).performClick();
        shop.server.tokens.clear(); // the session has run out
        // With no valid token the upload fails on the server. The loading dialog must show right
        // after the crop and must close once the failure reply arrives.
        AccountSupport.pickAndCrop(center);
        assertTrue(center.loadingDialog.isShowing());
        ShopServerRule.waitFor(() -> !center.loadingDialog.isShowing());
    }

    private EventMessage posted;

    /**
     * EventBus calls onEvent on this test object while it is registered. The last EventMessage
     * posted is kept for the sign-out checks.
     */
    public void onEvent(EventMessage message) {
        posted = message;
    }

    @Test
    public void signOut() throws Exception {
        openCenter();
        // The session id is read before sign-out so the server's tokens can be checked for it
        // afterwards.
        String sid = userInfo.getString("sid", "");
        EventBus.getDefault().register(this);
        try {
            center.findViewById(R.id.exit_login).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
            ShopServerRule.waitFor(center::isFinishing);
        } finally {
            // Unregistering in finally keeps this object from receiving events in later tests,
            // even when the wait times out.
            EventBus.getDefault().unregister(this);
        }
        assertNull(shop.server.tokens.get(sid));
        assertEquals("exit", posted.getMessage());
        // The default true makes the check fail if lockState is missing, so sign-out must store it
        // as false.
        assertFalse(center.getSharedPreferences("LockInfo", Context.MODE_PRIVATE).getBoolean("lockState", true));
        assertEquals(ShopChangeActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
