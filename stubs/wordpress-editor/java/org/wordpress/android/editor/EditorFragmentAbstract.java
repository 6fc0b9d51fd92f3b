// Stand-in for the WordPress editor, which no package registry serves: only the members that
// GoodsEditorActivity calls, under the (obfuscated) names it calls them by.
package org.wordpress.android.editor;

import android.app.Fragment;
import android.net.Uri;
import android.view.DragEvent;

import org.wordpress.android.util.helpers.c;

import java.util.ArrayList;

/**
 * An editor of one HTML text, and the listeners its screen implements.
 */
public abstract class EditorFragmentAbstract extends Fragment {

    /** The editor's screen (EditorFragmentListener). */
    public interface a {
        /** A failed upload was tapped to try it again. */
        void a(String mediaId);

        /** The authorization header to load a picture from this address with. */
        String c(String url);

        /** The editor is ready: the screen sets its content and settings now. */
        void c();

        void a(c mediaFile);

        /** The media button was tapped (the editor then opens the screen's context menu). */
        void b();

        void a();

        void a(String mediaId, boolean isClickable);

        void a(long mediaId);

        void b(String videoId);

        void a(TrackableEvent event);
    }

    /** Media dropped on the editor (EditorDragAndDropListener). */
    public interface b {
        void a(ArrayList<Uri> mediaUris);

        void a(DragEvent dragEvent);
    }

    public enum TrackableEvent {
        MEDIA_BUTTON_TAPPED
    }

    /** The HTML as edited now. */
    public abstract CharSequence e() throws EditorFragment.IllegalEditorStateException;

    /** Appends a picture (or video) at this address to the HTML. */
    public abstract void a(c mediaFile, String mediaUrl, Object imageLoader);

    /** Featured image support. */
    public abstract void b(boolean supported);

    /** The widest a picture is shown, in pixels. */
    public abstract void e(String maxWidth);

    /** Debug mode. */
    public abstract void c(boolean enabled);

    /** Replaces the HTML. */
    public abstract void b(String html);

    /** Whether the text is a local draft. */
    public abstract void d(boolean localDraft);
}
