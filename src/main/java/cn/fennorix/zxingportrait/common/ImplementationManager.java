/*
 * Picks at run time one implementation of T from class names registered with minimum API levels,
 * with a fixed default as fallback. Subclasses register entries with addImplementation; build
 * scans them newest-registered first, skips any above the running SDK_INT, and returns a new
 * instance of the first class that loads.
 */
package cn.fennorix.zxingportrait.common;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the implementation of an interface for the running Android version: the newest one
 * added, by class name, whose minimum version is met and which can be loaded; else the default.
 */
public abstract class ImplementationManager<T> {

    private final Class<T> type;
    private final T defaultImplementation;
    private final List<Integer> minVersions = new ArrayList<Integer>();
    private final List<String> classNames = new ArrayList<String>();

    protected ImplementationManager(Class<T> type, T defaultImplementation) {
        this.type = type;
        this.defaultImplementation = defaultImplementation;
    }

    protected void addImplementation(int minVersion, String className) {
        minVersions.add(minVersion);
        classNames.add(className);
    }

    public T build() {
        // Example: entries (9, A) then (14, B) on SDK 12: B is skipped since 12 < 14, A is tried,
        // and if A cannot be loaded the default is returned.
        for (int i = classNames.size() - 1; i >= 0; i--) {
            if (Build.VERSION.SDK_INT < minVersions.get(i)) continue;
            try {
                return type.cast(Class.forName(classNames.get(i)).newInstance());
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                // not in this build, or not to be made; try the next
            }
        }
        return defaultImplementation;
    }
}
