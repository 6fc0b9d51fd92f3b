/*
 * Edits a goods item's description as HTML inside an EditorFragmentAbstract and sends the result
 * back to the server. The override c() reads the starting HTML, the goods id and the draft flag
 * from the launching intent, and pushes them into the fragment. Tapping "done" sends the
 * fragment's HTML through presenter.updateDesc. A picked image is first uploaded through
 * presenter. Its "admin/shop/attach/add" response then hands the fragment the stored mediaFile and
 * the returned URL, while background threads report timed progress. mediaFile and mediaId carry
 * one pick into that later response, and pendingUploads links the failure thread to the retry
 * callback a(String).
 */
package com.telnotix.hamster.goods;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsDetailRequest;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog2;
import com.telnotix.util.UriUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.wordpress.android.editor.EditorFragment;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.editor.b;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.c;

public class GoodsEditorActivity extends AppCompatActivity implements ApiCallback, EditorFragmentAbstract.a, EditorFragmentAbstract.b {
    /**
     * Item id that onContextItemSelected matches; any other id is reported as not handled.
     */
    private static final int MENU_ITEM_PICK_IMAGE = 0;

    /**
     * Set only in onAttachFragment and null until a fragment of this type attaches; every later
     * use dereferences it without a null check.
     */
    private EditorFragmentAbstract editorFragment;
    /**
     * Built in onCreate with this activity as listener, so upload and description results come
     * back through onResponse; its imageUrl field is read after a successful upload.
     */
    private GoodsDetailRequest presenter;
    /**
     * Null until c() copies the "goods_id" extra; sent with both the image upload and the
     * description update.
     */
    private String goodsId;
    /**
     * Holds the item built for the most recent picked result; onResponse reuses it, so a second
     * pick before the first upload answers replaces it.
     */
    private c mediaFile;
    /**
     * Maps a media id to the path to resend; showUploadFailure adds entries from its worker
     * thread, and a(String) and the progress threads read and remove them.
     */
    private Map<String, String> pendingUploads;
    /**
     * Id of the most recent pick, also read by onResponse when the upload succeeds.
     */
    private String mediaId;
    /**
     * These request codes select the branch in onActivityResult; REQUEST_PICK_IMAGE is the code
     * both picker launches here pass.
     */
    public static final int REQUEST_PICK_IMAGE = 1111;
    public static final int REQUEST_IMAGE_EDITOR = 1112;
    public static final int REQUEST_VIDEO_EDITOR = 1113;
    /**
     * Intent extra keys read in c(): the starting HTML and a boolean that defaults to true when
     * absent.
     */
    public static final String CONTENT_PARAM_KEY = "CONTENT_PARAM";
    public static final String DRAFT_PARAM_KEY = "DRAFT_PARAM";

    // Dummy media id given to the media of the simulated uploads
    public static final String DEFAULT_ID = "123";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_editor);
        presenter = new GoodsDetailRequest(this);
        // Registering the listener here, before any request is made, is what routes every server
        // reply to onResponse.
        presenter.addListener(this);
        initTopView();
        pendingUploads = new HashMap<>();
    }

    private void initTopView() {
        TelnoTixTopView topview = (TelnoTixTopView) findViewById(R.id.goodseditor_topview);
        topview.setLeftType(3);
        topview.setRightType(11);
        topview.setTitleText(R.string.sk_goodsdetail_preview_desc_title);
        topview.setLeftText(R.string.share_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topview.setRightText(R.string.done, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Whatever editorFragment.e() yields is turned to a string and sent as the
                    // description; if it throws IllegalEditorStateException the trace is printed
                    // and no request is sent.
                    String html = editorFragment.e().toString();
                    presenter.updateDesc(goodsId,html);
                } catch (EditorFragment.IllegalEditorStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only fragments of this type are kept, and a later attach replaces the earlier one.
        if (fragment instanceof EditorFragmentAbstract) {
            editorFragment = (EditorFragmentAbstract) fragment;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish(); the keyboard is then hidden only
        // when some view still holds focus, because getCurrentFocus() may return null.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // Check if the image setting dialog is visible or not
        Fragment imageSettingsDialog = getFragmentManager().findFragmentByTag("image-settings");
        // While the "image-settings" dialog is showing, back calls its a() and the activity stays
        // open.
        if (imageSettingsDialog != null && imageSettingsDialog.isVisible()) {
            ((ImageSettingsDialogFragment) imageSettingsDialog).a();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // No menu items are added: opening a context menu starts the image chooser directly, and
        // setAction replaces the ACTION_PICK given in the constructor with ACTION_GET_CONTENT.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK_IMAGE);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        boolean handled = false;
        switch (item.getItemId()) {
            case MENU_ITEM_PICK_IMAGE:
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK_IMAGE);
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picture chosen is handled: a cancelled result or one with no URI is left.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            // The timestamp serves as the media id
            mediaFile = new c();
            mediaId = String.valueOf(System.currentTimeMillis());
            mediaFile.a(mediaId);
            mediaFile.c(imageUri.toString().contains("video"));
            // The file path resolved here is used only by the upload branch.
            String path = UriUtils.getPath(this, imageUri);
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // The fragment is not touched yet; it is updated in onResponse once the upload
                    // reply arrives.
                    presenter.uploadImage("goods_image", goodsId, "upload_file", path);
                    break;
                case REQUEST_IMAGE_EDITOR:
                    // The local URI goes to the fragment right away, before the progress thread
                    // starts.
                    editorFragment.a(mediaFile, imageUri.toString(), null);
                    if (editorFragment instanceof b) {
                        // Simulate an upload that fails part way
                        showUploadFailure(mediaId, imageUri.toString());
                    }
                    break;
                case REQUEST_VIDEO_EDITOR:
                    editorFragment.a(mediaFile, imageUri.toString(), null);
                    if (editorFragment instanceof b) {
                        // Simulate a slow video upload
                        animateVideoUpload(mediaId, imageUri.toString());
                    }
                    break;
            }
        }
    }

    @Override
    public void a(String mediaId) {
        if (pendingUploads.containsKey(mediaId)) {
            sendWithProgress(mediaId, pendingUploads.get(mediaId));
        }
    }

    @Override
    public void a(DragEvent dragEvent) {

    }

    @Override
    public String c(String id) {
        return "";
    }

    @Override
    public void c() {
        editorFragment.b(true);
        editorFragment.e("600");
        editorFragment.c(true);

        String html = getIntent().getStringExtra(CONTENT_PARAM_KEY);
        // Logs the incoming HTML before it reaches the fragment.
        AppLog2.error("===content===" + html);
        goodsId = getIntent().getStringExtra("goods_id");
        boolean isPage = getIntent().getBooleanExtra(DRAFT_PARAM_KEY, true);
        editorFragment.b(html);
        editorFragment.d(isPage);
    }

    @Override
    public void a(c mediaFile) {

    }

    @Override
    public void b() {

    }

    @Override
    public void a(String url, boolean isClickable) {

    }

    @Override
    public void a(long id) {

    }

    @Override
    public void b(String url) {

    }

    @Override
    public void a(EditorFragmentAbstract.TrackableEvent event) {
        // Events are only logged.
        AppLog.b(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    @Override
    public void a() {

    }

    /**
     * Starting at 0.1 and adding 0.1 every 500 ms until the value reaches 1.1 yields about ten
     * reports from 0.1 to 1.0, roughly five seconds. It then passes an item carrying DEFAULT_ID
     * and the given path, and drops any retry entry. The cast is unchecked here; the callers in
     * onActivityResult and onResponse test instanceof first.
     */
    private void sendWithProgress(final String id, final String imagePath) {
        new java.lang.Thread() {
            public void run() {
                float progress = 0.1f;
                try {
                    while (progress < 1.1) {
                        sleep(500);
                        ((b) editorFragment).a(id, progress);
                        progress += 0.1;
                    }
                    c imageData = new c();
                    imageData.a(DEFAULT_ID);
                    imageData.f(imagePath);
                    ((b) editorFragment).a(id, imageData);
                    // Removing the entry stops a later a(id) from resending an upload that has
                    // already finished.
                    if (pendingUploads.containsKey(id)) {
                        pendingUploads.remove(id);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Stops below 0.6, so it gives about five reports (0.1 to 0.5, roughly 2.5 seconds). It then
     * passes the "tap to try again" text to b(id, ...) and stores the path so a(id) can rerun the
     * upload through sendWithProgress.
     */
    private void showUploadFailure(final String id, final String imagePath) {
        new java.lang.Thread() {
            public void run() {
                float progress = 0.1f;
                try {
                    while (progress < 0.6) {
                        sleep(500);
                        ((b) editorFragment).a(id, progress);
                        progress += 0.1;
                    }
                    ((b) editorFragment).b(id, getString(R.string.tap_to_try_again));
                    pendingUploads.put(id, imagePath);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Waits 5 seconds, then sends about ten reports two seconds apart, so completion arrives
     * roughly 25 seconds after the pick.
     */
    private void animateVideoUpload(final String id, final String videoPath) {
        new java.lang.Thread() {
            public void run() {
                try {
                    sleep(5000);
                    float progress = 0.1f;
                    while (progress < 1.1) {
                        sleep(2000);
                        ((b) editorFragment).a(id, progress);
                        progress += 0.1;
                    }
                    c videoHeaderData = new c();
                    videoHeaderData.a(DEFAULT_ID);
                    videoHeaderData.f(videoPath);
                    ((b) editorFragment).a(id, videoHeaderData);
                    if (pendingUploads.containsKey(id)) {
                        pendingUploads.remove(id);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void a(ArrayList<Uri> arrayList) {

    }

    @Override
    public void onResponse(String path, String data, ApiResponse response) {
        switch (path) {
            case "admin/shop/attach/add":
                if (response.getStatus() == 1) {
                    // Reuses mediaFile and mediaId from the latest onActivityResult together with
                    // the URL stored by the upload.
                    editorFragment.a(mediaFile, presenter.imageUrl, null);
                    if (editorFragment instanceof b) {
                        // Report progress, then swap in the uploaded image
                        sendWithProgress(mediaId, presenter.imageUrl);
                    }
                } else {
                    MessageDialog dialog = new MessageDialog(this, response.getMessage());
                    dialog.show();
                }
                break;
            case "admin/goods/update/desc":
                if (response.getStatus() == 1) {
                    MessageDialog dialog = new MessageDialog(this, "设置图文详情成功");
                    dialog.show();
                    // The result is set before finish() so the caller sees RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MessageDialog dialog = new MessageDialog(this, response.getMessage());
                    dialog.show();
                }
                break;
        }
    }
}
