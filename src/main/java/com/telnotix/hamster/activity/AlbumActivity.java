/*
 * Screen for editing one goods item's photo album. It loads the goods detail for the "goods_id"
 * extra on create and again on every resume, and rebuilds the grid models from the detail's
 * pictures. Users can drag to reorder, tap to select, toggle select-all, and delete the selection
 * after a confirm dialog. "完成" sends every image id in grid order as the new sort order. All
 * server replies come back through onResponse and are routed by request url, and every handler
 * reads or rewrites the albumModels list that also backs the grid adapter. onActivityResult chains
 * gallery or camera results into a crop whose file is then decoded into the model at position.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GalleryComponent;
import com.telnotix.component.request.GoodsDetailRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.AlbumDeleteDialog;
import com.telnotix.component.view.DragGridView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.adapter.AlbumAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.AlbumModel;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.PICTURE;
import com.telnotix.util.AppLog2;
import com.telnotix.util.UriUtils;
import com.telnotix.util.storage.ImageStorage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumActivity extends BaseActivity implements ApiCallback {
	@BindView(R.id.goodsbasicinfo_topview)
	TelnoTixTopView goodsbasicinfoTopview;
	@BindView(R.id.sk_album_bianji)
	LinearLayout selectAllLayout;
	@BindView(R.id.sk_album_img)
	ImageButton selectAllIcon;
	@BindView(R.id.sk_sumu)
	TextView selectedCountText;
	@BindView(R.id.sk_album_delete)
	ImageView deleteButton;
	private DragGridView gridView;
	private ImageView imageView;
	private Bitmap placeholderBitmap;
	private Bitmap photo = null;
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	ArrayList<String> imagePaths = new ArrayList<String>();
	private String imageFilePath;/* 上传图片路径 */
	/**
	 * Set by startCrop; crop result code 3 turns it into a file path, because the crop writes to
	 * this uri.
	 */
	private Uri cropUri;
	/**
	 * Index of the model that a crop result updates; startCrop also puts it into the crop output
	 * file name.
	 */
	private int position;/* 选择第几张图片上传 */
	private AlbumModel albumModel;
	private AlbumAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so any change here must be followed by
	 * adapter.notifyDataSetChanged(); its order is what gets sent as the sort order.
	 */
	private ArrayList<AlbumModel> albumModels = new ArrayList<AlbumModel>();
	private ImagePickerDialog tipDialog;

	/**
	 * The select-all toggle's state, which it flips and applies to every model.
	 */
	private boolean batchMode = false;
	private ConfirmDialog dialog;
	private AlbumDeleteDialog deleteDialog;
	private GoodsDetailRequest goodsDetailRequest;
	private String goodsId;
	private GalleryComponent galleryRequest;
	/**
	 * Rebuilt from the goods detail on each successful detail response.
	 */
	private ArrayList<PICTURE> pictures = new ArrayList<PICTURE>();
	private GOODSDETAIL goodsDetail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sk_act_album);
		// Must run after setContentView, since the bound views are looked up in that layout, and
		// before the listeners below touch the bound fields.
		ButterKnife.bind(this);

		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sk_img_albuimg);
		goodsId = getIntent().getStringExtra("goods_id");


		AppLog2.info("albumArr==" + pictures.size());
		initTopView();
		goodsDetailRequest = new GoodsDetailRequest(this);
		// Registering this activity routes the request's replies to onResponse; it happens before
		// the request on 156 is sent.
		goodsDetailRequest.addListener(this);
		galleryRequest = new GalleryComponent(this);
		galleryRequest.addListener(this);
		goodsDetailRequest.getGoodsDetail(goodsId);

		gridView = (DragGridView) findViewById(R.id.dragGridView);

		AppLog2.info("fromPhotos==" + bitmaps.size());
		AppLog2.info("fromPhotos==" + albumModels.size());
		// The adapter gets albumModels itself, not a copy, which is why refilling the list in
		// onResponse shows up after a notify.
		adapter = new AlbumAdapter(this, albumModels);
		gridView.setAdapter(adapter);
		gridView.setOnChangeListener(new DragGridView.OnChangeListener() {
			@Override
			public void onChange(int from, int to) {
				AppLog2.error("mSimpleAdapter=2=" + from);
				AppLog2.error("mSimpleAdapter=2=" + to);
				// Swap exchanges only the two entries: dragging from 0 to 2 over [A, B, C] gives
				// [C, B, A], not a shift to [B, C, A].
				Collections.swap(albumModels, from, to);
				AppLog2.info("mSimpleAdapter=2=" + from);
				AppLog2.info("mSimpleAdapter=2=" + to);
				for (int i = 0; i < albumModels.size(); i++) {
					AppLog2.info("mSimpleAdapter=5=" + albumModels.get(i).getImagePath());
					AppLog2.info("mSimpleAdapter=5=" + albumModels.get(i).getThumb());
				}
				adapter.notifyDataSetChanged();
			}
		});
		// A tap selects or clears the tapped item alone; batchMode stays the select-all toggle's.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The count is rebuilt by a full scan after each flip: with three items and the
				// first already selected, tapping the second yields "(已选：2)".
				albumModels.get(position).setSelected(!albumModels.get(position).isSelected());
				int selectedCount = 0;
				for (int i = 0; i < albumModels.size(); i++) {
					if (albumModels.get(i).isSelected()) {
						selectedCount = selectedCount + 1;
					}
				}
				selectedCountText.setText("(已选：" + selectedCount + ")");
				adapter.notifyDataSetChanged();

			}
		});

		selectAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every model gets the new toggle value, including ones selected or cleared by
				// taps, so the result is always all or none.
				if (batchMode) {
					selectAllIcon.setBackgroundResource(R.drawable.sk_goods_cb_unchecked);
					batchMode = false;
					for (int i = 0; i < albumModels.size(); i++) {
						albumModels.get(i).setSelected(batchMode);
					}
				} else {
					selectAllIcon.setBackgroundResource(R.drawable.sk_goods_cb_checked);
					batchMode = true;
					for (int i = 0; i < albumModels.size(); i++) {
						albumModels.get(i).setSelected(batchMode);
					}
				}
				adapter.notifyDataSetChanged();

				// After the loops above this count is always 0 or albumModels.size().
				int selectedCount = 0;
				for (int i = 0; i < albumModels.size(); i++) {
					if (albumModels.get(i).isSelected()) {
						selectedCount = selectedCount + 1;
					}
				}
				selectedCountText.setText("(已选：" + selectedCount + ")");

			}
		});

		/**
		 * 控制 图片的删除
		 */
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Ids are collected in grid order and fixed when the delete button is pressed, not
				// when the confirm button is pressed.
				final ArrayList<String> selectedIds = new ArrayList<>();

				for (int i = 0; i < albumModels.size(); i++) {
					if (albumModels.get(i).isSelected()) {
						selectedIds.add(albumModels.get(i).getImgId());
						AppLog2.info("albumModel=4=" + albumModels.get(i).getImgId());
					}
				}

				// With nothing selected, a message is shown instead of the confirm dialog.
				if (selectedIds.size() > 0) {
					deleteDialog = new AlbumDeleteDialog(AlbumActivity.this);
					deleteDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppLog2.info("fromPhotos==0");
							// The reply arrives as "admin/goods/gallery/delete/batch", which
							// dismisses this dialog and reloads the detail.
							galleryRequest.deleteImages(goodsId, selectedIds);

						}
					});
					deleteDialog.show();

				} else {
					MessageDialog messageDialog = new MessageDialog(AlbumActivity.this, "请选择你要删除的商品相册");
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
				}


			}
		});

	}
	@Override
	public void initTopView() {
		super.initTopView();
		goodsbasicinfoTopview.setLeftType(3);
		goodsbasicinfoTopview.setLeftText("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling also reports success, RESULT_OK, to the caller.
				setResult(RESULT_OK);
				finish();
			}
		});
		goodsbasicinfoTopview.setTitleText("编辑相册");
		goodsbasicinfoTopview.setRightType(11);
		goodsbasicinfoTopview.setRightText("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Every id is sent, in the current grid order, which reflects any drags; a
				// successful sort reply closes the screen.
				final ArrayList<String> allImageIds = new ArrayList<>();
				for (int i = 0; i < albumModels.size(); i++) {
					AppLog2.info("albumModel=4=" + albumModels.get(i).getImgId());
					allImageIds.add(albumModels.get(i).getImgId());
				}
				galleryRequest.sortImages(goodsId,allImageIds);


			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 (gallery) and 2 (camera) both start a crop, whose result returns here as code 3.
		switch (requestCode) {
		/*
		 * 相册
		 */
			case 1:
				AppLog2.info("fromPhotos==11");
				if (resultCode == RESULT_OK) {
					AppLog2.info("fromPhotos==10");
					if (data != null) {
						AppLog2.info("fromPhotos==1");
						startCrop(data.getData());// 开始对图片进行裁剪处理
						AppLog2.info("fromPhotos==2");
					}
				}
				break;
			/*
			 * 拍照
			 */
			case 2:
				if (resultCode == RESULT_OK) {
					// The camera result is read from a fixed file name in the external storage
					// root, not from the returned intent.
					startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/goods_image.jpg")));// 开始对图片进行裁剪处理
				}
				break;
			/*
			 * 裁剪
			 */
			case 3:
				AppLog2.info("fromPhotos==5");
				if (resultCode == RESULT_OK) { // 处理结果
					AppLog2.info("fromPhotos==6");
					if (data != null) {
						AppLog2.info("fromPhotos==7");
						// The path comes from cropUri, where the crop was told to write; data is
						// only checked for null.
						imageFilePath = UriUtils.getPath(AlbumActivity.this, cropUri);
						AppLog2.info("imageFilePath==" + imageFilePath.toString());
						albumModels.get(position).setImagePath(imageFilePath);

						loadPhotoFromPath(imageFilePath);
					}
				}
				break;
		}
	}

	/**
	 * 裁剪拍照或选取照片
	 */
	private void startCrop(Uri photoUri) {
		AppLog2.info("fromPhotos==3");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		// 宽高的比例
		intent.putExtra("aspectX", 3);// 裁剪框比例
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 150);// 输出图片大小
		intent.putExtra("outputY", 150);
		// The file name carries position, so position 2 gives goods_image2.jpg in the external
		// storage root.
		cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/goods_image" + position + ".jpg");
		intent.putExtra("output", cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
		AppLog2.info("fromPhotos==4");
	}

	/**
	 * Saves the cropped photo and stores it at the selected position.
	 *
	 * @param picdata
	 */
	private void saveCroppedPhoto(Intent picdata) {
		AppLog2.info("fromPhotos==8");
		// Expects the bitmap in the "data" extra; the bitmap is saved as PNG bytes and then
		// replaces the bitmaps entry at position.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");// 保存到了bitmap里面

			AppLog2.info("photo=" + photo.toString());
			ImageStorage.save(bitmapToPng(photo));
			bitmaps.set(position, photo);

			AppLog2.info("fromPhotos=3=" + position);
			AppLog2.info("fromPhotos=3=" + bitmaps.size());
			for (int i = 0; i < bitmaps.size(); i++) {
				AppLog2.info("fromPhotos=3=" + bitmaps.toString());

			}
		}
	}

	/**
	 * 将Bitmap转换成png格式的二进制数据
	 */
	public byte[] bitmapToPng(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		try {
			baos.flush();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// the written bytes.
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, and the first resume follows the request made in onCreate, so two
		// detail requests go out at start.
		goodsDetailRequest.getGoodsDetail(goodsId);


	}

	/**
	 * Target bounds for decoding a cropped photo; larger images are sampled down toward 600 x 600.
	 */
	static final int WIDTH = 600;
	static final int HEIGHT = 600;

	private void loadPhotoFromPath(String pathName) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// 只读取图片尺寸，用于计算采样率
		BitmapFactory.decodeFile(pathName, opts);

		// A 1300 x 900 image gives 3 and 2, so inSampleSize becomes 3. If the file cannot be read,
		// outWidth is -1 and both values come out 0, so no sampling is set. The decoder rounds
		// inSampleSize down to a power of two, e.g. 3 acts as 2.
		int widthSampleSize = (int) Math.ceil(opts.outWidth * 1.0 / WIDTH);
		int heightSampleSize = (int) Math.ceil(opts.outHeight * 1.0 / HEIGHT);

		// Uses the larger of the two factors; when both are 1 or less, inSampleSize stays at its
		// default of 1.
		if (widthSampleSize > 1 || heightSampleSize > 1) {
			if (widthSampleSize >= heightSampleSize)
				opts.inSampleSize = widthSampleSize;
			else
				opts.inSampleSize = heightSampleSize;
		}
		opts.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
		AppLog2.info("fromPhotos=33=" + albumModels.size());
		// Only index position is touched; if position is outside the list, no model changes and
		// nothing is thrown.
		for (int i = 0; i < albumModels.size(); i++) {
			if (i == position) {
				albumModels.get(i).setBitmap(bitmap);
				albumModels.get(i).setThumb("1");
			}
		}
	}

	@Override
	public void onResponse(String url, String content, ApiResponse response) {

		// Each request reports back here under its url; unknown urls fall through with no effect.
		switch (url) {
			case "admin/goods/detail":
				if (response.getStatus() == 1) {
					// The parsed detail is read from the request object's field only after status
					// 1.
					goodsDetail = goodsDetailRequest.goodsDetail;
					// Each picture keeps its selection across a reload, found by its image id.
					ArrayList<String> selectedIds = new ArrayList<String>();
					for (int i = 0; i < albumModels.size(); i++) {
						if (albumModels.get(i).isSelected()) {
							selectedIds.add(albumModels.get(i).getImgId());
						}
					}
					// Selected ids were saved first because clearing albumModels discards every
					// selection flag.
					pictures.clear();
					albumModels.clear();
					pictures.addAll(goodsDetail.getPictures());

					int selectedCount = 0;
					for (int i = 0; i < pictures.size(); i++) {
						albumModel = new AlbumModel();
						albumModel.setImagePath("");
						albumModel.setSelected(selectedIds.contains(pictures.get(i).getImg_id()));
						if (albumModel.isSelected()) {
							selectedCount = selectedCount + 1;
						}
						albumModel.setImgId(pictures.get(i).getImg_id());
						if (i < pictures.size()) {
							albumModel.setThumb(pictures.get(i).getThumb());

						}else {
							albumModel.setThumb("");
						}
						// The list holds exactly i items at this point, so this insert appends.
						albumModels.add(i, albumModel);

					}
					// The count covers only pictures whose id was selected before the reload; the
					// select-all icon and batchMode are left as they were.
					selectedCountText.setText("(已选：" + selectedCount + ")");
				} else {
					new MessageDialog(AlbumActivity.this, response.getMessage()).show();
				}
				// Runs on both branches, so the grid refreshes even after an error message.
				adapter.notifyDataSetChanged();
				break;

			case "admin/goods/gallery/add":
				if (response.getStatus() == 1) {
					setResult(RESULT_OK);     //获取成功
					finish();
				}
				break;
			/**
			 * 删除图片的回调
			 */
			case "admin/goods/gallery/delete":
				if (response.getStatus() == 1) {
					// A single delete sets the result but does not reload, so the grid keeps its
					// current models.
					setResult(RESULT_OK);
					adapter.notifyDataSetChanged();
				}
				break;
			case "admin/goods/gallery/sort":
				if (response.getStatus() == 1) {
					MessageDialog messageDialog = new MessageDialog(AlbumActivity.this, "保存成功");
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
					// The screen closes right after the message is shown, without calling
					// setResult here.
					finish();
				} else {
					MessageDialog messageDialog = new MessageDialog(AlbumActivity.this, response.getMessage());
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
				}
				break;


			/**
			 * 批量的删除图片
			 */
			case "admin/goods/gallery/delete/batch":
				if (response.getStatus() == 1) {

					MessageDialog messageDialog = new MessageDialog(AlbumActivity.this, "删除成功");
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
					// deleteDialog was created when the delete button was pressed with a non-empty
					// selection, before the batch request was sent.
					deleteDialog.dismiss();
					// Reload so the grid drops the deleted images; the rest keep their selection.
					goodsDetailRequest.getGoodsDetail(goodsId);

				} else {
					MessageDialog messageDialog = new MessageDialog(AlbumActivity.this, response.getMessage());
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
				}
				break;
		}

	}

}
