/*
 * Covers the category screens opened from the list, against the ShopServerRule store. openList(0)
 * shows the platform tree "goods_categories" and openList(1) shows the shop's
 * "merchant_categories". The tests go through listing and drilling into children, adding with a
 * name, image and parent, editing, deleting from a swiped row, moving chosen goods to another
 * category, and searching. Each action is checked both on screen and in the server store. Child
 * screens are closed with back(...), and the calling screen then reloads, which the tests see when
 * the filter path goes back to "全部".
 */
package com.telnotix.hamster.activity;

import static com.telnotix.hamster.activity.CategoryTestSupport.back;
import static com.telnotix.hamster.activity.CategoryTestSupport.names;
import static com.telnotix.hamster.activity.CategoryTestSupport.openList;
import static com.telnotix.hamster.activity.CategoryTestSupport.pickImage;
import static com.telnotix.hamster.activity.CategoryTestSupport.rows;
import static com.telnotix.hamster.goods.GoodsTestSupport.clickRow;
import static com.telnotix.hamster.goods.GoodsTestSupport.confirm;
import static com.telnotix.hamster.goods.GoodsTestSupport.goods;
import static com.telnotix.hamster.goods.GoodsTestSupport.next;
import static com.telnotix.hamster.goods.GoodsTestSupport.result;
import static com.telnotix.hamster.goods.GoodsTestSupport.start;
import static com.telnotix.hamster.goods.GoodsTestSupport.tap;
import static com.telnotix.hamster.goods.GoodsTestSupport.text;
import static com.telnotix.hamster.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.goods.GoodsTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The category jobs from the list Home opens: list, add, edit, delete, move goods, search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    /**
     * A new rule per test means each test starts from the same category and goods fixture.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void signIn() {
        GoodsTestSupport.signIn(shop);
    }

    /**
     * Reads one category straight from the server store by tree name and id. It gives null once
     * the category is gone, which the delete tests assert.
     */
    private JsonObject category(String tree, String id) {
        return shop.server.store.byId(tree, id);
    }

    /**
     * Appends a raw category record before any screen loads. The fields are pasted into the JSON
     * unescaped, so the values must not contain quotes.
     */
    private void addToStore(String tree, String id, String name, String parent) {
        shop.server.store.array(tree).add(JsonParser.parseString(
                "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"parent_id\":\"" + parent + "\"}"));
    }

    /** Opens the edit screen of the list's row and waits for its detail. */
    private static CategoryAddActivity edit(Activity from, int listId, int position) throws Exception {
        // The detail arrives asynchronously, so the screen counts as loaded only when the name
        // field has text.
        clickRow(rows(from, listId), position, R.id.ll_category_edit);
        CategoryAddActivity edit = next(from, CategoryAddActivity.class);
        waitFor(() -> text(edit, R.id.et_category_name).length() > 0);
        return edit;
    }

    @Test
    public void listShowsTheAccountsKindOfCategoriesAndOpensChildren() throws Exception {
        CategoryListActivity platform = openList(0);
        assertEquals(Arrays.asList("服装", "鞋靴"), names(platform, R.id.listview));
        // ll_next_category drills into the row's children. Row 0, 服装, holds 男装 and 女装, and the
        // filter path shows where the list now is.
        clickRow(rows(platform, R.id.listview), 0, R.id.ll_next_category);
        assertEquals(Arrays.asList("男装", "女装"), names(platform, R.id.listview));
        assertEquals("全部>服装", text(platform, R.id.tv_filter_name));
        // The back key goes up one level, to the two top-level rows, instead of closing the
        // screen.
        platform.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(2, rows(platform, R.id.listview).getCount());
        // a volume key is left to the system
        assertFalse(platform.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // The shop's own tree lists different names from the platform tree.
        assertEquals(Arrays.asList("新品上市", "当季热卖"), names(openList(1), R.id.listview));

        // The merchant tree holds three categories, so removing index 0 three times leaves it
        // empty. A freshly opened shop list then shows the fl_null empty view.
        shop.server.store.array("merchant_categories").remove(0);
        shop.server.store.array("merchant_categories").remove(0);
        shop.server.store.array("merchant_categories").remove(0);
        assertEquals(View.VISIBLE, openList(1).findViewById(R.id.fl_null).getVisibility());
    }

    @Test
    public void addWithNameImageAndParentShowsInTheList() throws Exception {
        CategoryListActivity list = openList(0);
        tap(list, R.id.top_right_tv);
        CategoryAddActivity add = next(list, CategoryAddActivity.class);
        // Saving with no name is refused with a toast before any request is made.
        tap(add, R.id.btn_category_save);
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_category_name)).setText("衬衫");
        pickImage(add);
        tap(add, R.id.ll_category_parent);
        CategoryParentActivity parent = next(add, CategoryParentActivity.class);
        waitFor(() -> rows(parent, R.id.lv_category).getCount() == 2);
        // ll_right_filter opens the children of 服装, and filter_name on its row 0 picks 男装 as the
        // parent, so the saved parent_id is "2".
        clickRow(rows(parent, R.id.lv_category), 0, R.id.ll_right_filter);
        clickRow(rows(parent, R.id.lv_category), 0, R.id.filter_name);
        // Closes the parent picker and hands the chosen parent back to the add screen.
        back(add, parent);
        assertEquals("服装>男装", text(add, R.id.tv_category_parent));
        tap(add, R.id.btn_category_save);
        waitFor(add::isFinishing);
        assertEquals("添加分类成功", ShadowToast.getTextOfLatestToast());
        // The store gives the new category id "7", the next one after the six in the fixture.
        JsonObject added = category("goods_categories", "7");
        assertEquals("衬衫", added.get("name").getAsString());
        assertEquals("2", added.get("parent_id").getAsString());
        // The picked image is uploaded, and the category stores the URL the server gave it under
        // "uploads/".
        assertTrue(added.get("image").getAsString().startsWith(shop.url() + "uploads/"));

        // The list is drilled down first, so that returning from the add screen shows the reload
        // as the filter path going back to "全部".
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        back(list, add);
        waitFor(() -> text(list, R.id.tv_filter_name).equals("全部")); // reloaded, back at the top
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        // Under 服装>男装 the new 衬衫 is listed ahead of the existing T恤.
        assertEquals(Arrays.asList("衬衫", "T恤"), names(list, R.id.listview));
    }

    @Test
    public void editLoadsTheDetailAndSavesTheChanges() throws Exception {
        CategoryListActivity list = openList(0);
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        CategoryAddActivity edit = edit(list, R.id.listview, 1);
        assertEquals("女装", text(edit, R.id.et_category_name));
        assertEquals("服装>女装", text(edit, R.id.tv_category_parent));
        // The edit screen loads the full detail, including the parent path and the number of
        // goods, which is 3 for 女装.
        assertEquals("该分类下有3件商品", text(edit, R.id.tv_category_goods_num));
        ((EditText) edit.findViewById(R.id.et_category_name)).setText("女士服装");
        pickImage(edit);
        tap(edit, R.id.btn_category_save);
        waitFor(edit::isFinishing);
        assertEquals("编辑分类成功", ShadowToast.getTextOfLatestToast());
        // Only the name and the image were changed, so the parent stays at "1".
        assertEquals("1", category("goods_categories", "3").get("parent_id").getAsString());

        back(list, edit);
        waitFor(() -> text(list, R.id.tv_filter_name).equals("全部"));
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        assertEquals(Arrays.asList("男装", "女士服装"), names(list, R.id.listview));
        CategoryAddActivity again = edit(list, R.id.listview, 1);
        assertEquals("女士服装", text(again, R.id.et_category_name));
    }

    @Test
    public void deleteFromTheSwipedRow() throws Exception {
        // A third top-level category is added. Unlike 鞋靴, which has children, it can be deleted.
        addToStore("goods_categories", "7", "配饰", "0");
        CategoryListActivity list = openList(0);
        ListView rows = rows(list, R.id.listview);
        // Lets the list lay out its rows, so that getChildAt and the row's geometry are valid.
        ShadowLooper.idleMainLooper();
        View row = rows.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A leftward drag from x 250 to x 100 in two moves swipes row 1 open. The row then scrolls
        // by exactly dp_90, the width of the revealed buttons.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, y, 0));
        int width = (int) list.getResources().getDimension(R.dimen.dp_90);
        assertEquals(width, row.getScrollX());

        row.findViewById(R.id.ll_category_delete).performClick();
        // Tapping delete closes the swiped row first, and the confirm dialog comes after.
        assertEquals(0, row.getScrollX());
        confirm();
        waitFor(() -> "删除分类成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows.getCount() == 2);
        // The row deleted at position 1 was the added 配饰, so the two fixture rows remain.
        assertEquals(Arrays.asList("服装", "鞋靴"), names(list, R.id.listview));
        assertNull(category("goods_categories", "7"));
    }

    @Test
    public void moveChosenGoodsToAnotherCategory() throws Exception {
        CategoryListActivity list = openList(0);
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        CategoryAddActivity edit = edit(list, R.id.listview, 1); // 女装
        tap(edit, R.id.ll_category_goods);
        CategoryMoveGoodsActivity goods = next(edit, CategoryMoveGoodsActivity.class);
        ListView goodsRows = rows(goods, R.id.lv_move_goods);
        // The pull-refresh list has header and footer rows, so they are left out of the count. 女装
        // holds three goods.
        waitFor(() -> goodsRows.getAdapter().getCount() - goodsRows.getHeaderViewsCount() - goodsRows.getFooterViewsCount() == 3);
        ((TelnoTixTopView) goods.findViewById(R.id.goodscategory_topview)).getRightTextView().performClick();
        tap(goods, R.id.btn_add_choice);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 2 are goods "6" and "8". Goods "7" is left where it is, as the checks below
        // show.
        clickRow(goodsRows, 0, R.id.goodslist_check_item);
        clickRow(goodsRows, 2, R.id.goodslist_check_item);
        tap(goods, R.id.btn_add_choice);

        CategoryMoveToActivity to = next(goods, CategoryMoveToActivity.class);
        waitFor(() -> rows(to, R.id.lv_category).getCount() == 2);
        clickRow(rows(to, R.id.lv_category), 0, R.id.ll_right_filter);
        // The destination picker works like the parent picker: the children of 服装, then 男装 (id 2).
        clickRow(rows(to, R.id.lv_category), 0, R.id.filter_name); // 男装
        confirm();
        waitFor(to::isFinishing);
        assertEquals("商品转移成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", goods(shop, "6").get("cat_id").getAsString());
        assertEquals("2", goods(shop, "8").get("cat_id").getAsString());
        assertEquals("3", goods(shop, "7").get("cat_id").getAsString());

        // Closing the destination screen also closes the goods list. The edit screen then reloads
        // its goods count, which drops from 3 to 1.
        back(goods, to);
        assertTrue(goods.isFinishing());
        back(edit, goods);
        waitFor(() -> text(edit, R.id.tv_category_goods_num).equals("该分类下有1件商品"));
    }

    /**
     * Sends a synthetic drag 290 px downward, with rising event times, to trigger the list's
     * pull-to-refresh.
     */
    private static void pull(ListView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    @Test
    public void moveGoodsAfterAFailedReplyLeavesEditModeAndEndsThePull() throws Exception {
        // Copies the session tokens and then clears them, so the server rejects requests as if the
        // session had expired. They are restored further down.
        Map<String, String> session = new HashMap<String, String>(shop.server.tokens);
        shop.server.tokens.clear(); // the session has run out
        CategoryMoveGoodsActivity goods = start(CategoryMoveGoodsActivity.class,
                new Intent().putExtra("category_id", 3).putExtra("category_name", "女装"));
        // After the failed load the progress dialog closes, and the screen must still be usable.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TelnoTixTopView top = (TelnoTixTopView) goods.findViewById(R.id.goodscategory_topview);
        top.getRightTextView().performClick(); // 编辑
        top.getRightTextView().performClick(); // 完成
        // Switching choosing mode on and off after a failed reply hides the choosing bar again.
        assertEquals(View.GONE, goods.findViewById(R.id.ll_choose_part).getVisibility());

        shop.server.tokens.putAll(session);
        ListView goodsRows = rows(goods, R.id.lv_move_goods);
        pull(goodsRows);
        // With the session restored, a pull loads the three goods.
        waitFor(() -> goodsRows.getAdapter().getCount() - goodsRows.getHeaderViewsCount() - goodsRows.getFooterViewsCount() == 3);
        shop.server.tokens.clear();
        pull(goodsRows);
        // The refresh header is the first child of the view at adapter position 0.
        View header = ((ViewGroup) goodsRows.getAdapter().getView(0, null, goodsRows)).getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        // With the session gone again, the pull fails. The header is visible at first and then
        // hides, so a failed reply still ends the pull.
        waitFor(() -> header.getVisibility() == View.GONE);
    }

    @Test
    public void searchByNameThenEditAndDeleteFromTheResults() throws Exception {
        // Adds 童装 under 服装, so the search also matches a fourth category at a deeper level.
        addToStore("goods_categories", "7", "童装", "1");
        CategoryListActivity list = openList(0);
        list.findViewById(R.id.fragment_category_searchlayout).performClick();
        // Gives the slide animation a second, because the search screen is only started after it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the search bar slides up, then the search opens
        CategorySearchActivity search = next(list, CategorySearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.et_search_input);
        // The leading space does not stop the matches. Results come from every level, in the order
        // shown.
        input.setText(" 装");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("服装", "男装", "女装", "童装"), names(search, R.id.search_listview));

        // Result row 1 is 男装.
        CategoryAddActivity edit = edit(search, R.id.search_listview, 1);
        ((EditText) edit.findViewById(R.id.et_category_name)).setText("男士服装");
        pickImage(edit);
        tap(edit, R.id.btn_category_save);
        waitFor(edit::isFinishing);
        back(search, edit);
        // Coming back from the edit screen runs the search again, so the new name appears in the
        // results.
        waitFor(() -> names(search, R.id.search_listview).contains("男士服装"));

        // Result row 3 is 童装, id "7", which has neither children nor goods, so it can be deleted.
        clickRow(rows(search, R.id.search_listview), 3, R.id.ll_category_delete);
        confirm();
        waitFor(() -> "删除分类成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> names(search, R.id.search_listview).equals(Arrays.asList("服装", "男士服装", "女装")));
        assertNull(category("goods_categories", "7"));
    }
}
