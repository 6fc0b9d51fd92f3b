/*
 * Signs the test session in and stands in for the camera, album and crop screens by answering the
 * intents the app starts with a fixed 1x1 PNG. signIn goes through the app's own SignInRequest
 * against the ShopServerRule server and returns only once a session id has been stored.
 * pickAndCrop and crop each take the next intent the activity has started and answer it with
 * RESULT_OK, so they must be called right after the activity has started the pick or the crop.
 * Both write the picture to disk with writePng before they reply.
 */
package com.telnotix.hamster.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.telnotix.ShopServerRule;
import com.telnotix.component.request.SignInRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Signing in, and handing back a picture as the camera, the album or the crop step would. */
public class AccountSupport {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /** Signs in as admin through the app's sign-in request; the "userInfo" preferences hold the session. */
    public static SharedPreferences signIn(ShopServerRule shop) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        new SignInRequest(app).signIn("admin", "admin123", shop.url());
        // Sign-in finishes asynchronously, and the empty default stands for "no session yet", so
        // this returns only after a non-empty "sid" has been saved.
        ShopServerRule.waitFor(() -> !prefs.getString("sid", "").isEmpty());
        return prefs;
    }

    /**
     * Creates any missing directories, then writes the PNG bytes over the file. The path must have
     * a parent directory, because getParentFile is dereferenced without a check.
     */
    public static File writePng(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.close();
        return file;
    }

    /** Answers the album's pick with a picture, then the crop step, as the system would. */
    public static void pickAndCrop(Activity activity) throws Exception {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The pick result carries a file Uri to a real PNG in the cache directory, so the activity
        // can read the picked picture.
        Intent picked = new Intent().setData(Uri.fromFile(writePng(activity.getCacheDir() + "/picked.png")));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        // Accepting the pick makes the activity start a crop, which is answered next.
        crop(activity);
    }

    /** Answers the crop step: the cropped picture is written where it asked. */
    public static void crop(Activity activity) throws Exception {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // Fails at once, showing the intent, if the activity started anything other than the crop
        // action, rather than failing later on a missing output extra.
        if (!"com.android.camera.action.CROP".equals(crop.getAction())) throw new AssertionError(crop);
        // The activity reads the cropped picture from the EXTRA_OUTPUT Uri it supplied, so the
        // file must be written there before the result is delivered.
        writePng(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }
}
