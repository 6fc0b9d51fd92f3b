// Stand-in for the WordPress editor, which no package registry serves: only the members that
// GoodsEditorActivity calls, under the (obfuscated) names it calls them by.
package org.wordpress.android.editor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.wordpress.android.util.helpers.c;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The editor: the HTML in a text field, and a media button that asks the screen for a picture
 * (its context menu). A picture is put in as <img src="…" data-wpid="id" />; an upload's end
 * swaps its address and id, a failed upload is marked with data-failed.
 */
public class EditorFragment extends EditorFragmentAbstract implements org.wordpress.android.editor.b {

    /** The editor's view is not there yet. */
    public static class IllegalEditorStateException extends Exception {
    }

    private EditText htmlView;
    private String maxImageWidth;
    private boolean featuredImageSupported;
    private boolean debugMode;
    private boolean localDraft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button mediaButton = new Button(getActivity());
        mediaButton.setText("插入图片");
        registerForContextMenu(mediaButton);
        mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a listener = (a) getActivity();
                listener.a(TrackableEvent.MEDIA_BUTTON_TAPPED);
                listener.b();
                getActivity().openContextMenu(v);
            }
        });
        // The content is edited here as raw HTML in a plain EditText, unlike the WordPress editor,
        // which shows it in a WebView, so an inserted picture appears as its tag text rather than
        // as an image.
        htmlView = new EditText(getActivity());
        layout.addView(mediaButton);
        layout.addView(htmlView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((a) getActivity()).c();
    }

    @Override
    public CharSequence e() throws IllegalEditorStateException {
        if (htmlView == null) throw new IllegalEditorStateException();
        return htmlView.getText().toString();
    }

    @Override
    public void b(String html) {
        htmlView.setText(html == null ? "" : html);
    }

    @Override
    public void a(c mediaFile, String mediaUrl, Object imageLoader) {
        String width = TextUtils.isEmpty(maxImageWidth) ? "" : " style=\"max-width:" + maxImageWidth + "px\"";
        String tag = mediaFile.video ? "video" : "img";
        htmlView.append("<" + tag + " src=\"" + mediaUrl + "\" data-wpid=\"" + mediaFile.mediaId + "\"" + width + " />");
    }

    @Override
    public void a(String mediaId, float progress) {
        // The progress of an upload is not shown.
    }

    @Override
    public void a(final String mediaId, final c uploaded) {
        edit("src=\"[^\"]*\" data-wpid=\"" + Pattern.quote(mediaId) + "\"",
                "src=\"" + uploaded.fileURL + "\" data-wpid=\"" + uploaded.mediaId + "\"");
    }

    @Override
    public void b(String mediaId, String message) {
        edit("data-wpid=\"" + Pattern.quote(mediaId) + "\"", "data-wpid=\"" + mediaId + "\" data-failed=\"" + message + "\"");
    }

    /** Replaces in the HTML on the main thread, where the text field lives. */
    private void edit(final String regex, final String replacement) {
        htmlView.post(new Runnable() {
            @Override
            public void run() {
                Matcher m = Pattern.compile(regex).matcher(htmlView.getText().toString());
                htmlView.setText(m.replaceAll(Matcher.quoteReplacement(replacement)));
            }
        });
    }

    @Override
    public void b(boolean supported) {
        featuredImageSupported = supported;
    }

    @Override
    public void e(String maxWidth) {
        maxImageWidth = maxWidth;
    }

    @Override
    public void c(boolean enabled) {
        debugMode = enabled;
    }

    @Override
    public void d(boolean localDraft) {
        this.localDraft = localDraft;
    }
}
