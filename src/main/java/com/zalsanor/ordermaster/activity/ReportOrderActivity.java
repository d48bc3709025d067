/*
 * Shows order reports as a row of tabs over a ViewPager. init reads the "key" extra and requests
 * page 1 of the order report, with this activity as its own listener. onNext rebuilds the tab row
 * and the fragment list from object_a, making one tab and one ReportOrderFragment for each entry.
 * It then selects the entry whose key matches the extra and asks only that fragment for its data.
 * Tab clicks and page swipes both update selectPosition, the underline and the current page, so
 * the three stay in step.
 */
package com.zalsanor.ordermaster.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ViewPagerFragmentAdapter;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.view.ReportUnderLineTabView;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.ReportOrderEntity;
import com.zalsanor.ordermaster.fragment.ReportOrderFragment;
import com.zalsanor.ordermaster.model.TabIndicator;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.ViewPagerUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportOrderActivity extends BaseActivity implements SubscriberOnNextListener<ReportOrderEntity> {

    @BindView(R.id.ll_tab)
    LinearLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private int selectPosition = 0;//当前选中的标签位置
    /**
     * The report key passed in the intent; it picks which tab starts selected.
     */
    private String key;
    private List<TabIndicator> tabIndicatorList;
    private List<Fragment> fragmentList;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private LinearLayout.LayoutParams params;


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_report_order);
        // One shared params object is used for every tab: width 0 with weight 1 splits the row
        // evenly, for example four tabs each get a quarter.
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
    }

    @Override
    public void init() {
        key = getIntent().getStringExtra("key");
        Logger.e("csh", " key =====>" + key);
        ReportsServiceImp.getInstance().orderReports(new ProgressSubscriber<>(this, this), 1, key);
    }


    @Override
    public void onNext(ReportOrderEntity reportOrderEntity) {
        // Old tabs are removed so that a repeated response does not add a second set.
        tabLayout.removeAllViews();
        if (reportOrderEntity.object_a != null && reportOrderEntity.object_a.size() > 0) {
            //获取tabIndicator
            tabIndicatorList = ViewPagerUtils.getTabIndicator(reportOrderEntity.object_a.size());
            //初始化Fragment列表
            fragmentList = new ArrayList<>(reportOrderEntity.object_a.size());
            //viewpager预加载
            viewPager.setOffscreenPageLimit(reportOrderEntity.object_a.size());
            for (int i = 0; i < reportOrderEntity.object_a.size(); i++) {
                final ConditionLastEntity filterEntity = reportOrderEntity.object_a.get(i);
                ReportUnderLineTabView textView = new ReportUnderLineTabView(this);
                textView.setText(filterEntity.value);
                textView.setLabel(filterEntity.label);
                // The id stores the tab's index: the click handler subtracts 1000, so the third
                // tab, id 1002, maps back to position 2.
                textView.setId(1000 + i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPosition = view.getId() - 1000;
                        ViewPagerUtils.changeUpderLineTab(selectPosition, tabLayout);
                        viewPager.setCurrentItem(selectPosition, false);
                    }
                });
                // Only the tab whose key matches the intent's key starts in the selected state.
                textView.setSelected(TextUtils.equals(key, filterEntity.key));
                tabLayout.addView(textView, params);

                fragmentList.add(new ReportOrderFragment(filterEntity.key));
                Logger.e("csh", " key =====>" + key);
                // When no entry matches, selectPosition keeps its earlier value, which is 0 on the
                // first response, so the first tab is shown.
                if (TextUtils.equals(key, filterEntity.key)) {
                    selectPosition = i;//获取选中的下标
                    ViewPagerUtils.changeUpderLineTab(i, tabLayout);
                }
            }
            //设置适配器
            viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), tabIndicatorList, fragmentList);
            viewPager.setAdapter(viewPagerFragmentAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // A swipe updates the same position and underline that a tab click sets.
                    selectPosition = position;
                    ViewPagerUtils.changeUpderLineTab(selectPosition, tabLayout);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position,
                                           float positionOffset, int positionOffsetPixels) {
                }
            });
            // The switch is made without animation, and the data request is made only for the
            // fragment on the selected page.
            viewPager.setCurrentItem(selectPosition, false);
            ReportOrderFragment fragment = (ReportOrderFragment) fragmentList.get(selectPosition);
            fragment.requestDatas();
        }
    }
}
