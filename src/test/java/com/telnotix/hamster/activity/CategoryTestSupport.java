/*
 * Helpers that drive the category screens under Robolectric through the GoodsTestSupport start,
 * tap, result and waitFor helpers. openList writes the shop's category mode into the application
 * before starting the list, then blocks until the list has loaded. names reads a list's adapter
 * items as CATEGORY objects. back and pickImage replay activity results by hand, and pickImage
 * depends on a fixed order: album pick, then the crop's output file, then the crop's answer.
 */
package com.telnotix.hamster.activity;

import static com.telnotix.hamster.goods.GoodsTestSupport.picture;
import static com.telnotix.hamster.goods.GoodsTestSupport.result;
import static com.telnotix.hamster.goods.GoodsTestSupport.start;
import static com.telnotix.hamster.goods.GoodsTestSupport.tap;
import static com.telnotix.hamster.goods.GoodsTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.hamster.model.CATEGORY;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Opening the category list as Home does, in the shop's category mode, and what its screens show. */
class CategoryTestSupport {

    /** Sets the category mode as the shop's config does, then opens the list as Home's entry 1005 does. */
    static CategoryListActivity openList(int storeMode) throws Exception {
        ((TelnoTixApplication) RuntimeEnvironment.getApplication()).storeMode = storeMode;
        // The screen is created inside start, so storeMode has to be set before this call for the
        // screen to see it.
        CategoryListActivity list = start(CategoryListActivity.class, new Intent());
        // Either condition ends the wait, so a store with no categories shows the empty view
        // instead of hanging the test.
        waitFor(() -> rows(list, R.id.listview).getCount() > 0 || list.findViewById(R.id.fl_null).getVisibility() == View.VISIBLE);
        return list;
    }

    static ListView rows(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The names of the categories a list shows. */
    static List<String> names(Activity a, int id) {
        ListView list = rows(a, id);
        List<String> names = new ArrayList<String>();
        // Works on adapter items, not views; any item that is not a CATEGORY would throw
        // ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((CATEGORY) list.getAdapter().getItem(i)).getCat_name());
        return names;
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    static void back(Activity opener, Activity finished) {
        // The code and intent are the ones the finished screen passed to setResult, as recorded by
        // its shadow.
        result(opener, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Picks a picture from the album and answers the crop step, as the system would. */
    static void pickImage(CategoryAddActivity add) throws Exception {
        tap(add, R.id.iv_category_main);
        ((ImagePickerDialog) ShadowDialog.getLatestDialog()).albumButton.performClick();
        // The first answer is the album pick, carrying the picture's URI; the screen then starts a
        // crop for result.
        result(add, Activity.RESULT_OK, new Intent().setData(picture("category.png")));
        // peek leaves the crop intent queued, so later checks can still take it.
        Intent crop = shadowOf(add).peekNextStartedActivityForResult().intent;
        // The PNG goes to the path the crop intent names as its output, so the file exists before
        // the crop is answered.
        AccountSupport.writePng(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // An empty intent is enough because the cropped picture is read from that file.
        result(add, Activity.RESULT_OK, new Intent());
    }
}
