/*
 * Checks the rules the category screens enforce against the ShopServerRule store. In shop mode a
 * new category goes under the selected shop category and needs an image. A category with children
 * or goods is refused deletion. A category may not take itself or a descendant as its parent,
 * though it may move to the top level. The last test feeds CategoryComponent a reply whose parent
 * id is unknown, to prove that parsing finishes rather than looping.
 */
package com.telnotix.hamster.activity;

import static com.telnotix.hamster.activity.CategoryTestSupport.back;
import static com.telnotix.hamster.activity.CategoryTestSupport.names;
import static com.telnotix.hamster.activity.CategoryTestSupport.openList;
import static com.telnotix.hamster.activity.CategoryTestSupport.pickImage;
import static com.telnotix.hamster.activity.CategoryTestSupport.rows;
import static com.telnotix.hamster.goods.GoodsTestSupport.clickRow;
import static com.telnotix.hamster.goods.GoodsTestSupport.confirm;
import static com.telnotix.hamster.goods.GoodsTestSupport.next;
import static com.telnotix.hamster.goods.GoodsTestSupport.tap;
import static com.telnotix.hamster.goods.GoodsTestSupport.text;
import static com.telnotix.hamster.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.request.CategoryComponent;
import com.telnotix.hamster.goods.GoodsTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The rules the category jobs rest on: the shop's own kind, the form's checks, what may be deleted, the parent. */
@RunWith(RobolectricTestRunner.class)
public class CategoryRulesTest {

    /**
     * A fresh rule per test keeps the fixture counts, six platform and three merchant categories,
     * the same in every test.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void signIn() {
        GoodsTestSupport.signIn(shop);
    }

    @Test
    public void shopModeAddsUnderTheChosenShopCategoryAndDeletesIt() throws Exception {
        CategoryListActivity list = openList(1);
        // Clicking the name of row 1 selects 当季热卖 (id "102"), and the add screen takes it as the
        // parent.
        clickRow(rows(list, R.id.listview), 1, R.id.tv_category_name); // 当季热卖
        tap(list, R.id.top_right_tv);
        CategoryAddActivity add = next(list, CategoryAddActivity.class);
        assertEquals("当季热卖", text(add, R.id.tv_category_parent));
        ((EditText) add.findViewById(R.id.et_category_name)).setText("清仓");
        // In shop mode an image is required, so a save with only a name is refused.
        tap(add, R.id.btn_category_save);
        assertEquals("请选择分类图片", ShadowToast.getTextOfLatestToast());
        pickImage(add);
        tap(add, R.id.btn_category_save);
        waitFor(add::isFinishing);
        // The new shop category gets id "104" under parent "102".
        JsonObject added = shop.server.store.byId("merchant_categories", "104");
        assertEquals("清仓", added.get("name").getAsString());
        assertEquals("102", added.get("parent_id").getAsString());
        // The platform tree is untouched by a shop-mode add.
        assertEquals(6, shop.server.store.array("goods_categories").size());

        back(list, add);
        // The list reloads on return and drops the selected category from the filter path.
        waitFor(() -> !text(list, R.id.tv_filter_name).contains("当季热卖"));
        clickRow(rows(list, R.id.listview), 1, R.id.ll_next_category);
        assertEquals(Arrays.asList("夏季T恤", "清仓"), names(list, R.id.listview));
        clickRow(rows(list, R.id.listview), 1, R.id.ll_category_delete);
        confirm();
        waitFor(() -> "删除分类成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting 清仓 brings the merchant tree back to its three fixture categories.
        assertEquals(3, shop.server.store.array("merchant_categories").size());
    }

    @Test
    public void categoryWithChildrenOrGoodsIsNotDeleted() throws Exception {
        CategoryListActivity list = openList(0);
        // 鞋靴 has children, so the delete is refused with a toast.
        clickRow(rows(list, R.id.listview), 1, R.id.ll_category_delete); // 鞋靴
        confirm();
        waitFor(() -> "该分类下还有子分类，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        // 女装 has no children but holds goods, so it is refused as well.
        clickRow(rows(list, R.id.listview), 1, R.id.ll_category_delete); // 女装
        confirm();
        waitFor(() -> "该分类下还有商品，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal removed anything, from the store or from the list.
        assertEquals(6, shop.server.store.array("goods_categories").size());
        assertEquals(Arrays.asList("男装", "女装"), names(list, R.id.listview));
    }

    @Test
    public void editRefusesItsOwnChildAsParentAndMovesToTheTop() throws Exception {
        CategoryListActivity list = openList(0);
        clickRow(rows(list, R.id.listview), 0, R.id.ll_next_category);
        clickRow(rows(list, R.id.listview), 0, R.id.ll_category_edit); // 男装
        CategoryAddActivity edit = next(list, CategoryAddActivity.class);
        waitFor(() -> text(edit, R.id.et_category_name).equals("男装"));
        pickImage(edit);
        tap(edit, R.id.ll_category_parent);
        CategoryParentActivity parent = next(edit, CategoryParentActivity.class);
        waitFor(() -> rows(parent, R.id.lv_category).getCount() == 2);
        // The parent picker opens at the edited category's own path, with its children listed.
        assertEquals("全部>服装>男装", text(parent, R.id.tv_filter_name));
        clickRow(rows(parent, R.id.lv_category), 0, R.id.ll_right_filter);
        // T恤 is a child of 男装, so choosing it as the parent is rejected when saving.
        clickRow(rows(parent, R.id.lv_category), 0, R.id.filter_name); // T恤
        back(edit, parent);
        tap(edit, R.id.btn_category_save);
        waitFor(() -> "上级分类不能是该分类或其子分类".equals(ShadowToast.getTextOfLatestToast()));

        // The top-level checkbox overrides the chosen parent, and the save stores parent_id "0".
        edit.findViewById(R.id.cb_category_set_parent_top).performClick();
        tap(edit, R.id.btn_category_save);
        waitFor(edit::isFinishing);
        assertEquals("0", shop.server.store.byId("goods_categories", "2").get("parent_id").getAsString());
        back(list, edit);
        // 男装 is now a top-level row, so the top of the list grows from two rows to three.
        waitFor(() -> rows(list, R.id.listview).getCount() == 3);
        assertEquals(Arrays.asList("服装", "男装", "鞋靴"), names(list, R.id.listview));
    }

    @Test
    public void aCategoryWhoseParentIsGoneIsRead() throws Exception {
        // The component is fed replies directly, without any network, through onResponse.
        CategoryComponent component = new CategoryComponent(RuntimeEnvironment.getApplication());
        // Parent 99 is not in the reply, so the category's parent cannot be found.
        String reply = "{\"status\":{\"succeed\":1},\"data\":[{\"cat_id\":7,\"cat_name\":\"配件\",\"parent_id\":99}]}";
        // Parsed off the main thread, so that a path that never ends fails the test instead of hanging it.
        Executors.newSingleThreadExecutor(r -> {
            // A daemon thread keeps a parse stuck in a loop from holding the JVM open after get
            // times out with a TimeoutException.
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }).submit(() -> {
            // Both the platform route and the merchant route are parsed from the same reply.
            component.onResponse("admin/goods/category", reply);
            component.onResponse("admin/goods/merchant/category/list", reply);
        }).get(10, TimeUnit.SECONDS);
        // The orphan is kept as the first entry of each list, not dropped.
        assertEquals("配件", component.categories.get(0).getCat_name());
        assertEquals("配件", component.merchantCategories.get(0).getCat_name());
    }
}
