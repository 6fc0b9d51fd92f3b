// Stand-in for the WordPress editor, which no package registry serves: only the members that
// GoodsEditorActivity calls, under the (obfuscated) names it calls them by.
package org.wordpress.android.editor;

import android.app.DialogFragment;

/**
 * The settings of one picture, shown under the tag "image-settings".
 */
public class ImageSettingsDialogFragment extends DialogFragment {

    /** Closes it. */
    public void a() {
        dismissAllowingStateLoss();
    }
}
