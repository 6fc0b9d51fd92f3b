// Stand-in for the WordPress editor, which no package registry serves: only the members that
// GoodsEditorActivity calls, under the (obfuscated) names it calls them by.
package org.wordpress.android.util;

import android.util.Log;

/**
 * The editor's log.
 */
public class AppLog {

    public enum T {
        EDITOR
    }

    /** A debug line. */
    public static void b(T tag, String message) {
        Log.d("WordPress-" + tag, message);
    }
}
