/*
 * Checks the refusals the goods jobs depend on: an expired session, unknown goods ids, a batch
 * naming an unknown id, the form's category and price checks, and the category picker opening at
 * the goods' own category. There is no @Before here, so each test signs in itself, except the
 * first, which first writes a session the server rejects. The server's store is read directly to
 * prove that a refused request changed nothing.
 */
package com.telnotix.hamster.goods;

import static com.telnotix.hamster.goods.GoodsTestSupport.field;
import static com.telnotix.hamster.goods.GoodsTestSupport.start;
import static com.telnotix.hamster.goods.GoodsTestSupport.tap;
import static com.telnotix.hamster.goods.GoodsTestSupport.text;
import static com.telnotix.hamster.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.telnotix.ShopServerRule;
import com.telnotix.component.request.GoodsSaleRequest;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the goods jobs rest on: sessions, unknown ids, the form's checks, the category tree. */
@RunWith(RobolectricTestRunner.class)
public class GoodsRulesTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own
     * ShopServerRule object.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void expiredSessionAndUnknownGoodsAreRefused() throws Exception {
        // The sid "expired" was never issued by the server's newToken, so loading the goods ends
        // in the login-expired toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("uid", "1").putString("sid", "expired").putString("shopapi", shop.url()).commit();
        start(GoodsPreviewActivity.class, new Intent().putExtra("goods_id", "1"));
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in again writes a fresh token. Id 99 is not in the store, so the server reports
        // that the goods does not exist.
        GoodsTestSupport.signIn(shop);
        start(GoodsPreviewActivity.class, new Intent().putExtra("goods_id", "99"));
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void batchWithAnUnknownIdChangesNone() throws Exception {
        GoodsTestSupport.signIn(shop);
        // The request is sent with the UserSession singleton, so its sid is copied from the
        // preferences that signIn wrote.
        UserSession.getInstance().setSid(RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", ""));
        // The request is built with an Activity, so a bare activity is created and set up for it.
        GoodsSaleRequest sale = new GoodsSaleRequest(Robolectric.buildActivity(Activity.class).setup().get());
        // A one-element array lets the listener lambda store the reply, since captured locals must
        // be effectively final.
        ApiResponse[] reply = new ApiResponse[1];
        sale.addListener((url, content, response) -> reply[0] = response);
        // The batch names goods 1 and the unknown 99. The whole request answers 404, and goods 1
        // stays on sale, so no part of the batch was applied.
        sale.toggleSale(UserSession.getInstance(), "1,99", "offline", shop.url());
        waitFor(() -> reply[0] != null);
        assertEquals(404, reply[0].getStatus());
        assertEquals(1, field(shop, "1", "is_on_sale"));
    }

    @Test
    public void basicInfoSavedOnlyWithAKnownCategoryAndANumberPrice() throws Exception {
        GoodsTestSupport.signIn(shop);
        // Name and price pass the form's own checks, so the unknown category 99 is refused by the
        // server's toast.
        GoodsBasicInfoActivity info = start(GoodsBasicInfoActivity.class, new Intent().putExtra("category_id", "99"));
        ((EditText) info.findViewById(R.id.et_goods_basicinfo_name)).setText("亚麻衬衫");
        ((EditText) info.findViewById(R.id.et_goods_basicinfo_price)).setText("139");
        tap(info, R.id.btn_goods_basicinfo_preview);
        waitFor(() -> "分类不存在".equals(ShadowToast.getTextOfLatestToast()));

        GoodsBasicInfoActivity priced = start(GoodsBasicInfoActivity.class, new Intent().putExtra("category_id", "4"));
        ((EditText) priced.findViewById(R.id.et_goods_basicinfo_name)).setText("亚麻衬衫");
        ((EditText) priced.findViewById(R.id.et_goods_basicinfo_price)).setText("-1");
        tap(priced, R.id.btn_goods_basicinfo_preview);
        waitFor(() -> "请输入正确的数字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, shop.server.store.array("goods").size());
    }

    @Test
    public void categoryPickerOpensAtTheGoodsOwnCategory() throws Exception {
        GoodsTestSupport.signIn(shop);
        // Goods 1 sits under 服装>男装>T恤.
        GoodsPreviewActivity d = GoodsDetailJobsTest.detail("1", 1);
        tap(d, R.id.ll_goods_preview_category);
        GoodsCategoryActivity categories = GoodsTestSupport.next(d, GoodsCategoryActivity.class);
        ListView rows = (ListView) categories.findViewById(R.id.lv_category);
        // The picker opens at the goods' own level: a single T恤 row, already chosen, with the path
        // label rooted at 全部.
        waitFor(() -> rows.getCount() == 1);
        CATEGORY chosen = (CATEGORY) rows.getAdapter().getItem(0);
        assertEquals("T恤", chosen.getCat_name());
        assertTrue(chosen.isChoose());
        assertEquals("全部>服装>男装>T恤", text(categories, R.id.tv_filter_name));
        // The back key moves up one level instead of closing the screen. 男装 and 女装 show again, and
        // 男装 is marked as having children.
        categories.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null); // up to 服装's children
        assertEquals(2, rows.getCount());
        assertTrue(((CATEGORY) rows.getAdapter().getItem(0)).isHave_child());
    }
}
