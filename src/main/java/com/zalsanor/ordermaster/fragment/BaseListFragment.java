/*
 * Holds paging state shared by list fragments, namely the current page (starting at 1), a page
 * size of 15 and whether more pages remain, plus refresh message codes.
 */
package com.zalsanor.ordermaster.fragment;

public abstract class BaseListFragment extends BaseFragment {

    protected static final int PULL_DOWN_TO_REFRESH = 0;
    protected static final int PULL_UP_TO_REFRESH = 1;
    protected static final int PULL_TO_REFRESH_COMPLETE = 2;
    protected static final int DELAY_MILLIS = 50;
    public int mPage = 1;
    protected int mPageCount = 15;
    public boolean mIsMore = false;
}
