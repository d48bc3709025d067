package com.zalsanor.ordermaster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalsanor.ordermaster.model.TabIndicator;

import java.util.List;

/**
 * One page per fragment of the list, in list order. Pages the ViewPager drops are removed from
 * the FragmentManager, so a new adapter over a new fragment list shows the new fragments.
 */
public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

    private List<TabIndicator> tabIndicators;
    private List<Fragment> fragments;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<TabIndicator> tabIndicators, List<Fragment> fragments) {
        super(fm);
        this.tabIndicators = tabIndicators;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A null fragment list (nothing loaded yet) gives no pages.
     */
    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
