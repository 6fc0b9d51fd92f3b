/*
 * Binds each widget field of the return-detail screen to its view in the inflated layout, and
 * later clears those fields again. bind creates the unbinder first. It then looks up every id as a
 * required view through the Finder, casts it to the field's declared type and stores it on the
 * target, and finally returns the unbinder. Calling unbind on that unbinder nulls the same fields
 * once and rejects any later call. The field set here must stay in step with both the activity's
 * annotated fields and releaseViews.
 */
package com.telnotix.hamster.returns.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Generic over subclasses of the activity, so a subclass with the same fields can reuse this
 * binder.
 */
public class ReturnDetailActivity$$ViewBinder<T extends ReturnDetailActivity> implements ViewBinder<T> {
  /**
   * source is the object searched for the views; the unbinder already holds the target before any
   * field is assigned.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);

    // The id and the field description are passed to both the lookup and the cast, so a missing
    // view or a view of the wrong type is reported under the field it was meant for.
    target.ivOrder = finder.castView(finder.findRequiredView(source, R.id.iv_order, "field 'ivOrder'"), R.id.iv_order, "field 'ivOrder'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvAccount = finder.castView(finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'"), R.id.tv_account, "field 'tvAccount'");
    target.tvTheme = finder.castView(finder.findRequiredView(source, R.id.tv_theme, "field 'tvTheme'"), R.id.tv_theme, "field 'tvTheme'");
    target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
    target.returndetailTopview = finder.castView(finder.findRequiredView(source, R.id.returndetail_topview, "field 'returndetailTopview'"), R.id.returndetail_topview, "field 'returndetailTopview'");
    target.order_description_ll = finder.castView(finder.findRequiredView(source, R.id.order_description_ll, "field 'order_description_ll'"), R.id.order_description_ll, "field 'order_description_ll'");
    target.order_remark_ll = finder.castView(finder.findRequiredView(source, R.id.order_remark_ll, "field 'order_remark_ll'"), R.id.order_remark_ll, "field 'order_remark_ll'");
    target.imageLl = finder.castView(finder.findRequiredView(source, R.id.image_ll, "field 'imageLl'"), R.id.image_ll, "field 'imageLl'");
    target.returnImageLl = finder.castView(finder.findRequiredView(source, R.id.return_image_ll, "field 'returnImageLl'"), R.id.return_image_ll, "field 'returnImageLl'");
    target.orderStatusImage = finder.castView(finder.findRequiredView(source, R.id.order_status_image, "field 'orderStatusImage'"), R.id.order_status_image, "field 'orderStatusImage'");
    target.orderStatusText = finder.castView(finder.findRequiredView(source, R.id.order_status_text, "field 'orderStatusText'"), R.id.order_status_text, "field 'orderStatusText'");
    target.returnReason = finder.castView(finder.findRequiredView(source, R.id.return_reason, "field 'returnReason'"), R.id.return_reason, "field 'returnReason'");
    target.tvConsigneeName = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_name, "field 'tvConsigneeName'"), R.id.tv_consignee_name, "field 'tvConsigneeName'");
    target.tvConsigneePhone = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'"), R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
    target.tvConsigneeAddress = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'"), R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
    target.consigneePhone = finder.castView(finder.findRequiredView(source, R.id.consignee_phone, "field 'consigneePhone'"), R.id.consignee_phone, "field 'consigneePhone'");
    target.llConsignee = finder.castView(finder.findRequiredView(source, R.id.ll_consignee, "field 'llConsignee'"), R.id.ll_consignee, "field 'llConsignee'");
    target.orderRemark = finder.castView(finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'"), R.id.order_remark, "field 'orderRemark'");
    target.orderGoodsTotalFee = finder.castView(finder.findRequiredView(source, R.id.order_goods_total_fee, "field 'orderGoodsTotalFee'"), R.id.order_goods_total_fee, "field 'orderGoodsTotalFee'");
    target.orderShippingFee = finder.castView(finder.findRequiredView(source, R.id.order_shipping_fee, "field 'orderShippingFee'"), R.id.order_shipping_fee, "field 'orderShippingFee'");
    target.orderInvFee = finder.castView(finder.findRequiredView(source, R.id.order_inv_fee, "field 'orderInvFee'"), R.id.order_inv_fee, "field 'orderInvFee'");
    target.orderIntengerFee = finder.castView(finder.findRequiredView(source, R.id.order_intenger_fee, "field 'orderIntengerFee'"), R.id.order_intenger_fee, "field 'orderIntengerFee'");
    target.orderBonusFee = finder.castView(finder.findRequiredView(source, R.id.order_bonus_fee, "field 'orderBonusFee'"), R.id.order_bonus_fee, "field 'orderBonusFee'");
    target.orderTotalFee = finder.castView(finder.findRequiredView(source, R.id.order_total_fee, "field 'orderTotalFee'"), R.id.order_total_fee, "field 'orderTotalFee'");
    target.orderPaymentName = finder.castView(finder.findRequiredView(source, R.id.order_payment_name, "field 'orderPaymentName'"), R.id.order_payment_name, "field 'orderPaymentName'");
    target.orderShippingName = finder.castView(finder.findRequiredView(source, R.id.order_shipping_name, "field 'orderShippingName'"), R.id.order_shipping_name, "field 'orderShippingName'");
    target.orderInvStatus = finder.castView(finder.findRequiredView(source, R.id.order_inv_status, "field 'orderInvStatus'"), R.id.order_inv_status, "field 'orderInvStatus'");
    target.orderNumber = finder.castView(finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'"), R.id.order_number, "field 'orderNumber'");
    target.orderFrom = finder.castView(finder.findRequiredView(source, R.id.order_from, "field 'orderFrom'"), R.id.order_from, "field 'orderFrom'");
    target.orderCreateTime = finder.castView(finder.findRequiredView(source, R.id.order_create_time, "field 'orderCreateTime'"), R.id.order_create_time, "field 'orderCreateTime'");
    // orderPayTime is filled from the order_apply_time id, matching the id on the activity's
    // field, so it shows the application time.
    target.orderPayTime = finder.castView(finder.findRequiredView(source, R.id.order_apply_time, "field 'orderPayTime'"), R.id.order_apply_time, "field 'orderPayTime'");

    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return an unbinder that releases extra fields.
   */
  protected DetailUnbinder<T> createUnbinder(T target) {
    return new DetailUnbinder<T>(target);
  }

  /**
   * Keeps the bound target until unbind runs; holding it lets unbind reach the fields without the
   * caller passing the activity again.
   */
  protected static class DetailUnbinder<T extends ReturnDetailActivity> implements Unbinder {
    private T target;

    protected DetailUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the one-shot check cannot be bypassed; a second call finds target already null and
     * throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulls the same fields that bind assigned; a field added to bind must be added here too, or
     * the activity keeps a reference to that view after unbinding.
     */
    protected void releaseViews(T target) {

      target.ivOrder = null;
      target.tvName = null;
      target.tvAccount = null;
      target.tvTheme = null;
      target.tvNum = null;
      target.returndetailTopview = null;
      target.order_description_ll = null;
      target.order_remark_ll = null;
      target.imageLl = null;
      target.returnImageLl = null;
      target.orderStatusImage = null;
      target.orderStatusText = null;
      target.returnReason = null;
      target.tvConsigneeName = null;
      target.tvConsigneePhone = null;
      target.tvConsigneeAddress = null;
      target.consigneePhone = null;
      target.llConsignee = null;
      target.orderRemark = null;
      target.orderGoodsTotalFee = null;
      target.orderShippingFee = null;
      target.orderInvFee = null;
      target.orderIntengerFee = null;
      target.orderBonusFee = null;
      target.orderTotalFee = null;
      target.orderPaymentName = null;
      target.orderShippingName = null;
      target.orderInvStatus = null;
      target.orderNumber = null;
      target.orderFrom = null;
      target.orderCreateTime = null;
      target.orderPayTime = null;
    }
  }
}
