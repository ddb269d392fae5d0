// Stand-in for FragmentNavigator (com.aspsine.fragmentnavigator), not served by any registry: shows one of
// the adapter's fragments at a time in a container (added once under the adapter's tag, then shown/hidden).
package com.aspsine.fragmentnavigator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentNavigator {
    private final FragmentManager fragmentManager;
    private final FragmentNavigatorAdapter adapter;
    private final int containerViewId;
    private int defaultPosition;
    private int currentPosition = -1;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        if (currentPosition == -1) {
            currentPosition = defaultPosition;
        }
    }

    /**
     * After a re-creation the fragment manager already holds the fragments; the one that is not
     * hidden becomes the current position.
     */
    public void onCreate(Bundle savedInstanceState) {
        currentPosition = defaultPosition;
        if (savedInstanceState == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(adapter.getTag(i));
            if (fragment != null && !fragment.isHidden()) {
                currentPosition = i;
            }
        }
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            String tag = adapter.getTag(i);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(containerViewId, adapter.createFragment(i), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentByTag(adapter.getTag(currentPosition));
    }
}
