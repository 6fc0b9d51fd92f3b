/*
 * Shows a goods' pictures in a grid and keeps them in step with the server. Every add or delete
 * goes through GalleryComponent, and each success is followed by a GoodsDetailRequest reload whose
 * pictures replace the list and redraw the grid through showPictures. The image source is picked
 * in a dialog, and the chosen file comes back to onActivityResult under request code 1 (album) or
 * 2 (camera), while code 3 marks a return from AlbumActivity. The changed flag, set by any
 * successful add, delete or editor return, decides the result that finish reports. Both requests
 * report to this activity's onResponse.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GalleryComponent;
import com.telnotix.component.request.GoodsDetailRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.adapter.AlbumAdapter;
import com.telnotix.hamster.model.AlbumModel;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.PICTURE;
import com.telnotix.util.UriUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The goods' album ("goods_id", its pictures in "albumArr"): a tap on a picture deletes it, the add
 * button uploads one from the camera or the album (at most 5), and 编辑 opens AlbumActivity to delete
 * many or reorder. Any change returns RESULT_OK.
 */
public class AlbumQuietActivity extends BaseActivity implements ApiCallback {

    /**
     * The add button is shown only while fewer pictures than this are on show: with 4 it stays
     * visible, with 5 it goes.
     */
    private static final int MAX_PICTURES = 5;

    private String goodsId;
    private ArrayList<PICTURE> pictures;
    /**
     * Mirror of pictures in the adapter's form; the adapter holds this same list, so it is cleared
     * and refilled, never replaced.
     */
    private final ArrayList<AlbumModel> albumModels = new ArrayList<AlbumModel>();
    private AlbumAdapter adapter;
    private View addButton;
    private GalleryComponent galleryRequest;
    private GoodsDetailRequest detailRequest;
    /**
     * Set once a change went through; finish turns it into RESULT_OK, otherwise RESULT_CANCELED.
     */
    private boolean changed;
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album_quiet);
        galleryRequest = new GalleryComponent(this);
        galleryRequest.addListener(this);
        detailRequest = new GoodsDetailRequest(this);
        detailRequest.addListener(this);
        initTopView();

        GridView gridView = (GridView) findViewById(R.id.gv_album);
        adapter = new AlbumAdapter(this, albumModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The grid position is captured when tapped and read again on confirm, so the
                // picture deleted is whichever model is at that position then.
                dialog = new ConfirmDialog(AlbumQuietActivity.this, getString(R.string.tip), getString(R.string.sk_album_delete_one_tips));
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the request is sent here; the grid changes once the delete's reply
                        // triggers a detail reload.
                        galleryRequest.deleteImage(goodsId, albumModels.get(position).getImgId());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        addButton = findViewById(R.id.tv_album_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        // Must follow the addButton lookup, since showPictures sets its visibility.
        showPictures();
    }

    @Override
    public void loadIntentExtras() {
        goodsId = getIntent().getStringExtra("goods_id");
        pictures = (ArrayList<PICTURE>) getIntent().getSerializableExtra("albumArr");
        // A missing extra leaves an empty list, so showPictures draws no pictures and shows the
        // add button, as 0 is below 5.
        if (pictures == null) pictures = new ArrayList<PICTURE>();
    }

    @Override
    public void initTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.album_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_album);
        topView.setRightText(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlbumQuietActivity.this, AlbumActivity.class);
                intent.putExtra("goods_id", goodsId);
                // Code 3 routes the editor's return to onActivityResult.
                startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * Rebuilds albumModels from pictures, copying only each picture's id and thumbnail, then
     * refreshes the grid and the add button.
     */
    private void showPictures() {
        albumModels.clear();
        for (PICTURE picture : pictures) {
            AlbumModel model = new AlbumModel();
            model.setImgId(picture.getImg_id());
            model.setThumb(picture.getThumb());
            albumModels.add(model);
        }
        adapter.notifyDataSetChanged();
        addButton.setVisibility(pictures.size() < MAX_PICTURES ? View.VISIBLE : View.GONE);
    }

    private void pickImage() {
        final ImagePickerDialog picker = new ImagePickerDialog(this);
        picker.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes into the fixed file from cameraFile, so each capture
                // overwrites the last and code 2 can find it by path alone.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
                startActivityForResult(intent, 2);
                picker.dismiss();
            }
        });
        picker.albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                picker.dismiss();
            }
        });
        picker.show();
    }

    private File cameraFile() {
        // The same path is built for the camera's output and for reading it back, so the two
        // always agree.
        return new File(Environment.getExternalStorageDirectory(), "album_image.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // Album picks need the returned Uri turned into a file path; a cancelled pick or a missing
        // Intent leaves path null and nothing is uploaded.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            path = UriUtils.getPath(this, data.getData());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            path = cameraFile().getPath();
        } else if (requestCode == 3) {
            // The album editor may have deleted or reordered pictures, whatever it returns.
            changed = true;
            detailRequest.getGoodsDetail(goodsId);
        }
        // One path at a time is uploaded, wrapped in a list for addImages.
        if (path != null) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(path);
            galleryRequest.addImages(goodsId, paths);
        }
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Failed replies are dropped without a message, leaving the grid as it was.
        if (response.getStatus() != 1) return;
        switch (url) {
            case "admin/goods/gallery/add":
            case "admin/goods/gallery/delete":
                changed = true;
                // Rather than editing the list locally, the server's detail is fetched again so
                // the grid shows its order and ids.
                detailRequest.getGoodsDetail(goodsId);
                break;
            case "admin/goods/detail":
                // Replaces the list with the server's pictures; this is also how the add button
                // reappears after a delete brings the count below five.
                pictures = detailRequest.goodsDetail.getPictures();
                showPictures();
                break;
        }
    }

    @Override
    public void finish() {
        setResult(changed ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }
}
