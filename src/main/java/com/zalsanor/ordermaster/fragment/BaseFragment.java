package com.zalsanor.ordermaster.fragment;

import android.support.v4.app.Fragment;

/**
 * Lazy loading for fragments in a ViewPager: isVisible follows setUserVisibleHint, and
 * requestDatas() is called each time the (attached) fragment becomes visible. Subclasses guard it
 * with their own isPrepared (view created), isVisible and hasLoadedOnce (set after the first
 * successful load).
 */
public abstract class BaseFragment extends Fragment {

    /** The fragment is the page shown to the user. */
    public boolean isVisible;
    /** Data has been loaded once; cleared (also by the list handlers in view) to force a reload. */
    public boolean hasLoadedOnce;

    public BaseFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Before it is attached the fragment has no activity or views to load into.
        if (isVisible && isAdded()) {
            requestDatas();
        }
    }

    /**
     * Loads the fragment's data.
     */
    public abstract void requestDatas();
}
