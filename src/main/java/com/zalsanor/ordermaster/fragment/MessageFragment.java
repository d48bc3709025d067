/*
 * Hosts three message pages in a ViewPager (task notifications, activity notifications and system
 * notes) and keeps a row of underline tabs in step with the pager, whether the user swipes or taps
 * a tab. The top bar's right action marks every notification read on the server. On success it
 * posts a NotificationEvent that the child notification pages handle. Child pages send their
 * unread counts back through setTabBadge, indexed in the same order as the pages and tabs.
 */
package com.zalsanor.ordermaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.NotificationsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ViewPagerFragmentAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.UnderLineTabView;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.event.NotificationEvent;
import com.zalsanor.ordermaster.model.TabIndicator;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.ViewPagerUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    TopBarView topBarView;
    ViewPager viewPager;

    /**
     * Indices 0, 1 and 2 are the task, activity and system tabs, in the same order as fragmentList
     * and the positions that onClickTab sets.
     */
    UnderLineTabView[] tabViews;

    private List<Fragment> fragmentList;
    private List<TabIndicator> tabIndicatorList;
    private int fragmentPosition = 0;
    private SubscriberOnNextListener<HttpResult> nextListener;
    public MessageFragment() {
    }

    @Override
    public void requestDatas() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // A new listener is built on each tap. On success it records the all-read flag in
                // AppConfig and posts the event that the NotificationFragment pages use to flag
                // their rows and zero their counts.
                nextListener = new SubscriberOnNextListener<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        T.showShort(getActivity(), httpResult.message);
                        AppConfig.is_all_read = "1";
                        EventBus.getDefault().post(new NotificationEvent("1", true));
                    }
                };
                NotificationsServiceImp.getInstance().markAllReaded(new NoProgressSubscriber<>(nextListener, getActivity()));
            }
        });

        // With three pages and a limit of 3, every page stays alive, so no page's view is
        // destroyed on a tab switch and its EventBus registration and loaded list are kept.
        viewPager.setOffscreenPageLimit(3);
        tabIndicatorList = ViewPagerUtils.getTabIndicator(3);
        fragmentList = new ArrayList<>();
        // Type "1" is the task tab at position 0 and type "0" is the activity tab at position 1,
        // and this order must match tabViews and onClickTab.
        NotificationFragment notificationFragment = new NotificationFragment("1");
        NotificationFragment dynamicNoticeFragment = new NotificationFragment("0");
        fragmentList.add(notificationFragment);
        fragmentList.add(dynamicNoticeFragment);
        fragmentList.add(new SysNoteFragment());

        // The child fragment manager makes this fragment each page's getParentFragment, which
        // NotificationFragment casts to update the badges.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), tabIndicatorList, fragmentList);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        viewPager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes arrive here, and the underline moves to the new position the same way the tap
        // path in onClickTab does.
        fragmentPosition = position;
        ViewPagerUtils.changeUpderLineTab(fragmentPosition, tabViews);
        viewPager.setCurrentItem(fragmentPosition, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs on clicks on the three tab views. An id other than those three leaves fragmentPosition
     * as it was, so the current tab is selected again.
     */
    public void onClickTab(View view) {
        switch (view.getId()) {
            case R.id.tab_task_notice:
                fragmentPosition = 0;
                break;
            case R.id.tab_dynamic_notice:
                fragmentPosition = 1;
                break;
            case R.id.tab_dynamic_sys:
                fragmentPosition =2;
                break;
        }
        ViewPagerUtils.changeUpderLineTab(fragmentPosition, tabViews);
        viewPager.setCurrentItem(fragmentPosition, false);
    }

    /**
     * index must be 0 to 2. tabViews is only set once the views are bound in onCreateView, so
     * calls must come after that.
     */
    public void setTabBadge(int index,int count){
        tabViews[index].setCount(count);
    }
}
