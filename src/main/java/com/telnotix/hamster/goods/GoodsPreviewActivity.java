/*
 * Shows one product's details and lets the user change its flags, pictures, description,
 * categories and sale state. The product comes either from the "goods" intent extra or from a
 * detail request, and showGoodsDetail renders it. Edits returning through refreshRequestCode,
 * rejected toggles and a successful publish all lead back to a fresh detail request, whose reply
 * in onResponse calls showGoodsDetail again. Three presenter objects send the requests and all
 * report to onResponse, which dispatches on the request URL. The hot/new/best flags live in three
 * int fields that are updated from server replies and drawn by refreshStatusIcons.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsDetailRequest;
import com.telnotix.component.request.GoodsOperationPresenter;
import com.telnotix.component.request.GoodsSaleRequest;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.activity.AlbumQuietActivity;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.FullScreenViewPagerActivity;
import com.telnotix.hamster.adapter.PictureAdapter;
import com.telnotix.hamster.goods.more.GoodsActionListener;
import com.telnotix.hamster.goods.more.GoodsMoreDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.PICTURE;
import com.telnotix.util.ImageLoadUtils;
import com.telnotix.util.PromoteDateUtil;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class GoodsPreviewActivity extends BaseActivity implements ApiCallback, GoodsActionListener {
    @BindView(R.id.goodsdetail_topview)
    TelnoTixTopView goodsdetailTopview;
    @BindView(R.id.tv_goods_preview_name)
    TextView tvGoodsPreviewName;
    @BindView(R.id.tv_goods_preview_published)
    TextView tvGoodsPreviewPublished;
    @BindView(R.id.iv_goods_preview_main)
    ImageView ivGoodsPreviewMain;
    @BindView(R.id.iv_goods_preview_promotion)
    ImageView ivGoodsPreviewPromotion;
    @BindView(R.id.tv_goods_preview_price)
    TextView tvGoodsPreviewPrice;
    @BindView(R.id.tv_goods_preview_promotin_start_time)
    TextView tvGoodsPreviewPromotinStartTime;
    @BindView(R.id.tv_goods_preview_promotin_end_time)
    TextView tvGoodsPreviewPromotinEndTime;
    @BindView(R.id.tv_goods_preview_promotion_status)
    TextView tvGoodsPreviewPromotionStatus;
    @BindView(R.id.ll_goods_preview_promotion_bottom)
    LinearLayout llGoodsPreviewPromotionBottom;
    @BindView(R.id.tv_goods_preview_shop_price)
    TextView tvGoodsPreviewShopPrice;
    @BindView(R.id.tv_goods_preview_stock)
    TextView tvGoodsPreviewStock;
    @BindView(R.id.tv_goods_preview_category)
    TextView tvGoodsPreviewCategory;
    @BindView(R.id.tv_goods_preview_shop_category)
    TextView tvGoodsPreviewShopCategory;
    @BindView(R.id.cb_goods_preview_normal)
    CheckBox cbGoodsPreviewNormal;
    @BindView(R.id.cb_goods_preview_free_post)
    CheckBox cbGoodsPreviewFreePost;
    @BindView(R.id.rlv_goods_preview_photo)
    RecyclerView rlvGoodsPreviewPhoto;
    @BindView(R.id.rlv_goods_preview_album)
    ImageView rlv_goods_preview_album;
    @BindView(R.id.rlv_goods_preview_Txt)
    TextView rlv_goods_preview_Txt;
    @BindView(R.id.tv_goods_preview_desc)
    TextView tvGoodsPreviewDesc;
    @BindView(R.id.iv_goods_preview_hot)
    ImageView ivGoodsPreviewHot;
    @BindView(R.id.tv_goods_preview_hot)
    TextView tvGoodsPreviewHot;
    @BindView(R.id.iv_goods_preview_new)
    ImageView ivGoodsPreviewNew;
    @BindView(R.id.tv_goods_preview_new)
    TextView tvGoodsPreviewNew;
    @BindView(R.id.iv_goods_preview_best)
    ImageView ivGoodsPreviewBest;
    @BindView(R.id.tv_goods_preview_best)
    TextView tvGoodsPreviewBest;


    @BindView(R.id.ll_goods_preview_shop_category_part)
    LinearLayout llGoodsPreviewShopCategoryPart;

    /**
     * Current hot/new/best flags. They are first copied from the detail, then replaced by the
     * value the server confirms in a suggest toggle. A value of 1 draws the selected icon, and any
     * other value draws the plain one.
     */
    private int isNew;
    private int isHot;
    private int isBest;

    /**
     * Id sent with each request made here. It is read from the "goods_id" extra and overwritten
     * from the detail every time the detail is shown.
     */
    private String goodsId;
    private GOODSDETAIL goodsDetail;
    //商品描述，由单独的请求获取
    private String goodsDesc;
    /**
     * Type read from the "GOODS_TYPE" extra, 0 when absent. Types 0 and 2 are treated alike
     * (publish action, "online" state), while 1 differs. A successful publish changes the type to
     * 1.
     */
    private int goodsType;

    /**
     * Request codes for screens whose RESULT_OK reply triggers a refresh. refreshRequestCode
     * reloads the whole detail, and editRequestCode reloads only the description.
     */
    private int refreshRequestCode = 1;
    private int editRequestCode = 2;
    /**
     * Shared by the four confirm methods. Each call replaces it, and its button handlers read the
     * field at click time.
     */
    private ConfirmDialog dialog;
    GoodsDetailRequest detailPresenter;
    GoodsSaleRequest salePresenter;
    GoodsOperationPresenter operationPresenter;
    /**
     * pictures feeds the thumbnail list and the album screen. pictureUrls holds the same pictures'
     * URLs in the same order for the full-screen viewer. Both are cleared and refilled on every
     * render.
     */
    private ArrayList<PICTURE> pictures = new ArrayList<>();
    private ArrayList<String> pictureUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goodsdetail_preview);

        /**
         * 初始化组件，绑定监听器
         */
        ButterKnife.bind(this);

        /**
         * 初始化标题栏
         */
        initTopView();

        /**
         * 初始化请求组件
         */
        detailPresenter = new GoodsDetailRequest(this);
        // Each presenter reports back through this activity's onResponse, which tells the replies
        // apart by URL.
        detailPresenter.addListener(this);
        salePresenter = new GoodsSaleRequest(this);
        salePresenter.addListener(this);
        operationPresenter = new GoodsOperationPresenter(this);
        operationPresenter.addListener(this);

        /**
         * 初始化视图
         */
        if(goodsDetail != null){
            // A non-null goodsDetail here means a detail came in through the "goods" extra read by
            // loadIntentExtras. Otherwise only goodsId is known, and the screen fills in when the
            // detail reply arrives.
            showGoodsDetail();
        }else {
            detailPresenter.getGoodsDetail(goodsId);
        }
    }

    /**
     * 展示商品详情
     */
    public void showGoodsDetail() {
        // Redrawn here because goodsType may have changed since onCreate, for example to 1 after a
        // publish. The title bar's right-hand part depends on that type.
        initTopView();
        goodsId = goodsDetail.getGoods_id();

        pictures.clear();
        pictures.addAll(goodsDetail.getPictures());

        /**
         * 相册最多容纳5张图片
         */
        if(pictures.size() >= 5){
            rlv_goods_preview_album.setVisibility(View.GONE);
        }else {
            rlv_goods_preview_album.setVisibility(View.VISIBLE);

            if (pictures.size() > 1) {
                rlv_goods_preview_Txt.setVisibility(View.GONE);
            } else {//图片不多于一张时显示提示语
                rlv_goods_preview_Txt.setVisibility(View.VISIBLE);
                if (pictures.size() == 1) {
                    rlv_goods_preview_Txt.setText("您还可以添加4张图片~");
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvGoodsPreviewPhoto.setLayoutManager(layoutManager);
        final PictureAdapter pictureAdapter = new PictureAdapter(this, pictures);
        rlvGoodsPreviewPhoto.setAdapter(pictureAdapter);
        // Rebuilt in the same order as pictures, so a position in the list indexes the same URL in
        // the viewer.
        pictureUrls.clear();
        for (int i = 0; i < pictures.size(); i++) {
            pictureUrls.add(pictures.get(i).getUrl());
        }
        //接口回调跳转到查看大图
        pictureAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped index, the picture count and the URL list. For example,
                // tapping the third of four thumbnails opens the viewer at position 2 with size 4.
                Intent intent = new Intent(GoodsPreviewActivity.this, FullScreenViewPagerActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("size", pictures.size());
                intent.putExtra("pictures", pictureUrls);
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.nothing_action);
            }
        });


        ImageLoadUtils.getInstance().displayImage(ivGoodsPreviewMain, goodsDetail.getImg().getThumb());
        // When the product is on sale, the published label is made visible and the name gets a run
        // of leading spaces. Otherwise the label is hidden and the name is shown unchanged.
        if (goodsDetail.getIs_on_sale() == 1) {
            tvGoodsPreviewPublished.setVisibility(View.VISIBLE);
            String name = "           " + goodsDetail.getName();
            tvGoodsPreviewName.setText(name);
        } else {
            tvGoodsPreviewPublished.setVisibility(View.GONE);
            tvGoodsPreviewName.setText(goodsDetail.getName());
        }
        // Promotion mode needs both dates to be non-empty. If either date is empty, the
        // normal-price branch runs.
        if (!TextUtils.isEmpty(goodsDetail.getPromote_start_date()) && !TextUtils.isEmpty(goodsDetail.getPromote_end_date())) {
            tvGoodsPreviewPromotinStartTime.setVisibility(View.VISIBLE);
            tvGoodsPreviewPromotinEndTime.setVisibility(View.VISIBLE);
            llGoodsPreviewPromotionBottom.setVisibility(View.VISIBLE);
            tvGoodsPreviewPromotionStatus.setVisibility(View.VISIBLE);
            String promotionStart = context.getString(R.string.sk_goodsdetail_preview_promotin_start_time_with_colon) + goodsDetail.getPromote_start_date();
            String promotionEnd = context.getString(R.string.sk_goodsdetail_preview_promotin_end_time_with_colon) + goodsDetail.getPromote_end_date();
            tvGoodsPreviewPromotinStartTime.setText(promotionStart);
            tvGoodsPreviewPromotinEndTime.setText(promotionEnd);
            // The result selects one of three status strings: 1 is not started, 2 is in progress,
            // 3 is ended. Any other value hides the status label.
            int promotionStatus = PromoteDateUtil.getPromoteStatus(goodsDetail.getPromote_start_date(), goodsDetail.getPromote_end_date());
            switch (promotionStatus) {
                case 1:
                    tvGoodsPreviewPromotionStatus.setText(R.string.sk_goodsdetail_preview_promotin_not_start);
                    break;
                case 2:
                    tvGoodsPreviewPromotionStatus.setText(R.string.sk_goodsdetail_preview_promotin_ing);
                    break;
                case 3:
                    tvGoodsPreviewPromotionStatus.setText(R.string.sk_goodsdetail_preview_promotin_end);
                    break;
                default:
                    tvGoodsPreviewPromotionStatus.setVisibility(View.GONE);
                    break;
            }
            // In promotion mode, the main price is the promote price and the second line shows the
            // shop price. Outside it, they show the shop price and the market price.
            String origin = context.getString(R.string.sk_goodsdetail_preview_shop_price_with_colon) + goodsDetail.getShop_price();
            tvGoodsPreviewPrice.setText(goodsDetail.getPromote_price());
            tvGoodsPreviewShopPrice.setText(origin);
            ivGoodsPreviewPromotion.setVisibility(View.VISIBLE);
        } else {
            tvGoodsPreviewPromotinStartTime.setVisibility(View.GONE);
            tvGoodsPreviewPromotinEndTime.setVisibility(View.GONE);
            llGoodsPreviewPromotionBottom.setVisibility(View.GONE);
            tvGoodsPreviewPromotionStatus.setVisibility(View.GONE);
            String marketPrice = context.getString(R.string.sk_goodsdetail_preview_market_price_with_colon) + goodsDetail.getMarket_price();
            tvGoodsPreviewPrice.setText(goodsDetail.getShop_price());
            tvGoodsPreviewShopPrice.setText(marketPrice);
            ivGoodsPreviewPromotion.setVisibility(View.GONE);
        }
        String stock = context.getString(R.string.sk_goodsdetail_preview_stock_with_colon) + goodsDetail.getStock();
        tvGoodsPreviewStock.setText(stock);
        // Joins category names with ">" and adds no separator after the last one, so [A, B, C]
        // becomes A>B>C. An empty list leaves the text empty.
        StringBuilder categories = new StringBuilder();
        for (int i = 0; i < goodsDetail.getCategory().size(); i++) {
            categories.append(goodsDetail.getCategory().get(i).getCat_name());
            if (i != goodsDetail.getCategory().size() - 1) {
                categories.append(">");
            }
        }
        tvGoodsPreviewCategory.setText(categories.toString());

        // The merchant-category row appears only when that list is non-null and non-empty and
        // app.storeMode is 1. Otherwise the whole row is hidden.
        if (goodsDetail.getMerchant_category() != null && goodsDetail.getMerchant_category().size() > 0 && app.storeMode == 1) {
            llGoodsPreviewShopCategoryPart.setVisibility(View.VISIBLE);
            StringBuilder merchantCategories = new StringBuilder();
            for (int i = 0; i < goodsDetail.getMerchant_category().size(); i++) {
                merchantCategories.append(goodsDetail.getMerchant_category().get(i).getCat_name());
                if (i != goodsDetail.getMerchant_category().size() - 1) {
                    merchantCategories.append(">");
                }
            }
            tvGoodsPreviewShopCategory.setText(merchantCategories);
        } else {
            llGoodsPreviewShopCategoryPart.setVisibility(View.GONE);
        }

        // Each checkbox mirrors its detail flag, with 1 meaning checked.
        if (goodsDetail.getIs_alone_sale() == 1) {
            cbGoodsPreviewNormal.setChecked(true);
        } else {
            cbGoodsPreviewNormal.setChecked(false);
        }

        if (goodsDetail.getIs_shipping() == 1) {
            cbGoodsPreviewFreePost.setChecked(true);
        } else {
            cbGoodsPreviewFreePost.setChecked(false);
        }

        // The listeners are attached after setChecked, so this render's own setChecked calls send
        // no request. Any later change of state sends the matching toggle with the new value.
        cbGoodsPreviewNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                detailPresenter.toggleAloneSale(goodsId, b);
            }
        });
        cbGoodsPreviewFreePost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                detailPresenter.toggleFreeShipping(goodsId, b);
            }
        });

        // Initial description text taken from the detail. The separate description reply in
        // onResponse overwrites it and also sets the colour.
        if (TextUtils.isEmpty(goodsDetail.getGoods_desc())) {
            tvGoodsPreviewDesc.setText(context.getString(R.string.sk_goodsdetail_preview_desc_not_add));
        } else {
            tvGoodsPreviewDesc.setText(context.getString(R.string.sk_goodsdetail_preview_desc_added));
        }

        // Copied into fields so that suggest toggles can update a single flag without a full
        // reload.
        isNew = goodsDetail.getIs_new();
        isHot = goodsDetail.getIs_hot();
        isBest = goodsDetail.getIs_best();
        refreshStatusIcons();
    }

    // 根据三个标志的成员变量判断icon显示
    private void refreshStatusIcons() {
        // Only the value 1 selects: it draws the selected icon with the theme colour. 0 or any
        // other value draws the plain icon with the login text colour.
        if (isHot == 1) {
            ivGoodsPreviewHot.setImageResource(R.drawable.sk_icon_goodspreview_hot_selected);
            tvGoodsPreviewHot.setTextColor(context.getColor(R.color.bg_theme_color));
        } else {
            ivGoodsPreviewHot.setImageResource(R.drawable.sk_icon_goodspreview_hot);
            tvGoodsPreviewHot.setTextColor(context.getColor(R.color.text_login_color));
        }

        if (isNew == 1) {
            ivGoodsPreviewNew.setImageResource(R.drawable.sk_icon_goodspreview_new_selected);
            tvGoodsPreviewNew.setTextColor(context.getColor(R.color.bg_theme_color));
        } else {
            ivGoodsPreviewNew.setImageResource(R.drawable.sk_icon_goodspreview_new);
            tvGoodsPreviewNew.setTextColor(context.getColor(R.color.text_login_color));
        }

        if (isBest == 1) {
            ivGoodsPreviewBest.setImageResource(R.drawable.sk_icon_goodspreview_best_selected);
            tvGoodsPreviewBest.setTextColor(context.getColor(R.color.bg_theme_color));
        } else {
            ivGoodsPreviewBest.setImageResource(R.drawable.sk_icon_goodspreview_best);
            tvGoodsPreviewBest.setTextColor(context.getColor(R.color.text_login_color));
        }
    }

    private void showMoreDialog() {
        // Uses the detail and goodsType as they are at the moment of the click.
        GoodsMoreDialog goodsMoreDialog = new GoodsMoreDialog(this, goodsDetail, goodsType);
        goodsMoreDialog.show();
    }

    @Override
    public void loadIntentExtras() {
        Intent intent = getIntent();
        // Reads the id, the serialized detail and the type, with 0 as the default type. onCreate
        // uses these values to choose between showing the detail directly and requesting it.
        goodsId = intent.getStringExtra("goods_id");
        goodsDetail = (GOODSDETAIL) intent.getSerializableExtra("goods");
        goodsType = intent.getIntExtra("GOODS_TYPE", 0);
    }

    @Override
    public void initTopView() {
        goodsdetailTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodsdetailTopview.setTitleText(R.string.sk_goodsdetail_preview);
        // Types 0 and 2 get a publish action that opens the sale confirmation. Any other type gets
        // the other right-side type, with no action set here.
        if (goodsType == 2 || goodsType == 0) {
            goodsdetailTopview.setRightType(11);
            goodsdetailTopview.setRightText(R.string.sk_goodsdetail_preview_publish, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOnSaleConfirm(goodsDetail);
                }
            });
        } else {
            goodsdetailTopview.setRightType(13);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks run independently. A refresh result reloads the full detail, while an
        // editor result reloads only the description.
        if (requestCode == refreshRequestCode && resultCode == RESULT_OK) {
            reloadGoods(goodsDetail);
        }
        if (requestCode == editRequestCode && resultCode == RESULT_OK) {
            detailPresenter.getGoodsDesc(goodsId);
        }
    }


    @Override
    public void onResponse(String url, String msgCode, ApiResponse response) {
        switch (url) {
            case "admin/goods/detail": {
                // On success, the presenter's parsed detail replaces the field and the screen is
                // redrawn. The description is then fetched separately, because the detail alone
                // sets only the initial description text.
                if (response.getStatus() == 1) {
                    goodsDetail = detailPresenter.goodsDetail;
                    showGoodsDetail();
                    detailPresenter.getGoodsDesc(goodsId);
                } else {
                    new MessageDialog(this, response.getMessage()).show();
                }
                break;
            }
            case "admin/goods/restore": {
                // On success, shows a message, sets RESULT_OK and closes this screen.
                if (response.getStatus() == 1) {
                    new MessageDialog(this, context.getString(R.string.sk_goodslist_more_reset_success)).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new MessageDialog(this, response.getMessage()).show();
                }
                break;
            }
            case "admin/goods/toggle/free_shipping": {
                // Only status 0 is handled. It reloads the detail so the checkbox goes back to the
                // server's value, and shows the server message. On success the box already shows
                // the new state.
                if (response.getStatus() == 0) {
                    reloadGoods(goodsDetail);
                    new MessageDialog(this, response.getMessage()).show();
                }
                break;
            }
            case "admin/goods/toggle/gifts": {
                // Same failure handling as for free shipping.
                if (response.getStatus() == 0) {
                    reloadGoods(goodsDetail);
                    new MessageDialog(this, response.getMessage()).show();
                }
                break;
            }
            case "admin/goods/trash": {
                if (response.getStatus() == 1) {
                    new MessageDialog(this, context.getString(R.string.delete_success)).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new MessageDialog(this, response.getMessage()).show();
                }
                break;
            }
            case "admin/goods/desc": {
                // Handled without checking getStatus. An empty or missing description shows the
                // not-added text in red.
                goodsDesc = detailPresenter.goodsDesc;
                if (!TextUtils.isEmpty(goodsDesc)) {
                    tvGoodsPreviewDesc.setText(context.getString(R.string.sk_goodsdetail_preview_desc_added));
                    tvGoodsPreviewDesc.setTextColor(context.getColor(R.color.text_login_color));
                } else {
                    tvGoodsPreviewDesc.setText(context.getString(R.string.sk_goodsdetail_preview_desc_not_add));
                    tvGoodsPreviewDesc.setTextColor(context.getColor(R.color.my_red));
                }
                break;
            }
            case "admin/goods/toggle/suggest": {
                // The presenter's suggestType and suggestValue decide which flag changes. For
                // example, type "new" with value 0 sets isNew to 0 and picks the new-off message.
                // An unknown type changes no flag and shows the default hot-on message.
                if (response.getStatus() == 1) {
                    int suggestState;
                    int toastMsgId = R.string.sk_goodsdetail_preview_toggle_on_hot_success;
                    String operation = detailPresenter.suggestType;

                    switch (operation) {
                        case "hot":
                            suggestState = 0;
                            break;
                        case "new":
                            suggestState = 1;
                            break;
                        case "best":
                            suggestState = 2;
                            break;
                        default:
                            suggestState = -1;
                    }

                    switch (suggestState) {
                        case 0:
                            isHot = detailPresenter.suggestValue;
                            toastMsgId = (isHot == 1) ? R.string.sk_goodsdetail_preview_toggle_on_hot_success : R.string.sk_goodsdetail_preview_toggle_off_hot_success;
                            break;
                        case 1:
                            isNew = detailPresenter.suggestValue;
                            toastMsgId = (isNew == 1) ? R.string.sk_goodsdetail_preview_toggle_on_new_success : R.string.sk_goodsdetail_preview_toggle_off_new_success;
                            break;
                        case 2:
                            isBest = detailPresenter.suggestValue;
                            toastMsgId = (isBest == 1) ? R.string.sk_goodsdetail_preview_toggle_on_best_success : R.string.sk_goodsdetail_preview_toggle_off_best_success;
                            break;
                        default:
                            break;
                    }
                    new MessageDialog(this, toastMsgId).show();
                    refreshStatusIcons();
                } else {
                    new MessageDialog(this, response.getMessage()).show();
                }
                break;
            }
            case "admin/goods/toggle/sale": {
                // On success with type 1, the screen closes with RESULT_OK. Types 0 and 2 become 1
                // and the detail is refetched, so the redraw re-runs initTopView under the new
                // type. Other types do nothing.
                if (response.getStatus() == 1) {
                    String message;
                    switch (goodsType) {
                        case 1:
                            message = context.getString(R.string.off_sale_success);
                            new MessageDialog(this, message).show();
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case 2:
                        case 0:
                            message = context.getString(R.string.to_on_sale_success);
                            goodsType = 1;
                            new MessageDialog(this, message).show();
                            detailPresenter.getGoodsDetail(goodsId);
                            break;
                        default:
                            break;
                    }
                } else {
                    new MessageDialog(this, response.getMessage()).show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps the type to the sale state sent with the toggle: 0 and 2 give "online", 1 gives
     * "offline", and any other value gives an empty string.
     */
    private String getSaleStateText(int goodsType) {
        String saleState = "";
        switch (goodsType) {
            case 0:
            case 2:
                saleState = "online";
                break;
            case 1:
                saleState = "offline";
                break;
            default:
                break;
        }
        return saleState;
    }

    @Override
    public void openPromoteEditor(GOODSDETAIL goodsDetail) {
        // Opens the promotion editor. A RESULT_OK reply reloads the detail through
        // refreshRequestCode.
        Intent intent = new Intent(this, GoodsPromoteActivity.class);
        intent.putExtra("goods", goodsDetail);
        startActivityForResult(intent, refreshRequestCode);
    }

    @Override
    public void openAlbum(GOODSDETAIL goodsDetail) {
        // Same launch as the album tap in onClick, using the current picture list.
        Intent intent = new Intent(this, AlbumQuietActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("albumArr", pictures);
        startActivityForResult(intent, refreshRequestCode);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public void openDescEditor(GOODSDETAIL goodsDetail) {
        // Passes the description from the last description reply. It is still null if that reply
        // has not arrived yet.
        Intent intent = new Intent(this, GoodsEditorActivity.class);
        intent.putExtra("CONTENT_PARAM", goodsDesc);
        intent.putExtra("goods_id", goodsId);
        startActivityForResult(intent, editRequestCode);
    }

    @Override
    public void showOffSaleConfirm(GOODSDETAIL goodsDetail) {
        // The confirm button sends the sale toggle with the state getSaleStateText gives at tap
        // time. session and sid come from the base class.
        String title = context.getString(R.string.tip);
        String content = context.getString(R.string.tips_content_off_sale);
        dialog = new ConfirmDialog(this, title, content);
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salePresenter.toggleSale(session, goodsId, getSaleStateText(goodsType), sid);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showOnSaleConfirm(GOODSDETAIL goodsDetail) {
        // Same as showOffSaleConfirm apart from the message. The state sent follows goodsType, not
        // which of the two methods opened the dialog.
        String title = context.getString(R.string.tip);
        String content = context.getString(R.string.tips_content_on_sale);
        dialog = new ConfirmDialog(this, title, content);
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salePresenter.toggleSale(session, goodsId, getSaleStateText(goodsType), sid);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showResetConfirm(GOODSDETAIL goodsDetail) {
        // Confirm sends the restore request. Its reply closes the screen on success.
        String title = context.getString(R.string.tip);
        String content = context.getString(R.string.tips_content_reset);
        dialog = new ConfirmDialog(this, title, content);
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationPresenter.restoreGoods(goodsId);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showDeleteConfirm(GOODSDETAIL goodsDetail) {
        // Confirm sends the trash request with the session values. Its reply closes the screen on
        // success.
        String title = context.getString(R.string.tip);
        String content = context.getString(R.string.tips_content_del);
        dialog = new ConfirmDialog(this, title, content);
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationPresenter.moveToTrash(session, goodsId, sid);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void reloadGoods(GOODSDETAIL goodsDetail) {
        // Refetches by goodsId instead of using the argument. The reply redraws the whole screen.
        detailPresenter.getGoodsDetail(goodsId);
    }

    @OnClick({R.id.rlv_goods_preview_album, R.id.iv_goods_preview_main, R.id.ll_goods_preview_desc, R.id.rl_goods_preview_hot, R.id.rl_goods_preview_new, R.id.rl_goods_preview_best, R.id.rl_goods_preview_more, R.id.ll_goods_preview_shop_category, R.id.ll_goods_preview_category})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_goods_preview_main:
                intent = new Intent(this, GoodsBasicInfoActivity.class);
                intent.putExtra("goods", goodsDetail);
                startActivityForResult(intent, refreshRequestCode);
                break;
            case R.id.ll_goods_preview_category:
                intent = new Intent(this, GoodsCategoryActivity.class);
                intent.putExtra("goods", goodsDetail);
                startActivityForResult(intent, refreshRequestCode);
                break;
            case R.id.ll_goods_preview_shop_category:
                intent = new Intent(this, GoodsMerchantCategoryActivity.class);
                intent.putExtra("goods", goodsDetail);
                startActivityForResult(intent, refreshRequestCode);
                break;
            case R.id.rlv_goods_preview_album:
                intent = new Intent(this, AlbumQuietActivity.class);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("albumArr", pictures);
                startActivityForResult(intent, refreshRequestCode);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.ll_goods_preview_desc:
                intent = new Intent(this, GoodsEditorActivity.class);
                intent.putExtra("CONTENT_PARAM", goodsDesc);
                intent.putExtra("goods_id", goodsId);
                startActivityForResult(intent, editRequestCode);
                break;
            case R.id.rl_goods_preview_hot:
                // Sends the opposite flag: 0 sends 1, and 1 or any other non-zero value sends 0.
                // The icon changes only after the server confirms in onResponse.
                detailPresenter.toggleSuggest(goodsId, "hot", isHot != 0 ? 0 : 1);
                break;
            case R.id.rl_goods_preview_new:
                detailPresenter.toggleSuggest(goodsId, "new", isNew != 0 ? 0 : 1);
                break;
            case R.id.rl_goods_preview_best:
                detailPresenter.toggleSuggest(goodsId, "best", isBest != 0 ? 0 : 1);
                break;
            case R.id.rl_goods_preview_more:
                showMoreDialog();
                break;
            default:
                break;
        }
    }
}
