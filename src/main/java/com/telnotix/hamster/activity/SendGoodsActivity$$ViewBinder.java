/*
 * Binds the send-goods screen's views to the activity's fields and routes taps on nine of them to
 * the activity's single onClick method. bind looks up each view by id in source through the
 * Finder, casts it to the field's type and stores it on the target. Clickable views also get a
 * debouncing listener and are recorded on the unbinder. The returned unbinder keeps those nine
 * views so unbind can detach their listeners and null every field bind set. unbind can run only
 * once per bind, because it clears its own reference to the target.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * T is bounded by SendGoodsActivity so bind can write the activity's package-private view fields
 * directly and call its onClick.
 */
public class SendGoodsActivity$$ViewBinder<T extends SendGoodsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded on it as it is
        // bound; createUnbinder is a protected hook a subclass can override to supply its own
        // unbinder.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws, naming the field, when the id is absent from source, and
        // castView throws when the view is not of the field's type, so a layout mismatch fails
        // here rather than as a later null field.
        target.sendGoodsTopview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.send_goods_topview, "field 'sendGoodsTopview'"), R.id.send_goods_topview, "field 'sendGoodsTopview'");
        target.tvConsigneeName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_consignee_name, "field 'tvConsigneeName'"), R.id.tv_consignee_name, "field 'tvConsigneeName'");
        target.tvConsigneePhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'"), R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
        target.tvConsigneeAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'"), R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
        // One local is reused for every clickable view: it is looked up once, then cast into the
        // field, recorded on the unbinder and given the listener, so all three refer to the same
        // instance.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_contact_customer, "field 'llContactCustomer' and method 'onClick'");
        target.llContactCustomer = (LinearLayout) finder.castView(view, R.id.ll_contact_customer, "field 'llContactCustomer'");
        unbinder.contactCustomerView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself after the
        // current one, then forwards the accepted click to target.onClick, which tells the nine
        // views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_edit_address, "field 'llEditAddress' and method 'onClick'");
        target.llEditAddress = (LinearLayout) finder.castView(view, R.id.ll_edit_address, "field 'llEditAddress'");
        unbinder.editAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The two delivery-mode tabs are bound like the other clickable views and share the same
        // onClick.
        view = (View) finder.findRequiredView(source, R.id.tv_send_by_logistic, "field 'tvSendByLogistic' and method 'onClick'");
        target.tvSendByLogistic = (TextView) finder.castView(view, R.id.tv_send_by_logistic, "field 'tvSendByLogistic'");
        unbinder.logisticTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_send_by_not_logistic, "field 'tvSendByNotLogistic' and method 'onClick'");
        target.tvSendByNotLogistic = (TextView) finder.castView(view, R.id.tv_send_by_not_logistic, "field 'tvSendByNotLogistic'");
        unbinder.notLogisticTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvChooseShippment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_choose_shippment, "field 'tvChooseShippment'"), R.id.tv_choose_shippment, "field 'tvChooseShippment'");
        view = (View) finder.findRequiredView(source, R.id.ll_choose_shippment, "field 'llChooseShippment' and method 'onClick'");
        target.llChooseShippment = (LinearLayout) finder.castView(view, R.id.ll_choose_shippment, "field 'llChooseShippment'");
        unbinder.chooseShippmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etShippmentNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_shippment_num, "field 'etShippmentNum'"), R.id.et_shippment_num, "field 'etShippmentNum'");
        view = (View) finder.findRequiredView(source, R.id.iv_scan_shippment_num, "field 'ivScanShippmentNum' and method 'onClick'");
        target.ivScanShippmentNum = (ImageView) finder.castView(view, R.id.iv_scan_shippment_num, "field 'ivScanShippmentNum'");
        unbinder.scanShippmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // llSendByLogistic gets no click binding; the activity only toggles its visibility from
        // the two tab handlers.
        target.llSendByLogistic = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_send_by_logistic, "field 'llSendByLogistic'"), R.id.ll_send_by_logistic, "field 'llSendByLogistic'");
        target.ivSelectAll = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll'"), R.id.iv_select_all, "field 'ivSelectAll'");
        view = (View) finder.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onClick'");
        target.llSelectAll = (LinearLayout) finder.castView(view, R.id.ll_select_all, "field 'llSelectAll'");
        unbinder.selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSelectedNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_selected_num, "field 'tvSelectedNum'"), R.id.tv_selected_num, "field 'tvSelectedNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_sure, "field 'tvSendSure' and method 'onClick'");
        target.tvSendSure = (TextView) finder.castView(view, R.id.tv_send_sure, "field 'tvSendSure'");
        unbinder.sendSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llConsignee = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_consignee, "field 'llConsignee'"), R.id.ll_consignee, "field 'llConsignee'");
        target.orderGoodsListview = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.order_goods_listview, "field 'orderGoodsListview'"), R.id.order_goods_listview, "field 'orderGoodsListview'");
        target.orderNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'"), R.id.order_number, "field 'orderNumber'");
        target.orderCreateTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_create_time, "field 'orderCreateTime'"), R.id.order_create_time, "field 'orderCreateTime'");
        target.orderPayTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_pay_time, "field 'orderPayTime'"), R.id.order_pay_time, "field 'orderPayTime'");
        target.tvSendedOrderNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sended_order_num, "field 'tvSendedOrderNum'"), R.id.tv_sended_order_num, "field 'tvSendedOrderNum'");
        view = (View) finder.findRequiredView(source, R.id.ll_sended_order, "field 'llSendedOrder' and method 'onClick'");
        target.llSendedOrder = (LinearLayout) finder.castView(view, R.id.ll_sended_order, "field 'llSendedOrder'");
        unbinder.sendedOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The unbinder now holds every clickable view; the caller keeps it to release the bindings
        // later.
        return unbinder;
    }

    /**
     * The nine view slots of the new unbinder start null and are filled in by bind.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<T>(target);
    }

    /**
     * Keeps the target and the clickable views, so listeners can be removed through the stored
     * views while the target's fields are nulled in the same pass.
     */
    protected static class ViewBinderUnbinder<T extends SendGoodsActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind; null marks the bindings as cleared.
         */
        private T target;
        /**
         * Package-private so bind in the enclosing class can assign these directly.
         */
        View contactCustomerView;
        View editAddressView;
        View logisticTabView;
        View notLogisticTabView;
        View chooseShippmentView;
        View scanShippmentView;
        View selectAllView;
        View sendSureView;
        View sendedOrderView;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws instead of clearing the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Cleared only after unbindViews has used it, so the unbinder no longer holds the
            // activity.
            target = null;
        }

        /**
         * Undoes bind for every field: each clickable view first loses its listener through the
         * stored view rather than the field, then the field is nulled. All nine view slots must
         * have been set by bind, because each is dereferenced here.
         */
        protected void unbindViews(T target) {
            target.sendGoodsTopview = null;

            target.tvConsigneeName = null;

            target.tvConsigneePhone = null;

            target.tvConsigneeAddress = null;

            // Removing the listener drops the anonymous listener's reference to target, so the
            // view no longer holds the activity.
            contactCustomerView.setOnClickListener(null);
            target.llContactCustomer = null;

            editAddressView.setOnClickListener(null);
            target.llEditAddress = null;

            logisticTabView.setOnClickListener(null);
            target.tvSendByLogistic = null;

            notLogisticTabView.setOnClickListener(null);
            target.tvSendByNotLogistic = null;

            target.tvChooseShippment = null;

            chooseShippmentView.setOnClickListener(null);
            target.llChooseShippment = null;

            target.etShippmentNum = null;

            scanShippmentView.setOnClickListener(null);
            target.ivScanShippmentNum = null;

            target.llSendByLogistic = null;

            target.ivSelectAll = null;

            selectAllView.setOnClickListener(null);
            target.llSelectAll = null;

            target.tvSelectedNum = null;

            sendSureView.setOnClickListener(null);
            target.tvSendSure = null;

            target.llConsignee = null;

            target.orderGoodsListview = null;

            target.orderNumber = null;

            target.orderCreateTime = null;

            target.orderPayTime = null;

            target.tvSendedOrderNum = null;

            sendedOrderView.setOnClickListener(null);
            target.llSendedOrder = null;

        }
    }
}
