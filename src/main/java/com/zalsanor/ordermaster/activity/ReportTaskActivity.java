/*
 * Shows a subordinate task report split into category tabs, with one fragment per tab in a
 * ViewPager. init reads an optional "key" extra and requests page 1 of the report with it. The
 * response is stored and then used to build the tab row, the one-time guide overlay and the pager,
 * in that order. The tab whose key matches the extra is selected, or the first tab when there is
 * no key, and only that tab's fragment gets the loaded entity. Tab taps and page swipes both
 * update fragmentPosition and the underline, which keeps the tab row and the pager in step.
 */
package com.zalsanor.ordermaster.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ViewPagerFragmentAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.common.view.ReportUnderLineTabView;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.ReportTaskEntity;
import com.zalsanor.ordermaster.fragment.ReportTaskCateFragment;
import com.zalsanor.ordermaster.model.TabIndicator;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.utils.ViewPagerUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class ReportTaskActivity extends BaseActivity {
    @BindView(R.id.ll_tab)
    LinearLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private ReportTaskEntity reportTaskEntity;
    private SubscriberOnNextListener<ReportTaskEntity> nextListener;
    private String key;
    private List<TabIndicator> tabIndicatorList;
    private List<Fragment> fragmentList;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    /**
     * Index of the current tab and page; it is written by tab clicks, page selection and the
     * initial selection in initViewPager.
     */
    private int fragmentPosition = 0;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_report_task);
    }

    @Override
    public void init() {
        key = getIntent().getStringExtra("key");
        nextListener = new SubscriberOnNextListener<ReportTaskEntity>() {
            @Override
            public void onNext(ReportTaskEntity reportTaskEntity) {
                // Stored first because initTab and initViewPager both read this field.
                ReportTaskActivity.this.reportTaskEntity = reportTaskEntity;
                initTab();
                showGuide();
                initViewPager();
            }
        };
        // Asks for page 1, filtered by the optional key extra.
        ReportsServiceImp.getInstance().underlingTaskReports(new ProgressSubscriber<ReportTaskEntity>(nextListener, this), 1, key);

    }

    private void initTab() {
        if (reportTaskEntity.object_a != null && reportTaskEntity.object_a.size() > 0) {
            for (int i = 0; i < reportTaskEntity.object_a.size(); i++) {
                ConditionLastEntity conditionLastEntity = reportTaskEntity.object_a.get(i);
                final ReportUnderLineTabView reportUnderLineTabView = new ReportUnderLineTabView(this);
                reportUnderLineTabView.setText(conditionLastEntity.value);
                reportUnderLineTabView.setLabel(conditionLastEntity.label);
                // A final copy of i, so that each click listener keeps its own tab index.
                final int temp = i;
                reportUnderLineTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragmentPosition = temp;
                        ViewPagerUtils.changeUpderLineTab(fragmentPosition, tabLayout);
                        viewPager.setCurrentItem(fragmentPosition, false);
                    }
                });
                // Selects the first tab when there is no key, and otherwise the tab whose key
                // equals it. If a non-empty key matches no tab, no tab is selected and the pager
                // stays at index 0.
                if (StringUtils.strIsEmpty(key) && i == 0) {
                    reportUnderLineTabView.setSelected(true);
                } else if (!StringUtils.strIsEmpty(key) && key.equals(conditionLastEntity.key)) {
                    reportUnderLineTabView.setSelected(true);
                }
                // A width of 0 with weight 1 makes all tabs share the row equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                tabLayout.addView(reportUnderLineTabView, params);
            }
        }
    }

    private void initViewPager() {
        if (reportTaskEntity.object_a != null && reportTaskEntity.object_a.size() > 0) {
            // The limit equals the tab count, so every category fragment is kept alive and none is
            // recreated when paging.
            viewPager.setOffscreenPageLimit(reportTaskEntity.object_a.size());
            tabIndicatorList = ViewPagerUtils.getTabIndicator(reportTaskEntity.object_a.size());
            fragmentList = new ArrayList<>();
            for (int i = 0; i < reportTaskEntity.object_a.size(); i++) {
                ConditionLastEntity conditionLastEntity = reportTaskEntity.object_a.get(i);
                if (StringUtils.strIsEmpty(key) && i == 0) {
                    // With no key, the first tab's fragment gets the full entity and
                    // fragmentPosition stays 0; the other fragments receive only their category
                    // key.
                    fragmentList.add(new ReportTaskCateFragment(reportTaskEntity, conditionLastEntity.key));
                } else if (!StringUtils.strIsEmpty(key) && key.equals(conditionLastEntity.key)) {
                    // Records the matching index so the pager opens on the tab that initTab
                    // selected.
                    fragmentPosition = i;
                    fragmentList.add(new ReportTaskCateFragment(reportTaskEntity, conditionLastEntity.key));
                } else {//其他只传类型
                    fragmentList.add(new ReportTaskCateFragment(conditionLastEntity.key));
                }
            }
            viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), tabIndicatorList, fragmentList);
            viewPager.setAdapter(viewPagerFragmentAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    fragmentPosition = position;
                    // Keeps the tab underline in step when the user swipes pages.
                    ViewPagerUtils.changeUpderLineTab(ReportTaskActivity.this.fragmentPosition, tabLayout);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Opens the chosen page without a scroll animation.
            viewPager.setCurrentItem(fragmentPosition, false);
        }
    }

    private void showGuide() {
        // The flag is saved only when the overlay is tapped, so the guide shows on every load
        // until the user dismisses it once.
        boolean guide = (boolean) SPUtils.get(this, AppConfig.Guide_ReportTaskActivity, false);
        if (!guide) {
            final View view = LayoutInflater.from(this).inflate(R.layout.layout_guide_report_task, null);
            // Added to the inherited windowManager with the base class's window params, so it sits
            // above the activity's content.
            windowManager.addView(view, getWindowParams());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeView(view);
                    SPUtils.put(ReportTaskActivity.this, AppConfig.Guide_ReportTaskActivity, true);
                }
            });
        }
    }
}
