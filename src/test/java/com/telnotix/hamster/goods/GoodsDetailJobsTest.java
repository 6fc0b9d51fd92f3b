/*
 * Drives the goods preview screen, and the screens it opens, against the fake shop server of
 * ShopServerRule under Robolectric. Each test checks both what the screens show and what the
 * server's goods records hold afterwards. A test starts a screen with GoodsTestSupport.start or
 * next, hands each finished screen's result back with result, and polls with waitFor, because the
 * requests answer asynchronously. The helpers detail and more are shared, and GoodsRulesTest uses
 * detail as well. The ids, prices, categories and counts expected here are the data the shop
 * server starts with.
 */
package com.telnotix.hamster.goods;

import static com.telnotix.hamster.goods.GoodsTestSupport.clickRow;
import static com.telnotix.hamster.goods.GoodsTestSupport.confirm;
import static com.telnotix.hamster.goods.GoodsTestSupport.field;
import static com.telnotix.hamster.goods.GoodsTestSupport.goods;
import static com.telnotix.hamster.goods.GoodsTestSupport.next;
import static com.telnotix.hamster.goods.GoodsTestSupport.picture;
import static com.telnotix.hamster.goods.GoodsTestSupport.result;
import static com.telnotix.hamster.goods.GoodsTestSupport.start;
import static com.telnotix.hamster.goods.GoodsTestSupport.tap;
import static com.telnotix.hamster.goods.GoodsTestSupport.text;
import static com.telnotix.hamster.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.ImagePickerDialog;

import org.junit.Before;
import org.wordpress.android.editor.EditorFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The goods detail and what it opens: switches, add and edit, promotion and its more dialog. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own
     * ShopServerRule object.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void signIn() {
        // Writes the session into the preferences before any screen is built, so every screen
        // started in the test reads it when it is created.
        GoodsTestSupport.signIn(shop);
        ((TelnoTixApplication) RuntimeEnvironment.getApplication()).storeMode = 1; // the shop uses its own categories
    }

    /**
     * Starts the preview for one goods id and type, and returns only once the goods has loaded.
     * Here type 1 is used for goods on sale, 2 for goods off sale and 3 for deleted goods, and the
     * more dialog's items follow the type.
     */
    static GoodsPreviewActivity detail(String id, int type) throws Exception {
        GoodsPreviewActivity d = start(GoodsPreviewActivity.class, new Intent().putExtra("goods_id", id).putExtra("GOODS_TYPE", type));
        // Both labels are empty until the server's reply is applied, so this wait keeps callers
        // from reading half-filled views.
        waitFor(() -> text(d, R.id.tv_goods_preview_stock).length() > 0 && !text(d, R.id.tv_goods_preview_desc).isEmpty());
        return d;
    }

    static void more(GoodsPreviewActivity d, int item) {
        // The more row is tapped through tap, which idles the main looper so the dialog exists
        // before getLatestDialog reads it. The item click itself is not idled, so callers wait or
        // confirm afterwards.
        tap(d, R.id.rl_goods_preview_more);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void detailShowsTheGoodsAndItsSwitchesChangeIt() throws Exception {
        GoodsPreviewActivity d = detail("1", 1);
        // Goods 1 has a running promotion: the promotion price of 49.00 is shown above the shop
        // price of 59.00, together with the running status.
        assertEquals("￥49.00", text(d, R.id.tv_goods_preview_price));
        assertEquals("本店价：￥59.00", text(d, R.id.tv_goods_preview_shop_price));
        assertEquals("进行中", text(d, R.id.tv_goods_preview_promotion_status));
        assertEquals("库存：120", text(d, R.id.tv_goods_preview_stock));
        assertEquals("服装>男装>T恤", text(d, R.id.tv_goods_preview_category));
        assertEquals("当季热卖>夏季T恤", text(d, R.id.tv_goods_preview_shop_category));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rlv_goods_preview_photo)).getAdapter().getItemCount());
        assertEquals("已添加", text(d, R.id.tv_goods_preview_desc));

        // The free-shipping box goes from unchecked to checked (is_shipping 0 to 1) and the normal
        // box from checked to unchecked (is_alone_sale 1 to 0). Only the new-goods tap's toast is
        // awaited before the three fields are read.
        d.findViewById(R.id.cb_goods_preview_free_post).performClick();
        d.findViewById(R.id.cb_goods_preview_normal).performClick();
        tap(d, R.id.rl_goods_preview_new);
        waitFor(() -> "已设为新品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, field(shop, "1", "is_shipping"));
        assertEquals(0, field(shop, "1", "is_alone_sale"));
        assertEquals(1, field(shop, "1", "is_new"));

        // Reopening the screen reads the switches back from the server. A second tap on new flips
        // is_new back to 0 and shows the cancelling toast instead.
        GoodsPreviewActivity again = detail("1", 1);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_goods_preview_free_post)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.cb_goods_preview_normal)).isChecked());
        tap(again, R.id.rl_goods_preview_new);
        waitFor(() -> "已取消新品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, field(shop, "1", "is_new"));
    }

    @Test
    public void addGoodsThroughCategoriesAndBasicInfoThenPublish() throws Exception {
        // The category picker starts at the top level with two rows. Clicking a row's
        // ll_right_filter steps into its children, and clicking its filter_name picks it.
        GoodsCategoryActivity categories = start(GoodsCategoryActivity.class, new Intent());
        ListView rows = (ListView) categories.findViewById(R.id.lv_category);
        waitFor(() -> rows.getCount() == 2);
        clickRow(rows, 0, R.id.ll_right_filter); // 服装 > 男装, 女装
        clickRow(rows, 0, R.id.ll_right_filter); // 男装 > T恤
        clickRow(rows, 0, R.id.filter_name);
        // On the category screens this button moves on with the picked category.
        tap(categories, R.id.btn_goods_basicinfo_preview);

        // next checks the class of the screen that was started and builds it from that same
        // intent, so the picked category travels with it.
        GoodsMerchantCategoryActivity shopCategories = next(categories, GoodsMerchantCategoryActivity.class);
        ListView shopRows = (ListView) shopCategories.findViewById(R.id.lv_category);
        waitFor(() -> shopRows.getCount() == 2);
        clickRow(shopRows, 0, R.id.filter_name); // 新品上市
        tap(shopCategories, R.id.btn_goods_basicinfo_preview);

        GoodsBasicInfoActivity info = next(shopCategories, GoodsBasicInfoActivity.class);
        // The form checks the name before the price, so each tap shows only the first missing
        // field's toast.
        tap(info, R.id.btn_goods_basicinfo_preview);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_goods_basicinfo_name)).setText("亚麻衬衫");
        tap(info, R.id.btn_goods_basicinfo_preview);
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_goods_basicinfo_price)).setText("139.5");
        ((EditText) info.findViewById(R.id.et_goods_basicinfo_stock)).setText("8");

        // The picture path runs from the picker dialog's album button to an album result, then to
        // a crop screen that the app starts with EXTRA_OUTPUT. The test writes the PNG bytes to
        // that path and returns RESULT_OK with an empty intent, as a crop app does.
        tap(info, R.id.iv_goods_preview_main);
        ((ImagePickerDialog) ShadowDialog.getLatestDialog()).albumButton.performClick();
        result(info, Activity.RESULT_OK, new Intent().setData(picture("album.png")));
        // Peeking leaves the crop intent queued, so the following result call takes that same
        // intent.
        Intent crop = shadowOf(info).peekNextStartedActivityForResult().intent;
        FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(GoodsTestSupport.PNG);
        out.close();
        result(info, Activity.RESULT_OK, new Intent());
        // Saving uploads the picture and creates goods 16, the store having held 15 goods
        // (GoodsRulesTest counts them). Picking T恤 gives cat_id 4, and the first shop category
        // gives merchant_cat_id 101.
        tap(info, R.id.btn_goods_basicinfo_preview);
        waitFor(info::isFinishing);
        assertEquals("4", goods(shop, "16").get("cat_id").getAsString());
        assertEquals("101", goods(shop, "16").get("merchant_cat_id").getAsString());
        assertTrue(goods(shop, "16").get("img").getAsString().startsWith(shop.url() + "uploads/"));

        // The price typed as 139.5 comes back formatted as ￥139.50.
        GoodsPreviewActivity preview = next(info, GoodsPreviewActivity.class);
        assertEquals("￥139.50", text(preview, R.id.tv_goods_preview_price));
        // Publishing goes through a confirm dialog, then shows the published label and sets
        // is_on_sale to 1.
        preview.findViewById(R.id.tv_top_right).performClick(); // 发布
        confirm();
        waitFor(() -> preview.findViewById(R.id.tv_goods_preview_published).getVisibility() == View.VISIBLE);
        assertEquals(1, field(shop, "16", "is_on_sale"));
    }

    @Test
    public void editCategoryAndBasicInfoFromTheDetail() throws Exception {
        // Goods 3 starts in 男装 at a price of 159.00.
        GoodsPreviewActivity d = detail("3", 1);
        tap(d, R.id.ll_goods_preview_category);
        GoodsCategoryActivity categories = next(d, GoodsCategoryActivity.class);
        ListView rows = (ListView) categories.findViewById(R.id.lv_category);
        waitFor(() -> rows.getCount() == 2);
        clickRow(rows, 1, R.id.filter_name); // 女装, beside 男装
        tap(categories, R.id.btn_goods_basicinfo_preview);
        // Robolectric does not return results between activities by itself, so the picker's result
        // code is handed back to the detail, which then reloads its category path.
        waitFor(categories::isFinishing);
        result(d, shadowOf(categories).getResultCode(), null);
        waitFor(() -> "服装>女装".equals(text(d, R.id.tv_goods_preview_category)));

        // Tapping the main image opens the basic-info form filled from the goods, price included.
        tap(d, R.id.iv_goods_preview_main);
        GoodsBasicInfoActivity info = next(d, GoodsBasicInfoActivity.class);
        assertEquals("159.00", ((EditText) info.findViewById(R.id.et_goods_basicinfo_price)).getText().toString());
        ((EditText) info.findViewById(R.id.et_goods_basicinfo_name)).setText("新款商务衬衫");
        tap(info, R.id.btn_goods_basicinfo_preview);
        waitFor(info::isFinishing);
        result(d, shadowOf(info).getResultCode(), null);
        // The name label's text starts with padding spaces, and the expected string keeps them.
        // The server still has cat_id 3 from the 女装 pick, so the form's save kept the category,
        // and the unchanged price of 159.0 stays.
        waitFor(() -> "           新款商务衬衫".equals(text(d, R.id.tv_goods_preview_name)));
        assertEquals("3", goods(shop, "3").get("cat_id").getAsString());
        assertEquals(159.0, goods(shop, "3").get("shop_price").getAsDouble(), 0);
    }

    @Test
    public void promotionAddedRefusedWithBadDatesThenRemoved() throws Exception {
        // Goods 2 has no promotion; its shop price of 69.00 shows again once the promotion is
        // removed.
        GoodsPreviewActivity d = detail("2", 1);
        more(d, R.id.tv_more_promote);
        GoodsPromoteActivity promote = next(d, GoodsPromoteActivity.class);
        ((EditText) promote.findViewById(R.id.et_promote_price)).setText("59");
        ((EditText) promote.findViewById(R.id.et_promote_end)).setText("2020-01-01");
        promote.findViewById(R.id.tv_top_right).performClick();
        waitFor(() -> "结束时间须晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) promote.findViewById(R.id.et_promote_end)).setText("2099-01-01 00:00:00");
        promote.findViewById(R.id.tv_top_right).performClick();
        waitFor(promote::isFinishing);
        result(d, shadowOf(promote).getResultCode(), null);
        waitFor(() -> "￥59.00".equals(text(d, R.id.tv_goods_preview_price)));
        assertEquals("进行中", text(d, R.id.tv_goods_preview_promotion_status));

        more(d, R.id.tv_more_promote);
        GoodsPromoteActivity again = next(d, GoodsPromoteActivity.class);
        // Reopening fills in the saved promotion price as 59.00.
        assertEquals("59.00", ((EditText) again.findViewById(R.id.et_promote_price)).getText().toString());
        // Deleting the promotion brings the shop price back and hides the status label.
        again.findViewById(R.id.btn_promote_delete).performClick();
        waitFor(again::isFinishing);
        result(d, shadowOf(again).getResultCode(), null);
        waitFor(() -> "￥69.00".equals(text(d, R.id.tv_goods_preview_price)));
        assertEquals(View.GONE, d.findViewById(R.id.tv_goods_preview_promotion_status).getVisibility());
    }

    @Test
    public void moreDialogSaleRestoreDeleteAndScreens() throws Exception {
        // Goods 13 starts off sale. The on-sale item plus its confirm set is_on_sale to 1 and show
        // the published label.
        GoodsPreviewActivity offSale = detail("13", 2);
        more(offSale, R.id.tv_more_on_sale);
        confirm();
        waitFor(() -> field(shop, "13", "is_on_sale") == 1 && offSale.findViewById(R.id.tv_goods_preview_published).getVisibility() == View.VISIBLE);

        GoodsPreviewActivity onSale = detail("13", 1);
        // The album and description items only open screens. Each started intent is popped with
        // getNextStartedActivityForResult so that the next peek by next sees the following one.
        more(onSale, R.id.tv_more_album);
        assertEquals("13", next(onSale, com.telnotix.hamster.activity.AlbumQuietActivity.class).getIntent().getStringExtra("goods_id"));
        shadowOf(onSale).getNextStartedActivityForResult();
        more(onSale, R.id.tv_more_desc);
        next(onSale, GoodsEditorActivity.class);
        shadowOf(onSale).getNextStartedActivityForResult();
        // Taking the goods off sale closes the detail. The reopened type-2 detail then offers
        // delete, which sets is_delete to 1.
        more(onSale, R.id.tv_more_off_sale);
        confirm();
        waitFor(onSale::isFinishing);
        assertEquals(0, field(shop, "13", "is_on_sale"));
        more(detail("13", 2), R.id.tv_more_delete);
        confirm();
        waitFor(() -> field(shop, "13", "is_delete") == 1);

        // For type 3 the more dialog hides delete and offers restore, which clears is_delete and
        // closes the detail.
        GoodsPreviewActivity trash = detail("13", 3);
        tap(trash, R.id.rl_goods_preview_more);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_delete).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_restore).performClick();
        confirm();
        waitFor(trash::isFinishing);
        assertEquals(0, field(shop, "13", "is_delete"));
    }

    @Test
    public void descriptionEditedWithAnUploadedPictureAndSaved() throws Exception {
        // Goods 3 has no description at the start, so the label reads as not added.
        GoodsPreviewActivity d = detail("3", 1);
        waitFor(() -> "未添加".equals(text(d, R.id.tv_goods_preview_desc)));
        tap(d, R.id.ll_goods_preview_desc);
        GoodsEditorActivity editor = next(d, GoodsEditorActivity.class);
        EditorFragment fragment = (EditorFragment) editor.getFragmentManager().findFragmentById(R.id.postEditor);
        assertEquals("", fragment.e().toString());
        // In the fragment's view, child 1 is the text field and child 0 is the insert-picture
        // button.
        ViewGroup view = (ViewGroup) fragment.getView();
        ((EditText) view.getChildAt(1)).setText("<p>免烫面料</p>");
        view.getChildAt(0).performClick(); // 插入图片
        // A cancelled picker leaves the content unchanged. Only the second, successful pick
        // uploads the file and inserts an img tag pointing into the server's uploads.
        result(editor, Activity.RESULT_CANCELED, new Intent()); // the picker closed with no picture
        view.getChildAt(0).performClick();
        result(editor, Activity.RESULT_OK, new Intent().setData(picture("desc.png")));
        waitFor(() -> fragment.e().toString().contains("<img src=\"" + shop.url() + "uploads/"));
        // Done saves the typed paragraph followed by the image as goods_desc, then finishes. The
        // detail's label turns to added only after the result is handed back.
        editor.findViewById(R.id.tv_top_right).performClick(); // 完成
        waitFor(editor::isFinishing);
        assertTrue(goods(shop, "3").get("goods_desc").getAsString().startsWith("<p>免烫面料</p><img src=\"" + shop.url()));
        result(d, shadowOf(editor).getResultCode(), null);
        waitFor(() -> "已添加".equals(text(d, R.id.tv_goods_preview_desc)));
    }
}
