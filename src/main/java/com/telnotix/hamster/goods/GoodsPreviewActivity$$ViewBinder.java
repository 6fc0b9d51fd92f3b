/*
 * Wires GoodsPreviewActivity to its layout. bind finds each required view by id in source, casts
 * it into the activity's matching field, and hooks the nine clickable views to the activity's
 * single onClick through debouncing listeners. Those nine views are also kept in an
 * ActivityUnbinder, which bind returns. Calling its unbind clears the activity's view fields and
 * detaches the listeners, and it may be called only once. bind must run after the layout is
 * inflated, because a missing id makes findRequiredView throw.
 */
package com.telnotix.hamster.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class GoodsPreviewActivity$$ViewBinder<T extends GoodsPreviewActivity> implements ViewBinder<T> {
  /**
   * source is the object the views are searched in. The quoted description strings are used only
   * in the error raised when an id is missing or a cast fails.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded in it as soon as it is found. The
    // same instance is returned at the end.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // Every line follows the same pattern: findRequiredView fails if the id is not in the layout,
    // and castView fails if the view does not match the field's type.
    target.goodsdetailTopview = finder.castView(finder.findRequiredView(source, R.id.goodsdetail_topview, "field 'goodsdetailTopview'"), R.id.goodsdetail_topview, "field 'goodsdetailTopview'");
    target.tvGoodsPreviewName = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_name, "field 'tvGoodsPreviewName'"), R.id.tv_goods_preview_name, "field 'tvGoodsPreviewName'");
    target.tvGoodsPreviewPublished = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_published, "field 'tvGoodsPreviewPublished'"), R.id.tv_goods_preview_published, "field 'tvGoodsPreviewPublished'");
    // Reused for each view that needs a listener. It holds the found view long enough to cast it,
    // store it in the unbinder and attach the click handler.
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain' and method 'onClick'");
    target.ivGoodsPreviewMain = finder.castView(view, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain'");
    // Kept as a plain View so that releaseViews can still reach it after the activity's own field
    // has been set to null.
    unbinder.mainImageView = view;
    // Every click handler here forwards to target.onClick, which switches on the view id. The
    // debouncing base class drops rapid repeat clicks, so a quick double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivGoodsPreviewPromotion = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_promotion, "field 'ivGoodsPreviewPromotion'"), R.id.iv_goods_preview_promotion, "field 'ivGoodsPreviewPromotion'");
    target.tvGoodsPreviewPrice = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_price, "field 'tvGoodsPreviewPrice'"), R.id.tv_goods_preview_price, "field 'tvGoodsPreviewPrice'");
    target.tvGoodsPreviewPromotinStartTime = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_promotin_start_time, "field 'tvGoodsPreviewPromotinStartTime'"), R.id.tv_goods_preview_promotin_start_time, "field 'tvGoodsPreviewPromotinStartTime'");
    target.tvGoodsPreviewPromotinEndTime = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_promotin_end_time, "field 'tvGoodsPreviewPromotinEndTime'"), R.id.tv_goods_preview_promotin_end_time, "field 'tvGoodsPreviewPromotinEndTime'");
    target.tvGoodsPreviewPromotionStatus = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_promotion_status, "field 'tvGoodsPreviewPromotionStatus'"), R.id.tv_goods_preview_promotion_status, "field 'tvGoodsPreviewPromotionStatus'");
    target.llGoodsPreviewPromotionBottom = finder.castView(finder.findRequiredView(source, R.id.ll_goods_preview_promotion_bottom, "field 'llGoodsPreviewPromotionBottom'"), R.id.ll_goods_preview_promotion_bottom, "field 'llGoodsPreviewPromotionBottom'");
    target.tvGoodsPreviewShopPrice = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_shop_price, "field 'tvGoodsPreviewShopPrice'"), R.id.tv_goods_preview_shop_price, "field 'tvGoodsPreviewShopPrice'");
    target.tvGoodsPreviewStock = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_stock, "field 'tvGoodsPreviewStock'"), R.id.tv_goods_preview_stock, "field 'tvGoodsPreviewStock'");
    target.tvGoodsPreviewCategory = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_category, "field 'tvGoodsPreviewCategory'"), R.id.tv_goods_preview_category, "field 'tvGoodsPreviewCategory'");
    target.tvGoodsPreviewShopCategory = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_shop_category, "field 'tvGoodsPreviewShopCategory'"), R.id.tv_goods_preview_shop_category, "field 'tvGoodsPreviewShopCategory'");
    target.cbGoodsPreviewNormal = finder.castView(finder.findRequiredView(source, R.id.cb_goods_preview_normal, "field 'cbGoodsPreviewNormal'"), R.id.cb_goods_preview_normal, "field 'cbGoodsPreviewNormal'");
    target.cbGoodsPreviewFreePost = finder.castView(finder.findRequiredView(source, R.id.cb_goods_preview_free_post, "field 'cbGoodsPreviewFreePost'"), R.id.cb_goods_preview_free_post, "field 'cbGoodsPreviewFreePost'");
    // The album view is both a field and a click target, so like the main image it goes through
    // the find, cast, record and listen steps.
    view = finder.findRequiredView(source, R.id.rlv_goods_preview_album, "field 'rlv_goods_preview_album' and method 'onClick'");
    target.rlv_goods_preview_album = finder.castView(view, R.id.rlv_goods_preview_album, "field 'rlv_goods_preview_album'");
    unbinder.albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlvGoodsPreviewPhoto = finder.castView(finder.findRequiredView(source, R.id.rlv_goods_preview_photo, "field 'rlvGoodsPreviewPhoto'"), R.id.rlv_goods_preview_photo, "field 'rlvGoodsPreviewPhoto'");
    target.rlv_goods_preview_Txt = finder.castView(finder.findRequiredView(source, R.id.rlv_goods_preview_Txt, "field 'rlv_goods_preview_Txt'"), R.id.rlv_goods_preview_Txt, "field 'rlv_goods_preview_Txt'");
    target.tvGoodsPreviewDesc = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_desc, "field 'tvGoodsPreviewDesc'"), R.id.tv_goods_preview_desc, "field 'tvGoodsPreviewDesc'");
    target.ivGoodsPreviewHot = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_hot, "field 'ivGoodsPreviewHot'"), R.id.iv_goods_preview_hot, "field 'ivGoodsPreviewHot'");
    target.tvGoodsPreviewHot = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_hot, "field 'tvGoodsPreviewHot'"), R.id.tv_goods_preview_hot, "field 'tvGoodsPreviewHot'");
    target.ivGoodsPreviewNew = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_new, "field 'ivGoodsPreviewNew'"), R.id.iv_goods_preview_new, "field 'ivGoodsPreviewNew'");
    target.tvGoodsPreviewNew = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_new, "field 'tvGoodsPreviewNew'"), R.id.tv_goods_preview_new, "field 'tvGoodsPreviewNew'");
    target.ivGoodsPreviewBest = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_best, "field 'ivGoodsPreviewBest'"), R.id.iv_goods_preview_best, "field 'ivGoodsPreviewBest'");
    target.tvGoodsPreviewBest = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_best, "field 'tvGoodsPreviewBest'"), R.id.tv_goods_preview_best, "field 'tvGoodsPreviewBest'");
    target.llGoodsPreviewShopCategoryPart = finder.castView(finder.findRequiredView(source, R.id.ll_goods_preview_shop_category_part, "field 'llGoodsPreviewShopCategoryPart'"), R.id.ll_goods_preview_shop_category_part, "field 'llGoodsPreviewShopCategoryPart'");
    // From here on the views are bound only for clicks. The activity has no field for them, so the
    // unbinder holds the only reference used to detach their listeners.
    view = finder.findRequiredView(source, R.id.ll_goods_preview_category, "method 'onClick'");
    unbinder.categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goods_preview_shop_category, "method 'onClick'");
    unbinder.shopCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goods_preview_desc, "method 'onClick'");
    unbinder.descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_hot, "method 'onClick'");
    unbinder.hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_new, "method 'onClick'");
    unbinder.newView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_best, "method 'onClick'");
    unbinder.bestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_more, "method 'onClick'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Returned so the caller can release the bindings later. bind itself keeps no state between
    // calls.
    return unbinder;
  }

  /**
   * Hook for subclasses that need their own ActivityUnbinder, for example one that overrides
   * releaseViews to clear extra bindings.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus every view that received a click listener, so those listeners
   * can be removed at unbind time.
   */
  protected static class ActivityUnbinder<T extends GoodsPreviewActivity> implements Unbinder {
    /**
     * Set to null by unbind. A null target marks the bindings as already released.
     */
    private T target;

    View mainImageView;

    View albumView;

    View categoryView;

    View shopCategoryView;

    View descView;

    View hotView;

    View newView;

    View bestView;

    View moreView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so a subclass cannot skip the guard or the null reset. A second call throws
     * IllegalStateException instead of releasing again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Receives the target captured before unbind nulls it. Fields are cleared in the order bind
     * set them. Each click listener is removed with setOnClickListener(null), so the views stop
     * holding the anonymous handlers that reference the activity.
     */
    protected void releaseViews(T target) {
      target.goodsdetailTopview = null;
      target.tvGoodsPreviewName = null;
      target.tvGoodsPreviewPublished = null;
      mainImageView.setOnClickListener(null);
      target.ivGoodsPreviewMain = null;
      target.ivGoodsPreviewPromotion = null;
      target.tvGoodsPreviewPrice = null;
      target.tvGoodsPreviewPromotinStartTime = null;
      target.tvGoodsPreviewPromotinEndTime = null;
      target.tvGoodsPreviewPromotionStatus = null;
      target.llGoodsPreviewPromotionBottom = null;
      target.tvGoodsPreviewShopPrice = null;
      target.tvGoodsPreviewStock = null;
      target.tvGoodsPreviewCategory = null;
      target.tvGoodsPreviewShopCategory = null;
      target.cbGoodsPreviewNormal = null;
      target.cbGoodsPreviewFreePost = null;
      albumView.setOnClickListener(null);
      target.rlv_goods_preview_album = null;
      target.rlvGoodsPreviewPhoto = null;
      target.rlv_goods_preview_Txt = null;
      target.tvGoodsPreviewDesc = null;
      target.ivGoodsPreviewHot = null;
      target.tvGoodsPreviewHot = null;
      target.ivGoodsPreviewNew = null;
      target.tvGoodsPreviewNew = null;
      target.ivGoodsPreviewBest = null;
      target.tvGoodsPreviewBest = null;
      target.llGoodsPreviewShopCategoryPart = null;
      categoryView.setOnClickListener(null);
      shopCategoryView.setOnClickListener(null);
      descView.setOnClickListener(null);
      hotView.setOnClickListener(null);
      newView.setOnClickListener(null);
      bestView.setOnClickListener(null);
      moreView.setOnClickListener(null);
    }
  }
}
