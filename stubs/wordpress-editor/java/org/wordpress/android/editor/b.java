// Stand-in for the WordPress editor, which no package registry serves: only the members that
// GoodsEditorActivity calls, under the (obfuscated) names it calls them by.
package org.wordpress.android.editor;

import org.wordpress.android.util.helpers.c;

/**
 * An editor that shows the uploads of its pictures (EditorMediaUploadListener). Its calls may come
 * from any thread.
 */
public interface b {
    /** The upload of this picture has come so far (0 to 1). */
    void a(String mediaId, float progress);

    /** The upload is done: the picture becomes the uploaded one. */
    void a(String mediaId, c uploaded);

    /** The upload failed with this message. */
    void b(String mediaId, String message);
}
