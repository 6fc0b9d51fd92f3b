// Stand-in for the WordPress editor, which no package registry serves: only the members that
// GoodsEditorActivity calls, under the (obfuscated) names it calls them by.
package org.wordpress.android.util.helpers;

import java.io.Serializable;

/**
 * A picture or video put in the editor (MediaFile); the editor reads its fields.
 */
public class c implements Serializable {

    public String mediaId;
    public boolean video;
    public String fileURL;

    /** Its id in the HTML. */
    public void a(String mediaId) {
        this.mediaId = mediaId;
    }

    public void c(boolean video) {
        this.video = video;
    }

    /** Its address. */
    public void f(String fileURL) {
        this.fileURL = fileURL;
    }
}
