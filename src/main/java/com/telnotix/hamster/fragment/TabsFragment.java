/*
 * getInstance lazily creates one static TabsFragment and returns that same object on every later
 * call. isShowing reports Fragment.isVisible, which is true only while the fragment is added, not
 * hidden and attached to a shown view.
 */
package com.telnotix.hamster.fragment;

import android.support.v4.app.Fragment;

/**
 * The app's tab bar, one for the process; the goods list leaves its edit mode when the tabs are
 * switched while it shows.
 */
public class TabsFragment extends Fragment {

    private static TabsFragment instance;

    public static TabsFragment getInstance() {
        if (instance == null) {
            instance = new TabsFragment();
        }
        return instance;
    }

    public boolean isShowing() {
        return isVisible();
    }
}
