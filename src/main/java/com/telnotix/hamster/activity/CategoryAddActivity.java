/*
 * Lets the user create a product category or edit an existing one by setting its name, main image,
 * parent category and whether it sits at the top level. A nonzero categoryId selects edit mode:
 * the screen fetches the category detail, and each server reply returns through onResponse, which
 * either rebinds the form or closes the screen with RESULT_OK. Image picking, cropping, parent
 * choice and moving goods run in other screens started for a result, and onActivityResult routes
 * those results by request code into imagePath, parentId and the parent breadcrumb. Save reads the
 * form, checks it with validateInput and sends an add or update, using the merchant request when
 * app.storeMode is 1.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.request.CategoryComponent;
import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.ImageLoadUtils;
import com.telnotix.util.UriUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.io.File;

public class CategoryAddActivity extends BaseActivity implements ApiCallback{
    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;
    @BindView(R.id.et_category_name)
    EditText etCategoryName;
    @BindView(R.id.iv_category_main)
    ImageView ivCategoryMain;
    @BindView(R.id.tv_category_parent)
    TextView tvCategoryParent;
    @BindView(R.id.tv_category_goods_num)
    TextView tvCategoryGoodsNum;
    @BindView(R.id.ll_category_goods_part)
    LinearLayout llCategoryGoodsPart;
    @BindView(R.id.tv_category_parent_title)
    TextView tvCategoryParentTitle;
    @BindView(R.id.cb_category_set_parent_top)
    CheckBox cbCategorySetParentTop;

    /**
     * The image flow uses the literal codes 1 (gallery), 2 (camera) and 3 (crop) in onClick,
     * startCrop and onActivityResult, so these two codes must stay distinct from those.
     */
    private static final int REQUEST_MOVE_GOODS = 1001;
    private static final int REQUEST_PARENT_CATEGORY = 1002;

    private ImagePickerDialog pickerDialog;

    private CategoryComponent categoryRequest;

    /**
     * Holds the loaded category: its name, image, goods count and path of ancestors. The intent
     * extra replaces it, and so does each successful detail response.
     */
    private CATEGORY_DETAIL categoryDetail;
    /**
     * Carries the current parent path into the parent picker and receives the picker's choice
     * back.
     */
    private CATEGORY_DETAIL parentDetail;

    private int categoryId;
    private String categoryName;
    /**
     * Zero means no parent has been chosen; validateInput rejects zero unless the top-level box is
     * checked.
     */
    private int parentId;
    /**
     * Only the crop result sets this, so a save needs an image picked in this session, even in
     * edit mode.
     */
    private String imagePath;

    /**
     * Mirrors the top-level checkbox. While it is true, save sends parent 0 and the parent row
     * ignores taps.
     */
    private boolean parentTopChecked = false;

    /**
     * startCrop chooses where the crop output is written and stores that location here; the crop
     * result reads the file back from the same Uri.
     */
    private Uri cropUri;

    public CategoryAddActivity() {
        categoryDetail = new CATEGORY_DETAIL();
        parentDetail = new CATEGORY_DETAIL();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_add);
        ButterKnife.bind(this);

        // initTopView and the branch below both read categoryId, so the intent extras must
        // already be loaded at this point.
        initTopView();

        // The listener is added before the detail request below, so that request's reply reaches
        // onResponse.
        categoryRequest = new CategoryComponent(this);
        categoryRequest.addListener(this);

        // Edit mode waits for the server detail and binds it in onResponse. Add mode binds at once
        // from whatever detail the intent supplied.
        if (categoryId != 0) {
            if (app.storeMode == 1) {
                categoryRequest.requestMerchantCategoryDetail(categoryId);
            } else {
                categoryRequest.requestCategoryDetail(categoryId);
            }
        } else {
            bindCategoryDetail();
        }
    }



    private void bindCategoryDetail() {
        // 分类主图
        if (!TextUtils.isEmpty(categoryDetail.getCategory_image())) {
            ImageLoadUtils.getInstance().displayImage(ivCategoryMain, categoryDetail.getCategory_image());
        }
        // 分类名称
        if (!TextUtils.isEmpty(categoryDetail.getCategory_name())) {
            etCategoryName.setText(categoryDetail.getCategory_name());
        }
        // 上级分类
        final StringBuilder categoryNameBuilder = new StringBuilder();
        // This builds a breadcrumb such as "A>B>C" from the category path. Only the last entry
        // sets parentId: when editing it is the category itself, so its parent_id; when adding it
        // is the category chosen in the list, which becomes the parent. An empty path leaves the
        // text blank and parentId unchanged.
        for (int i = 0; i < categoryDetail.getCategory().size(); i++) {
            categoryNameBuilder.append(categoryDetail.getCategory().get(i).getCat_name());
            if (i != categoryDetail.getCategory().size() - 1) {
                categoryNameBuilder.append(">");
            } else {
                CATEGORY last = categoryDetail.getCategory().get(i);
                parentId = categoryId != 0 ? last.getParent_id() : last.getCat_id();
            }
        }
        tvCategoryParent.setText(categoryNameBuilder.toString());

        if (categoryId != 0) { // 编辑分类
            // 该分类下商品数量
            llCategoryGoodsPart.setVisibility(View.VISIBLE);
            // The string resource holds a #replace# marker that is swapped for the goods count; a
            // count of "12" puts 12 in its place.
            final String goodsNumText = resources.getString(R.string.sk_category_move_goods_num)
                    .replace("#replace#", categoryDetail.getGoods_count());
            tvCategoryGoodsNum.setText(goodsNumText);
        } else {  // 新增分类
            llCategoryGoodsPart.setVisibility(View.GONE);
        }
        // This listener is set on every bind and replaces the previous one. Checking the box greys
        // the parent label and value with the hint colour, and unchecking restores the normal
        // colour.
        cbCategorySetParentTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                parentTopChecked = isChecked;
                if (isChecked) {
                    tvCategoryParentTitle.setTextColor(resources.getColor(R.color.text_login_hint_color));
                    tvCategoryParent.setTextColor(resources.getColor(R.color.text_login_hint_color));
                } else {
                    tvCategoryParentTitle.setTextColor(resources.getColor(R.color.text_login_color));
                    tvCategoryParent.setTextColor(resources.getColor(R.color.text_login_color));
                }
            }
        });
    }

    /**
     * 校验输入
     */
    private boolean validateInput() {
        // The checks run in order (name, then image, then parent), and only the first failure
        // shows a dialog; an empty name with no image reports only the name.
        boolean validate = false;
        if (TextUtils.isEmpty(categoryName)) {
            new MessageDialog(CategoryAddActivity.this, resources.getString(R.string.sk_category_name)).show();
        } else if (TextUtils.isEmpty(imagePath)) {
            new MessageDialog(CategoryAddActivity.this, resources.getString(R.string.sk_category_pic_null)).show();
        } else if (parentId == 0 && !parentTopChecked) {
            new MessageDialog(CategoryAddActivity.this, resources.getString(R.string.sk_category_parent_null)).show();
        } else {
            validate = true;
        }
        return validate;
    }



    @Override
    public void onResponse(final String url, final String content, final ApiResponse response) {
        // The url strings must match the API paths that CategoryComponent reports. The plain
        // and merchant variants share one handler.
        switch (url) {
            case "admin/goods/category/detail":
            case "admin/goods/merchant/category/detail":
                // A status of 1 means success in every branch here.
                if (response.getStatus() == 1) {
                    categoryDetail = categoryRequest.categoryDetail;
                    // Copies the loaded path into parentDetail so the parent picker opens at the
                    // current position.
                    parentDetail.setCategory(categoryDetail.getCategory());
                    bindCategoryDetail();
                } else {
                    new MessageDialog(CategoryAddActivity.this, response.getMessage()).show();
                }
                break;
            case "admin/goods/category/add":
            case "admin/goods/merchant/category/add":
                if (response.getStatus() == 1) {
                    new MessageDialog(CategoryAddActivity.this, R.string.sk_category_add_success).show();
                    // The screen that started this one receives RESULT_OK before this screen
                    // closes.
                    setResult(RESULT_OK);
                    CategoryAddActivity.this.finish();
                } else {
                    new MessageDialog(CategoryAddActivity.this, response.getMessage()).show();
                }
                break;
            case "admin/goods/category/update":
            case "admin/goods/merchant/category/update":
                if (response.getStatus() == 1) {
                    new MessageDialog(CategoryAddActivity.this, R.string.sk_category_edit_success).show();
                    setResult(RESULT_OK);
                    CategoryAddActivity.this.finish();
                } else {
                    new MessageDialog(CategoryAddActivity.this, response.getMessage()).show();
                }
                break;
        }
    }

    @Override
    public void loadIntentExtras() {
        final Intent intent = getIntent();
        // A missing id defaults to 0, which means add mode.
        categoryId = intent.getIntExtra("category_id", 0);
        // Replaces the detail built in the constructor with the one passed in; in add mode its
        // path supplies the category the new one goes under.
        categoryDetail = (CATEGORY_DETAIL) intent.getSerializableExtra("category");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The back arrow only closes the screen and sets no result.
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });

        if (categoryId != 0) { // 编辑分类
            goodscategoryTopview.setTitleText(R.string.sk_category_edit_title);
        } else {
            goodscategoryTopview.setTitleText(R.string.sk_category_add_title);
        }
    }

    @OnClick({R.id.iv_category_main, R.id.ll_category_parent, R.id.ll_category_goods, R.id.btn_category_save})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_category_main:
                // A new dialog is built on each tap. Its camera and album buttons start activities
                // with codes 2 and 1, then close the dialog.
                pickerDialog = new ImagePickerDialog(this);
                pickerDialog.cameraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to goods_image.jpg in external storage, and the code-2
                        // result reads back that same file.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "goods_image" + ".jpg")));
                        startActivityForResult(intent, 2);
                        pickerDialog.dismiss();
                    }
                });
                pickerDialog.albumButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                        pickerDialog.dismiss();
                    }
                });
                pickerDialog.show();
                break;
            case R.id.ll_category_parent:
                // Taps are ignored while the top-level box is checked, because save would discard
                // the chosen parent.
                if (!parentTopChecked) {
                    final Intent intent = new Intent(this, CategoryParentActivity.class);
                    intent.putExtra("category", parentDetail);
                    startActivityForResult(intent, REQUEST_PARENT_CATEGORY);
                }
                break;
            case R.id.ll_category_goods:
                final Intent categoryMoveGoodsIntent = new Intent(this, CategoryMoveGoodsActivity.class);
                // Passes the loaded category's own id and name to the move-goods screen.
                categoryMoveGoodsIntent.putExtra("category_id", categoryDetail.getCategory_id());
                categoryMoveGoodsIntent.putExtra("category_name", categoryDetail.getCategory_name());
                startActivityForResult(categoryMoveGoodsIntent, REQUEST_MOVE_GOODS);
                break;
            case R.id.btn_category_save:
                categoryName = etCategoryName.getText().toString();
                if (validateInput()) {
                    // 设为顶级分类
                    int parent = parentTopChecked ? 0 : parentId;
                    if (categoryId != 0) { // 编辑分类
                        // The test is the reverse of the one in onCreate but gives the same
                        // mapping: storeMode 1 uses the merchant request.
                        if (app.storeMode != 1) {
                            categoryRequest.updateCategory(categoryId, categoryName, parent, 1, "category_image", imagePath);
                        } else {
                            categoryRequest.updateMerchantCategory(categoryId, categoryName, parent, 1, "category_image", imagePath);
                        }
                    } else { // 新增分类
                        if (app.storeMode != 1) {
                            categoryRequest.addCategory(categoryName, parent, 1, "category_image", imagePath);
                        } else {
                            categoryRequest.addMerchantCategory(categoryName, parent, 1, "category_image", imagePath);
                        }

                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // gallery
                // The picked image's Uri goes straight to cropping. A cancelled pick returns
                // without OK or data and is ignored.
                if (resultCode == RESULT_OK && data != null) {
                    final Uri uri = data.getData();
                    startCrop(uri);
                }
                break;
            case 2: // camera
                if (resultCode == RESULT_OK) {
                    // The camera result carries no image data here, so the image is read from the
                    // fixed file the capture intent was told to write.
                    startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/goods_image.jpg")));
                }
                break;
            case 3: // crop
                if (resultCode == RESULT_OK && data != null) {
                    // The crop writes to cropUri, so the file path comes from that Uri and not
                    // from data.
                    imagePath = UriUtils.getPath(this, cropUri);
                    showPreview(imagePath);
                }
                break;
            case REQUEST_MOVE_GOODS:
                // Moving goods changes the count, so the detail is fetched again and rebound
                // through onResponse.
                if (resultCode == RESULT_OK) {
                    if (app.storeMode == 1) {
                        categoryRequest.requestMerchantCategoryDetail(categoryId);
                    } else {
                        categoryRequest.requestCategoryDetail(categoryId);
                    }
                }
                break;
            case REQUEST_PARENT_CATEGORY:
                if (resultCode == RESULT_OK && data != null) {
                    // Builds the breadcrumb the same way bindCategoryDetail does, but here
                    // parentId is always the last entry's cat_id, since the picked category
                    // becomes the parent. An empty or missing choice leaves the shown text and
                    // parentId unchanged.
                    parentDetail = (CATEGORY_DETAIL) data.getSerializableExtra("category");
                    if (parentDetail == null || parentDetail.getCategory() == null
                            || parentDetail.getCategory().size() <= 0) {
                        break;
                    } else {
                        final StringBuilder builder = new StringBuilder();

                        for (int i = 0; i < parentDetail.getCategory().size(); i++) {
                            builder.append(parentDetail.getCategory().get(i).getCat_name());
                            if (i != parentDetail.getCategory().size() - 1) {
                                builder.append(">");
                            } else {
                                parentId = parentDetail.getCategory().get(i).getCat_id();
                            }
                        }
                        tvCategoryParent.setText(builder.toString());
                    }
                }
                break;
        }
    }

    /**
     * Opens the system crop screen and asks for a 300 by 300 JPEG written to category_image.jpg;
     * the result returns with code 3.
     */
    public void startCrop(final Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");//调用Android系统自带的一个图片剪裁页面,
        intent.setDataAndType(uri, "image/*");//进行修剪
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Kept in a field because the crop result needs the same Uri to find the written file.
        cropUri = Uri.parse(
                "file:///" + Environment.getExternalStorageDirectory().getPath() + "/category_image.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 3);

    }

    private void showPreview(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 只解析图片边沿
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only decode fills outWidth and outHeight without loading pixels, and each
        // side is divided by 600 and rounded up. A 1200x900 image gives ratios 2 and 2, so
        // inSampleSize becomes 2; a 500x400 image gives 1 and 1 and is decoded at full size.
        int widthRatio = (int) Math.ceil(options.outWidth * 1.0 / 600);
        int heightRatio = (int) Math.ceil(options.outHeight * 1.0 / 600);

        // 如果有缩放，则取比例大的缩放
        if (widthRatio > 1 || heightRatio > 1) {
            // The larger ratio wins so that both sides shrink enough; a 1800x600 image gives 3 and
            // 1, so inSampleSize becomes 3.
            if (widthRatio >= heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;

            }
        }

        // 解析图片
        options.inJustDecodeBounds = false;
        // This second decode loads the pixels, using the sample size chosen above.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ivCategoryMain.setImageBitmap(bitmap);

    }
}
