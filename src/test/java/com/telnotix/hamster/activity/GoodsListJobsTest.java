/*
 * Robolectric tests of the goods list screens against the fake shop server held by ShopServerRule.
 * Each test signs in, opens MyGoodsActivity with a GOODS_TYPE extra (1 for on sale, 2 for off
 * sale, 3 for the trash, as the tests use them), taps rows, popups and edit-mode buttons, and
 * answers confirm dialogs. It then waits for the list, a toast or the server's goods fields to
 * change. The server store is changed in place: goods is a live JSON object, and field reads it
 * back. The steps of a test therefore depend on what earlier steps did to the store.
 */
package com.telnotix.hamster.activity;

import static com.telnotix.hamster.goods.GoodsTestSupport.clickRow;
import static com.telnotix.hamster.goods.GoodsTestSupport.confirm;
import static com.telnotix.hamster.goods.GoodsTestSupport.field;
import static com.telnotix.hamster.goods.GoodsTestSupport.goods;
import static com.telnotix.hamster.goods.GoodsTestSupport.next;
import static com.telnotix.hamster.goods.GoodsTestSupport.row;
import static com.telnotix.hamster.goods.GoodsTestSupport.start;
import static com.telnotix.hamster.goods.GoodsTestSupport.tap;
import static com.telnotix.hamster.goods.GoodsTestSupport.text;
import static com.telnotix.hamster.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.hamster.goods.GoodsTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The goods lists: paging, search, filter, sale and trash, price, from the list screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListJobsTest {

    /**
     * The server behind this rule holds the goods that the tests read and change through goods and
     * field.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void signIn() {
        // Runs before every test, so each list request carries a session; one test clears the
        // server's tokens after this to make the list request fail.
        GoodsTestSupport.signIn(shop);
    }

    private MyGoodsActivity open(int type) throws Exception {
        MyGoodsActivity list = start(MyGoodsActivity.class, new Intent().putExtra("GOODS_TYPE", type));
        // The adapter count includes any header and footer views. The wait ends on more than two
        // entries or on the empty view, whichever comes first.
        waitFor(() -> rows(list).getAdapter().getCount() > 2 || list.findViewById(R.id.fl_null).getVisibility() == View.VISIBLE);
        return list;
    }

    private static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.listview);
    }

    private static int count(Activity list) {
        ListView rows = rows(list);
        // Counts only the goods rows. For example, ten goods with one header and one footer make
        // an adapter count of 12, which gives 10 here.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    private static String name(Activity list, int position) {
        return ((TextView) row(rows(list), position).findViewById(R.id.tv_goods_name)).getText().toString();
    }

    private static void action(int id) {
        // Must follow a tap on a row's more button, because that tap opens the popup window whose
        // content view this searches.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void listPagesRefreshesAndShowsEmpty() throws Exception {
        MyGoodsActivity list = open(1);
        // The first page holds ten rows; the server has twelve on-sale goods in all, as the next
        // wait shows.
        assertEquals(10, count(list));
        assertEquals("纯棉圆领T恤", name(list, 0));
        ListView rows = rows(list);
        // The adapter's last entry is the load-more view, so clicking it requests the next page
        // and the count grows to 12.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick(); // 查看更多
        waitFor(() -> count(list) == 12);

        MyGoodsActivity offSale = open(2);
        assertEquals(2, count(offSale));
        // Flipping the two off-sale goods on the server empties the off-sale list on its next
        // load.
        goods(shop, "13").addProperty("is_on_sale", 1);
        goods(shop, "14").addProperty("is_on_sale", 1);
        // Down at y 10, move to y 300, then up, is a downward drag that triggers the list's
        // pull-to-refresh and reloads it from the server.
        rows(offSale).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rows(offSale).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        rows(offSale).dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
        waitFor(() -> offSale.findViewById(R.id.fl_null).getVisibility() == View.VISIBLE);
        assertEquals(0, count(offSale));
    }

    @Test
    public void editAndDoneAfterAFailedListKeepTheScreen() throws Exception {
        // Without tokens the list request fails, and the wait below only holds until the loading
        // dialog is dismissed.
        shop.server.tokens.clear(); // the session has run out
        MyGoodsActivity list = start(MyGoodsActivity.class, new Intent().putExtra("GOODS_TYPE", 1));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Edit and then done on a list that never loaded must still bring the title back to 编辑.
        tap(list, R.id.top_right_tv); // 编辑
        tap(list, R.id.top_right_tv); // 完成
        assertEquals("编辑", text(list, R.id.top_right_tv));
    }

    @Test
    public void offSaleOneThenOnSaleManyFromEditMode() throws Exception {
        MyGoodsActivity onSale = open(1);
        clickRow(rows(onSale), 0, R.id.iv_goodslist_more);
        // Takes goods 1, the first on-sale row, off sale through the popup; the list then drops
        // it, so the second goods moves to the top.
        action(R.id.tv_action_off_sale);
        confirm();
        waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, field(shop, "1", "is_on_sale"));
        assertEquals("印花短袖T恤", name(onSale, 0));

        MyGoodsActivity offSale = open(2);
        // Three is the two goods that were already off sale plus goods 1 just taken off.
        assertEquals(3, count(offSale));
        offSale.findViewById(R.id.top_right_tv).performClick(); // 编辑
        offSale.findViewById(R.id.iv_goodslist_check).performClick(); // 全选
        offSale.findViewById(R.id.ll_sale).performClick();
        confirm();
        // The sum of the three flags reaches 3 only once all of them are back on sale, and the
        // list must show the empty view as well.
        waitFor(() -> field(shop, "1", "is_on_sale") + field(shop, "13", "is_on_sale") + field(shop, "14", "is_on_sale") == 3
                && offSale.findViewById(R.id.fl_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void trashOneAndManyThenRestore() throws Exception {
        MyGoodsActivity onSale = open(1);
        clickRow(rows(onSale), 0, R.id.iv_goodslist_more);
        action(R.id.tv_action_delete);
        confirm();
        waitFor(() -> "已移入回收站".equals(ShadowToast.getTextOfLatestToast()));
        onSale.findViewById(R.id.top_right_tv).performClick();
        // After goods 1 went to the trash, rows 0 and 1 hold goods 2 and 3, which is why the
        // checks below look at those ids.
        clickRow(rows(onSale), 0, R.id.goodslist_check_item);
        clickRow(rows(onSale), 1, R.id.goodslist_check_item);
        onSale.findViewById(R.id.ll_delete).performClick();
        confirm();
        // The wait is on goods 3; goods 1 and 2 are then checked once, directly.
        waitFor(() -> field(shop, "3", "is_delete") == 1);
        assertEquals(1, field(shop, "1", "is_delete"));
        assertEquals(1, field(shop, "2", "is_delete"));

        MyGoodsActivity trash = open(3);
        // Four is goods 1, 2 and 3 just trashed plus goods 15, which was already in the trash.
        assertEquals(4, count(trash));
        clickRow(rows(trash), 0, R.id.iv_goodslist_more);
        action(R.id.tv_action_restore);
        confirm();
        // Restoring the first row removes it from the trash list, leaving three.
        waitFor(() -> count(trash) == 3);
        trash.findViewById(R.id.top_right_tv).performClick();
        trash.findViewById(R.id.iv_goodslist_check).performClick();
        trash.findViewById(R.id.ll_reset).performClick();
        confirm();
        // Select-all and restore empties the trash; goods 15 returning is the server-side sign of
        // it.
        waitFor(() -> field(shop, "15", "is_delete") == 0 && trash.findViewById(R.id.fl_null).getVisibility() == View.VISIBLE);
    }

    private GoodsSearchActivity search(int type, String keyword) throws Exception {
        MyGoodsActivity list = open(type);
        list.findViewById(R.id.fragment_goods_searchlayout).performClick();
        // The search opens only after the bar's slide animation, so the main looper is run for a
        // second before the started intent is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the search bar slides up, then the search opens
        GoodsSearchActivity search = next(list, GoodsSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.et_search_input);
        input.setText(keyword);
        // The IME search action, not a button, is what submits the keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchOnSaleAndTrash() throws Exception {
        for (int i = 0; i < 9; i++) {
            // deepCopy is needed, because adding the original object again would put the same
            // object in the store twice and the new id would overwrite goods 3's id.
            JsonObject copy = goods(shop, "3").deepCopy();
            // Gives the nine copies the ids 90 to 98, so more than one page of matches exists.
            copy.addProperty("id", "9" + i);
            shop.server.store.array("goods").add(copy);
        }
        GoodsSearchActivity search = search(1, " 衬 衫");
        ListView found = (ListView) search.findViewById(R.id.search_listview);
        // The keyword carries spaces, yet a full first page of ten matches is expected, and the
        // load-more entry adds the eleventh.
        waitFor(() -> count(search, R.id.search_listview) == 10);
        found.getAdapter().getView(found.getAdapter().getCount() - 1, null, found).performClick(); // 查看更多
        waitFor(() -> count(search, R.id.search_listview) == 11);
        clickRow(found, 0, R.id.iv_goodslist_more);
        action(R.id.tv_action_delete);
        confirm();
        waitFor(() -> "已移入回收站".equals(ShadowToast.getTextOfLatestToast()));
        // Trashing one match takes it out of the on-sale search results: 11 becomes 10.
        assertEquals(10, count(search, R.id.search_listview));

        GoodsSearchActivity trash = search(3, "卫衣");
        waitFor(() -> count(trash, R.id.search_listview) == 1);
        clickRow((ListView) trash.findViewById(R.id.search_listview), 0, R.id.iv_goodslist_more);
        action(R.id.tv_action_restore);
        confirm();
        waitFor(() -> field(shop, "15", "is_delete") == 0);
        // The search screen's empty view is fl_goods_null, not the list screen's fl_null.
        waitFor(() -> trash.findViewById(R.id.fl_goods_null).getVisibility() == View.VISIBLE);
    }

    private static int count(Activity a, int listId) {
        ListView rows = (ListView) a.findViewById(listId);
        // Same sum as count(Activity), but for a list picked by id.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    @Test
    public void filterByCategoryAndSortThenShopFilter() throws Exception {
        MyGoodsActivity list = open(1);
        list.findViewById(R.id.ll_center).performClick();
        NewGoodsFilterActivity filter = next(list, NewGoodsFilterActivity.class);
        ListView categories = (ListView) filter.findViewById(R.id.filter_list);
        // The filter screen first shows two top-level categories.
        waitFor(() -> categories.getAdapter().getCount() == 2);
        // Tapping row 1's arrow opens that category's children in place, so row 0 becomes the
        // subcategory that the next tap selects.
        clickRow(categories, 1, R.id.ll_right_filter); // 鞋靴 > 运动鞋
        clickRow(categories, 0, R.id.filter_name);
        assertEquals("全部>鞋靴>运动鞋", text(filter, R.id.tv_filter_name));
        tap(filter, R.id.tv_filter_price_desc);
        tap(filter, R.id.tv_filter_sure);
        // The filter's choice reaches the list only through this hand-delivered result, which
        // pairs the intent the list started for result with the filter's result intent.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> count(list) == 2);
        // The descending price sort picked above puts 篮球鞋 first among the two shoes.
        assertEquals("篮球鞋", name(list, 0));
        assertEquals("运动鞋", text(list, R.id.top_view_text2));

        // This screen is started on its own. Picking a row here changes the list opened earlier
        // without any result being handed back; the category widens to 鞋靴 and the count goes from
        // 2 to 4.
        ShopFilterActivity shopFilter = start(ShopFilterActivity.class, new Intent().putExtra("category", "服装"));
        ListView top = (ListView) shopFilter.findViewById(R.id.listView);
        waitFor(() -> top.getAdapter().getCount() == 2);
        clickRow(top, 1, R.id.filter_name);
        waitFor(() -> count(list) == 4);
        assertEquals("鞋靴", text(list, R.id.top_view_text2));
    }

    @Test
    public void editPriceFromTheListsPopup() throws Exception {
        MyGoodsActivity list = open(1);
        clickRow(rows(list), 1, R.id.iv_goodslist_more);
        action(R.id.tv_action_edit_price);
        // The price screen is started only after the popup action has been handled, so the wait
        // lets the start happen before next takes it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        PriceEditActivity price = next(list, PriceEditActivity.class);
        EditText input = (EditText) price.findViewById(R.id.et_price_edit_price);
        assertEquals("69.00", input.getText().toString());
        input.setText("");
        // With the field empty, saving only shows a toast.
        price.findViewById(R.id.tv_top_right).performClick();
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        input.setText("88");
        price.findViewById(R.id.tv_top_right).performClick();
        // The price shows with the ￥ sign and two decimals once the list has reloaded row 1.
        waitFor(() -> name(list, 1) != null && "￥88.00".equals(((TextView) row(rows(list), 1).findViewById(R.id.tv_goods_price)).getText().toString()));
        assertEquals(88.0, field(shop, "2", "shop_price"), 0);
        // Editing the price must leave the goods' other fields, such as its name, unchanged on the
        // server.
        assertEquals("印花短袖T恤", goods(shop, "2").get("name").getAsString());
    }
}
