/*
 * Shows one return or service order in detail and routes the seller's actions on it to the
 * presenter or to other screens. onCreate inflates and binds the layout, builds the presenter, and
 * asks it to load the detail for returnId; the presenter answers through showDetail, which fills
 * every section from the loaded detail. The top-bar button opens ReturnActionDialog. Its listener
 * callbacks either call the presenter directly to agree, receive or reload, or start other
 * screens. Screens started for a result trigger a reload of the detail when they come back with
 * RESULT_OK.
 */
package com.telnotix.hamster.returns.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.dialog.PhoneDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.FullScreenViewPagerActivity;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.returns.actionlist.ActionListActivity;
import com.telnotix.hamster.returns.dialog.ReturnActionDialog;
import com.telnotix.hamster.returns.dialog.ReturnActionDialogListener;
import com.telnotix.hamster.returns.finished.ConfirmComplateActivity;
import com.telnotix.hamster.returns.payback.PayBackActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;
import com.telnotix.util.ImageLoadAdapterListener;
import com.telnotix.util.ScreenUtil;
import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Serves as the MVP view for the presenter and as the action dialog's listener; its own onClick is
 * empty because each view here gets its own listener.
 */
public class ReturnDetailActivity extends BaseActivity implements View.OnClickListener, ReturnActionDialogListener, ReturnDetailView
{
    /**
     * Set by ButterKnife.bind in initView through the generated binder; they are null before
     * initView runs.
     */
    @BindView(R.id.iv_order)                ImageView       ivOrder;
    @BindView(R.id.tv_name)                 TextView        tvName;
    @BindView(R.id.tv_account)              TextView        tvAccount;
    @BindView(R.id.tv_theme)                TextView        tvTheme;
    @BindView(R.id.tv_num)                  TextView        tvNum;
    @BindView(R.id.returndetail_topview)    TelnoTixTopView    returndetailTopview;                            //topview控件
    @BindView(R.id.order_description_ll)    LinearLayout    order_description_ll;                           //退货说明及图片view

    @BindView(R.id.order_remark_ll)         LinearLayout    order_remark_ll;                                //退货说明

    @BindView(R.id.image_ll)                LinearLayout    imageLl;                                        //退货图片view
    @BindView(R.id.return_image_ll)         LinearLayout    returnImageLl;                                  //退货图片
    @BindView(R.id.order_status_image)      ImageView       orderStatusImage;                               //订单信息 - 状态 - 图片
    @BindView(R.id.order_status_text)       TextView        orderStatusText;                                //订单信息 - 状态 - 文字

    @BindView(R.id.return_reason)           TextView        returnReason;                                   //订单信息 - 状态 - 退货原因
    @BindView(R.id.tv_consignee_name)       TextView        tvConsigneeName;                                //订单信息 - 收货人姓名
    @BindView(R.id.tv_consignee_phone)      TextView        tvConsigneePhone;                               //订单信息 - 收货人电话
    @BindView(R.id.tv_consignee_address)    TextView        tvConsigneeAddress;                             //订单信息 - 收货地址
    @BindView(R.id.consignee_phone)         TextView        consigneePhone;                                 //订单信息 - 收货人电话
    @BindView(R.id.ll_consignee)            LinearLayout    llConsignee;                                    //订单信息 - 收货人view
    @BindView(R.id.order_remark)            TextView        orderRemark;                                    //退货说明

    @BindView(R.id.order_goods_total_fee)   TextView        orderGoodsTotalFee;                             //费用信息 - 商品总价
    @BindView(R.id.order_shipping_fee)      TextView        orderShippingFee;                               //费用信息 - 配送费
    @BindView(R.id.order_inv_fee)           TextView        orderInvFee;                                    //费用信息 - 发票税费
    @BindView(R.id.order_intenger_fee)      TextView        orderIntengerFee;                               //费用信息 - 积分
    @BindView(R.id.order_bonus_fee)         TextView        orderBonusFee;                                  //费用信息 - 优惠券
    @BindView(R.id.order_total_fee)         TextView        orderTotalFee;                                  //费用信息 - 订单总额

    @BindView(R.id.order_payment_name)      TextView        orderPaymentName;                               //其他信息 - 支付方式
    @BindView(R.id.order_shipping_name)     TextView        orderShippingName;                              //其他信息 - 配送方式
    @BindView(R.id.order_inv_status)        TextView        orderInvStatus;                                 //其他信息 - 发票信息
    @BindView(R.id.order_number)            TextView        orderNumber;                                    //其他信息 - 订单编号
    @BindView(R.id.order_from)              TextView        orderFrom;                                      //其他信息 - 订单来源
    @BindView(R.id.order_create_time)       TextView        orderCreateTime;                                //其他信息 - 下单时间
    @BindView(R.id.order_apply_time)        TextView        orderPayTime;                                   //其他信息 - 申请时间

    /**
     * Created in onCreate after initView; onDestroy calls it without a null check, so it must
     * exist by then.
     */
    private ReturnDetailPresenter presenter;
    /**
     * Read from the "return_id" extra; used for the first load and for every reload after a child
     * screen returns.
     */
    private String                returnId;
    /**
     * The status the caller knew, compared in showDetail to decide whether to report a change
     * back.
     */
    private String                returnStatus;
    /**
     * Null when the intent has no "order_type" extra; the title and the status icon are then left
     * unset.
     */
    private OrderType orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout and view bindings must exist before the presenter can call back into
        // showDetail or showMessage.
        initView(this);
        // The activity is passed as both the Context and the view that receives results.
        presenter = new ReturnDetailPresenterImpl(this, this);
        // An empty or null returnId makes the presenter only show a message, so the screen stays
        // unfilled.
        presenter.loadDetail(returnId);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Clears the model's listeners before teardown, so later request results are no longer
        // delivered to this presenter.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void showDetail(final RETURN_DETAIL detail)
    {
        // The status icon follows the order type passed in the intent, not any field of the loaded
        // detail. With no type passed the icon is left as it is, as the title is.
        if (null != orderType)
        {
            orderStatusImage.setImageResource(orderType.getTypeIcon());
        }

        orderStatusText.setText(detail.getLabel_return_status());
        // A status other than the one the list showed tells the list to reload on return.
        if (!detail.getReturn_status().equals(returnStatus))
        {
            setResult(RESULT_OK);
        }
        // The reason label is wrapped in parentheses, for example "damaged" becomes "(damaged)".
        returnReason.setText("(" + detail.getLabel_return_reason() + ")");
        tvConsigneeName.setText(detail.getConsigneeDetail().getConsignee());
        tvConsigneePhone.setText(detail.getConsigneeDetail().getMobile());
        // The four parts are joined with no separator, so province "P", city "C", district "D" and
        // street "12 Road" give "PCD12 Road".
        String address = detail.getConsigneeDetail().getProvince_name() + detail.getConsigneeDetail().getCity_name() + detail.getConsigneeDetail().getDistrict_name() + detail.getConsigneeDetail().getAddress();
        tvConsigneeAddress.setText(address);
        // The same mobile number fills both phone fields.
        consigneePhone.setText(detail.getConsigneeDetail().getMobile());
        // The remark row is hidden when the description is null or empty, so no empty label is
        // shown.
        if (TextUtils.isEmpty(detail.getReturn_description()))
        {
            order_remark_ll.setVisibility(View.GONE);
        }
        else
        {
            order_remark_ll.setVisibility(View.VISIBLE);
            orderRemark.setText(detail.getReturn_description());
        }
        orderPaymentName.setText(detail.getOrder().getPayName());
        orderShippingName.setText(detail.getOrder().getShippingName());
        // Payee and content are joined directly; the "无需发票" label appears only when the joined
        // text is empty, that is when both parts are empty strings.
        String invoiceInfo = "";
        invoiceInfo += detail.getOrder().getInvPayee();
        invoiceInfo += detail.getOrder().getInvContent();
        invoiceInfo = TextUtils.isEmpty(invoiceInfo) ? "无需发票" : invoiceInfo;
        orderInvStatus.setText(invoiceInfo);
        orderNumber.setText(detail.getOrder().getOrderSn());
        orderFrom.setText(detail.getOrder().getOrderFrom());
        orderCreateTime.setText(detail.getOrder().getCreateTime());
        orderPayTime.setText(detail.getApply_time());

        tvName.setText(detail.getGoods().getName());
        // The quantity is prefixed with "x", so 2 shows as "x2".
        tvNum.setText("x" + detail.getGoods().getNumber() + "");
        tvAccount.setText(detail.getGoods().getPrice());
        // Loads the goods picture asynchronously into ivOrder with the square-shape listener; the
        // text fields above are already set before it arrives.
        ImageLoader.getInstance().displayImage(detail.getGoods().getImage().getUrl(), ivOrder,
                new ImageLoadAdapterListener(this, ImageLoadAdapterListener.ImageShapeType.SQUARE));

        //显示图片
        showReturnImages(detail.getReturn_images());

        // The whole description block shows when there is at least one image or a non-empty
        // description, and is hidden only when both are missing.
        if ((detail.getReturn_images() != null && detail.getReturn_images().size() != 0) || !TextUtils.isEmpty(detail.getReturn_description()))
        {
            order_description_ll.setVisibility(View.VISIBLE);
        }
        else
        {
            order_description_ll.setVisibility(View.GONE);
        }
    }

    /**
     * setCropToPadding below exists only from API 16, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showReturnImages(final ArrayList<String> images)
    {
        // Old thumbnails are removed first, so a reload through onCancel does not add a second
        // set.
        imageLl.removeAllViews();
        if (images != null && images.size() > 0)
        {
            returnImageLl.setVisibility(View.VISIBLE);
            // The same 5dp value pads the container and surrounds each thumbnail.
            int margin = ScreenUtil.dpToPx(this, 5);
            imageLl.setPadding(margin, margin, margin, margin);
            for (int i = 0; i < images.size(); i++)
            {
                // A final copy of the index lets the click listener open the viewer at the tapped
                // picture.
                final int position = i;

                final ImageView imageView = new ImageView(this);
                imageView.setCropToPadding(true);

                // Five thumbnails with 5dp margins on each side use 50dp, and the container
                // padding uses 10dp, so subtracting 60dp and dividing by 5 fills a row exactly; if
                // dpToPx gives 180 on a 1080-pixel-wide screen, each side is (1080-180)/5 = 180
                // pixels.
                int imageSize = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 60)) / 5;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                layoutParams.setMargins(margin, margin, margin, margin);
                imageView.setLayoutParams(layoutParams);
                // With setCropToPadding on, the image is drawn inside this one-pixel inset.
                imageView.setPadding(1, 1, 1, 1);

                imageLl.addView(imageView);

                ImageLoader.getInstance().displayImage(images.get(i), imageView, new ImageLoadAdapterListener(this, ImageLoadAdapterListener.ImageShapeType.SQUARE));

                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The viewer receives the tapped index, the count and the whole list; the
                        // ArrayList goes as a Serializable extra.
                        Intent intent = new Intent(ReturnDetailActivity.this, FullScreenViewPagerActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("size", images.size());
                        intent.putExtra("pictures", images);
                        startActivity(intent);
                        // Must follow startActivity to set the scale-in animation for the viewer.
                        overridePendingTransition(R.anim.my_scale_action, R.anim.nothing_action);
                    }
                });
            }
        }
        else
        {
            returnImageLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOperateMenu()
    {
        // Only reached after a detail has loaded, because the top-bar button checks getDetail for
        // null first.
        new ReturnActionDialog(this, presenter.getDetail(), orderType).show();
    }

    @Override
    public void loadIntentExtras()
    {
        // A missing extra leaves its field null.
        Intent intent = getIntent();
        returnId = intent.getStringExtra("return_id");
        orderType = (OrderType) intent.getSerializableExtra("order_type");
        returnStatus = intent.getStringExtra("return_status");
    }

    @Override
    public void initView(Context context)
    {
        // The order matters: the layout must exist before bind can find views, and bind must run
        // before initTopView uses returndetailTopview.
        setContentView(R.layout.returndetail_act_returndetail);
        ButterKnife.bind(this);
        initTopView();
    }

    @Override
    public void initTopView()
    {
        super.initTopView();
        returndetailTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReturnDetailActivity.this.finish();
            }
        });
        returndetailTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        // The title is set only for RETURN and SERVICE, as the type's string resource followed by
        // "订单"; any other type, or null, leaves the title text unset.
        if (null != orderType)
        {
            switch (orderType)
            {
                case RETURN:
                    returndetailTopview.setTitleText(resources
                            .getString(OrderType.RETURN.getTypeStr()) + "订单");
                    break;
                case SERVICE:
                    returndetailTopview.setTitleText(resources
                            .getString(OrderType.SERVICE.getTypeStr()) + "订单");
                    break;
            }
        }

        returndetailTopview.setRightImage(R.drawable.shape_more, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The detail is null until the model has one, so the menu cannot open without data
                // for the dialog.
                if (presenter.getDetail() != null)
                {
                    showOperateMenu();
                }
                else
                {
                    showMessage("还未获取到订单的相关信息");
                }

            }
        });


    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result-started screen here uses request code 1; the code is not checked, and any
        // RESULT_OK reloads the detail.
        if (resultCode == RESULT_OK)
        {
            // Reloads with the screen's own returnId.
            onCancel(returnId);
        }
    }

    @Override
    public void onSuccess(String cs)
    {
        // A null or empty string does nothing; otherwise it is shown in the phone dialog.
        if (!TextUtils.isEmpty(cs))
        {
            PhoneDialog dialog = new PhoneDialog(this, cs);
            dialog.show();
        }
    }

    @Override
    public void onSuccessWithData(String userId, String orderId)
    {
        // Opens the user info screen for the given user and order ids.
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    @Override
    public void onFailure(String id)
    {
        // Opens the action list screen for the given return id.
        Intent intent = new Intent(this, ActionListActivity.class);
        intent.putExtra("return_id", id);
        startActivity(intent);
    }

    @Override
    public void onCancel(String id)
    {
        // Reloads the detail; the presenter ignores an empty id and only shows a message.
        presenter.loadDetail(id);
    }

    @Override
    public void agreeApply(String id)
    {
        // The result comes back in the presenter's onRequestResult, which shows a message and
        // reloads on success.
        presenter.agreeReturn(id);
    }

    @Override
    public void acceptReturn(String id)
    {
        // As with agreeApply, success triggers a message and a reload.
        presenter.receiveReturn(id);
    }

    @Override
    public void shipReturn(String id)
    {
        // Sends the activity's returnId rather than the id argument, and opens the same screen as
        // confirmReturn; a RESULT_OK return reloads the detail.
        Intent intent = new Intent(this, ConfirmComplateActivity.class);
        intent.putExtra("return_id", returnId);
        startActivityForResult(intent,1);
    }

    @Override
    public void payBack(String id,boolean finished)
    {
        // Opens the refund screen for returnId with request code 1; a RESULT_OK return reloads the
        // detail through onActivityResult.
        Intent intent = new Intent(this, PayBackActivity.class);
        intent.putExtra("return_id", returnId);
        startActivityForResult(intent,1);
    }

    @Override
    public void confirmReturn(String id)
    {
        // Same screen and request code as shipReturn, with returnId as the extra.
        Intent intent = new Intent(this, ConfirmComplateActivity.class);
        intent.putExtra("return_id", returnId);
        startActivityForResult(intent,1);
    }

}
