/*
 * Screen for entering or editing a goods item's name, price, stock and main image, then sending
 * them to the server. When the intent carries an existing goods detail, its values fill the form.
 * Tapping the image opens a picker dialog, and its camera or album choice leads through
 * onActivityResult to a crop step that writes a square JPEG to a fixed file on external storage.
 * That file is then decoded at reduced size into the preview, and imagePath keeps its path for the
 * upload. The preview button validates the form and calls the presenter's update or add, and
 * onResponse reacts to the reply for each of those two request paths.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsUpdatePresenter;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.ImageLoadUtils;
import com.telnotix.util.PriceFormatter;
import com.telnotix.util.UriUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.io.File;

public class GoodsBasicInfoActivity extends BaseActivity implements ApiCallback {
    @BindView(R.id.goodsbasicinfo_topview) TelnoTixTopView goodsbasicinfoTopview;

    @BindView(R.id.et_goods_basicinfo_name) EditText etGoodsBasicinfoName;

    @BindView(R.id.iv_goods_preview_main) ImageView ivGoodsPreviewMain;

    @BindView(R.id.et_goods_basicinfo_price) EditText etGoodsBasicinfoPrice;

    @BindView(R.id.et_goods_basicinfo_stock) EditText etGoodsBasicinfoStock;

    private GoodsUpdatePresenter goodsRequest;
    /**
     * Set by startCrop before the crop screen starts, and read back when request code 3 returns.
     */
    private Uri cropImageUri;

    private String goodsName;
    private String goodsPrice;
    /**
     * Category ids come from the intent extras; for an existing goods item, bindGoodsInfo replaces
     * them with the item's own values.
     */
    private String categoryId;
    private ImagePickerDialog photoDialog;
    private String merchantCategoryId;
    /**
     * Stays null until a crop succeeds; it is sent with add or update as the image file path.
     */
    private String imagePath;
    private GOODSDETAIL goodsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_basic_info);
        ButterKnife.bind(this);

        initTopView();
        // The activity registers itself so that onResponse receives the add and update replies.
        goodsRequest = new GoodsUpdatePresenter(this);
        goodsRequest.addListener(this);
        // goodsDetail is assigned only in loadIntentExtras, so the form is prefilled only when a
        // goods item was passed in.
        if (goodsDetail != null) {
            bindGoodsInfo();
        }
    }

    private void bindGoodsInfo() {
        ImageLoadUtils.getInstance().displayImage(ivGoodsPreviewMain, goodsDetail.getImg().getThumb());
        etGoodsBasicinfoName.setText(goodsDetail.getName());
        // The price goes through PriceFormatter before it is shown, so the text the user edits and
        // resubmits is the formatted form.
        etGoodsBasicinfoPrice.setText(PriceFormatter.format(goodsDetail.getShop_price()));
        etGoodsBasicinfoStock.setText(goodsDetail.getStock());
        categoryId = goodsDetail.getCategory_id();
        merchantCategoryId = goodsDetail.getMerchant_categroy_id();
    }

    /**
     * Checks the values onClick last read from the fields, name before price; only the first
     * missing one is reported in a dialog. Stock is not checked.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(goodsName)) {
            new MessageDialog(GoodsBasicInfoActivity.this, context.getString(R.string.sk_goods_basic_info_goods_name)).show();
        } else if (TextUtils.isEmpty(goodsPrice)) {
            new MessageDialog(GoodsBasicInfoActivity.this, context.getString(R.string.sk_goods_basic_info_goods_price_tips)).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void loadIntentExtras() {
        Intent intent = getIntent();
        // Null when the screen is opened to add a new item rather than to edit one.
        goodsDetail = (GOODSDETAIL) intent.getSerializableExtra("goods");

        categoryId = intent.getStringExtra("category_id");
        merchantCategoryId = intent.getStringExtra("merchant_category_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodsbasicinfoTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        goodsbasicinfoTopview.setTitleText(R.string.sk_goods_basic_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 1 for an album pick, 2 for a camera capture and 3 for a crop; the
        // first two both feed startCrop.
        switch (requestCode) {
            case 1: //调用相册后返回
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        startCrop(uri);
                    }
                }
                break;
            case 2: //调用相机后返回
                if (resultCode == RESULT_OK) {
                    // The camera was told to write to this same file, so its path is rebuilt here
                    // instead of being read from data.
                    File file = new File(Environment.getExternalStorageDirectory() + "/goods_image.jpg");
                    Uri uri = Uri.fromFile(file);
                    startCrop(uri);
                }
                break;
            case 3: // 裁剪后返回
                if (resultCode == RESULT_OK) {
                    // The result intent must be non-null, although the image itself is read from
                    // cropImageUri rather than from data.
                    if (data != null) {
                        imagePath = UriUtils.getPath(this, cropImageUri);
                        showScaledImage(imagePath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁切图片
     *
     * @param uri 图片的URI地址
     */
    public void startCrop(Uri uri) {
        // Equal aspect values and a 300 by 300 output make the crop square; the result overwrites
        // the same goods_image.jpg on external storage that the camera writes.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        cropImageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/goods_image.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Only the add and update paths are handled; replies for any other url are ignored.
        switch (url) {
            case "admin/goods/add":
                if (response.getStatus() == 1) {
                    Intent intent = new Intent(GoodsBasicInfoActivity.this, GoodsPreviewActivity.class);
                    // The goods detail passed on to the preview screen is taken from the
                    // presenter, not from this activity.
                    intent.putExtra("goods", goodsRequest.goodsDetail);
                    finish();
                    startActivity(intent);
                } else {
                    new MessageDialog(GoodsBasicInfoActivity.this, response.getMessage()).show();
                }
                break;
            case "admin/goods/update":
                if (response.getStatus() == 1) {
                    // RESULT_OK tells the calling screen that an edit was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new MessageDialog(GoodsBasicInfoActivity.this, response.getMessage()).show();
                }

                break;
        }
    }

    @OnClick({ R.id.iv_goods_preview_main, R.id.btn_goods_basicinfo_preview })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goods_preview_main:
                // A new dialog is built on each tap; each listener closes it after starting the
                // chosen activity.
                photoDialog = new ImagePickerDialog(GoodsBasicInfoActivity.this);
                photoDialog.cameraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //激活相机
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(
                                MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "goods_image.jpg")));
                        startActivityForResult(intent, 2);
                        photoDialog.dismiss();
                    }
                });
                photoDialog.albumButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //打开相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                        photoDialog.dismiss();
                    }
                });
                photoDialog.show();
                break;
            case R.id.btn_goods_basicinfo_preview:
                goodsName = etGoodsBasicinfoName.getText().toString();
                goodsPrice = etGoodsBasicinfoPrice.getText().toString();
                String goodsStock = etGoodsBasicinfoStock.getText().toString();
                if (validateInput()) {
                    // An item with a non-empty goods id is updated; otherwise, including when
                    // goodsDetail is null, a new item is added.
                    if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.getGoods_id())) { //编辑
                        goodsRequest.updateGoods(
                                goodsDetail.getGoods_id(), goodsName, categoryId, merchantCategoryId, goodsPrice, goodsStock, "goods_image",
                                imagePath);
                    } else { //添加
                        goodsRequest.addGoods(goodsName, categoryId, merchantCategoryId, goodsPrice, goodsStock, "goods_image", imagePath);
                    }
                }
                break;
        }
    }

    /**
     * 显示缩放后的图片
     */
    private void showScaledImage(String imagePath) {
        // Target size used for sampling
        int targetW = 600;
        int targetH = 600;
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode only reads the image size into outWidth and outHeight, without loading
        // pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Determine how much to scale down the image
        int scaleFactorW = (int) Math.ceil(photoW * 1.0 / targetW);
        int scaleFactorH = (int) Math.ceil(photoH * 1.0 / targetH);
        if (scaleFactorW > 1 || scaleFactorH > 1) {
            if (scaleFactorW >= scaleFactorH) {
                bmOptions.inSampleSize = scaleFactorW;
            } else {
                bmOptions.inSampleSize = scaleFactorH;
            }
        }
        // Decode the image file into a Bitmap
        bmOptions.inJustDecodeBounds = false;
        // The second decode loads the pixels with the chosen sample size, now that bounds-only
        // mode is off.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        ivGoodsPreviewMain.setImageBitmap(bitmap);
    }
}
