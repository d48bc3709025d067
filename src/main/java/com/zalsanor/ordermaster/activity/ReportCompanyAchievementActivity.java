/*
 * Shows company order totals against received amounts, per month or per quarter, as a two-series
 * bar chart and a list. init starts a request for filter options. When they arrive,
 * showFilterExpandTabView builds year and currency dropdowns, seeds filterSortMap with the first
 * option of each and requests the report. The report listener stores both period lists and
 * rebuilds the chart and the list for the current type. Picking a filter value updates
 * filterSortMap and requests again. The segment control only switches type and redraws from the
 * lists already held.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ReportCompanyAchievementAdapter;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.AchievementEntity;
import com.zalsanor.ordermaster.entity.CompanyAchievementEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.FilterEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.CustomMarkerView;
import com.zalsanor.ordermaster.view.EmptyViewForList;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.expand.ViewFilter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportCompanyAchievementActivity extends BaseActivity {
    /**
     * Query parameters for the report request; only year_region and currency_id are ever put in
     * it.
     */
    private Map<String, String> filterSortMap = new HashMap<>();
    ExpandTabView expandTabView;
    private ViewFilter leftFilter;
    private ViewFilter rightFilter;
    private List<ConditionLastEntity> yearList;
    private List<ConditionLastEntity> currencyList;
    /**
     * 0 shows monthly data, 1 quarterly, matching the segment index; it starts at 0, so the
     * monthly view is shown first.
     */
    private int type;

    SegmentControl segmentControl;
    private List<AchievementEntity> monthList;
    private List<AchievementEntity> quarterList;
    private BarData barData;
    BarChart barChart;
    ScrollListView listView;
    private ReportCompanyAchievementAdapter adapter;
    EmptyViewForList emptyView;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_report_company_achievement);
    }

    @Override
    public void init() {
        initFiltrationCondition();
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {//0-月 1-季度
                type = index;
                // Before the first report arrives both lists are null, so a tap only records the
                // type; the next report then draws with it.
                if ((type == 1 ? quarterList : monthList) == null) {
                    return;
                }
                barData = getBarData();
                showBarChart();
                refreshList();
            }
        });

        // initOrRefresh passes this listener to the subscriber, so it must be set before the
        // filter callback reaches showFilterExpandTabView. Code "-2" shows the empty view with the
        // server message, "0" carries data, and any other code only shows a toast.
        reportListener = new SubscriberOnNextListener<HttpResult<CompanyAchievementEntity>>() {
            @Override
            public void onNext(HttpResult<CompanyAchievementEntity> t) {
                if (t.code.equals("-2")) {
                    emptyView.setContent(t.message);
                    emptyView.setVisibility(View.VISIBLE);
                } else if (t.code.equals("0")) {
                    monthList = t.data.month;
                    quarterList = t.data.quarter;
                    barData = getBarData();
                    showBarChart();
                    refreshList();
                } else {
                    T.showShort(ReportCompanyAchievementActivity.this, t.message);
                }
            }
        };

        initBarChart();

        adapter = new ReportCompanyAchievementAdapter(this);
        listView.setAdapter(adapter);
    }

    private SubscriberOnNextListener<HttpResult<CompanyAchievementEntity>> reportListener;

    /**
     * Sends the whole filterSortMap, so each request reflects every filter chosen so far, not just
     * the latest one.
     */
    private void initOrRefresh() {
        ReportsServiceImp.getInstance().companyAchievementReports(new ProgressSubscriber(reportListener, this), filterSortMap);
    }

    /**
     * Shows the list that matches type, like getBarData; the two must agree so that chart and list
     * describe the same periods.
     */
    private void refreshList() {
        if (type == 1) {
            adapter.setList(quarterList);
        } else {
            adapter.setList(monthList);
        }
    }

    /**
     * One-time chart styling. Scaling is turned off, so only the zoom set in showBarChart changes
     * the view. The right axis is hidden, and the left axis starts at 0.
     */
    private void initBarChart() {
        barChart.setNoDataTextDescription("");
        barChart.setNoDataText("");
        barChart.setDescription("");
        barChart.setScaleEnabled(false);
        CustomMarkerView mv = new CustomMarkerView(this);
        barChart.setMarkerView(mv);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(14);
        xAxis.setTextColor(getResources().getColor(R.color.text_gray));

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setTextSize(12);
        yAxis.setTextColor(getResources().getColor(R.color.text_gray));
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinValue(0);
        yAxis.setValueFormatter(YFormatter);

        YAxis yAxis2 = barChart.getAxisRight();
        yAxis2.setEnabled(false);

        Legend l = barChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextSize(12);
        l.setTextColor(getResources().getColor(R.color.text_gray));
        l.setFormSize(12);
        l.setXEntrySpace(16f);
    }

    /**
     * Shortens left-axis labels. For example, 2500000 gives "2.5M", 1234567 gives "1.23M", 1500
     * gives "1.5K", 0.5 stays "0.5" and 999 gives "999". Values below 0 fall through to the
     * whole-number branch, so -500 gives "-500".
     */
    private YAxisValueFormatter YFormatter = new YAxisValueFormatter() {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            if (value >= 1000000) {
                return new DecimalFormat("#.##").format(value / 1000000) + "M";
            } else if (value >= 1000) {
                return new DecimalFormat("#.##").format(value / 1000) + "K";
            } else if (value > 0 && value < 1) {
                return String.valueOf(value);
            } else {
                return new DecimalFormat("#").format(value);
            }
        }
    };


    /**
     * fitScreen resets any earlier zoom first, so zooms never stack across redraws. Monthly data
     * is then zoomed 2x on the x axis, showing about half the bars at once, while quarterly data
     * is shown unzoomed.
     */
    private void showBarChart() {
        barChart.fitScreen();
        barChart.setData(barData);
        barChart.animateXY(1000, 1000);
        if (type == 0) {
            barChart.zoom(2f, 1f, 0, 0);
        } else {
            barChart.zoom(1f, 1f, 0, 0);
        }
    }

    /**
     * Builds one x label and two entries per period from the list chosen by type, with the loop
     * index as the x index. Bar heights come from the chart_* strings. The matching raw amount
     * strings are attached as entry data. A chart_* value that is null or not numeric makes
     * Float.parseFloat throw.
     */
    private BarData getBarData() {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<>();
        ArrayList<BarEntry> yValues1 = new ArrayList<>();

        if (type == 1) {
            for (int i = 0; i < quarterList.size(); i++) {
                xValues.add(quarterList.get(i).name);
                BarEntry entry = new BarEntry(Float.parseFloat(quarterList.get(i).chart_total_amount), i);
                entry.setData(quarterList.get(i).total_amount);
                yValues.add(entry);
                BarEntry entry1 = new BarEntry(Float.parseFloat(quarterList.get(i).chart_received_amount), i);
                entry1.setData(quarterList.get(i).received_amount);
                yValues1.add(entry1);
            }
        } else {
            for (int i = 0; i < monthList.size(); i++) {
                xValues.add(monthList.get(i).name);
                BarEntry entry = new BarEntry(Float.parseFloat(monthList.get(i).chart_total_amount), i);
                entry.setData(monthList.get(i).total_amount);
                yValues.add(entry);
                BarEntry entry1 = new BarEntry(Float.parseFloat(monthList.get(i).chart_received_amount), i);
                entry1.setData(monthList.get(i).received_amount);
                yValues1.add(entry1);
            }
        }

        //y轴的数据集合
        BarDataSet barDataSet = new BarDataSet(yValues, "订单金额");
        barDataSet.setColor(getResources().getColor(R.color.main_tone));
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(false);

        BarDataSet barDataSet1 = new BarDataSet(yValues1, "已收");
        barDataSet1.setColor(getResources().getColor(R.color.report_yellow));
        barDataSet1.setDrawValues(false);
        barDataSet1.setHighlightEnabled(false);

        // The order of dataSets decides series order: totals first, received second.
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        dataSets.add(barDataSet1);
        return new BarData(xValues, dataSets);
    }

    /**
     * Shared by both dropdowns and told apart by tag: 0 sets year_region and 1 sets currency_id.
     * It updates the tab text and closes the dropdown before refetching.
     */
    private ViewFilter.OnSelectListener filterSelectListener = new ViewFilter.OnSelectListener() {
        @Override
        public void getValue(ViewFilter filter, ConditionLastEntity value) {
            expandTabView.setFilterText(value.label, filter.getTag());
            expandTabView.onPressBack();
            // The tag was set as an Integer, so it is turned into a string before comparing.
            if ("0".equals(filter.getTag() + "")) {
                filterSortMap.put("year_region", value.value);
            } else if ("1".equals(filter.getTag() + "")) {
                filterSortMap.put("currency_id", value.value);
            }
            initOrRefresh();
        }
    };

    private SubscriberOnNextListener<FilterEntity> filterOptionsListener;

    /**
     * Entry point of the load sequence; the report itself is requested only after these options
     * arrive.
     */
    private void initFiltrationCondition() {
        filterOptionsListener = new SubscriberOnNextListener<FilterEntity>() {
            @Override
            public void onNext(FilterEntity t) {
                yearList = t.year_regions;
                currencyList = t.currencies;
                showFilterExpandTabView();
            }
        };
        ReportsServiceImp.getInstance().searchCompanyParameters(new ProgressSubscriber(filterOptionsListener, this));
    }

    private void showFilterExpandTabView() {
        List<View> mViewArray = new ArrayList<View>();
        ArrayList<String> mTextArray = new ArrayList<String>();
        // A dropdown is built only for a non-empty option list. Seeding filterSortMap with the
        // first option keeps the first request in line with the label shown on the tab.
        if (yearList != null && yearList.size() > 0) {
            mTextArray.add(yearList.get(0).label);
            leftFilter = new ViewFilter(this);
            leftFilter.setTag(0);
            leftFilter.setOnSelectListener(filterSelectListener);
            leftFilter.setListData(yearList);
            mViewArray.add(leftFilter);
            filterSortMap.put("year_region", yearList.get(0).value);
        }

        if (currencyList != null && currencyList.size() > 0) {
            mTextArray.add(currencyList.get(0).label);
            rightFilter = new ViewFilter(this);
            rightFilter.setTag(1);
            rightFilter.setOnSelectListener(filterSelectListener);
            rightFilter.setListData(currencyList);
            mViewArray.add(rightFilter);
            filterSortMap.put("currency_id", currencyList.get(0).value);
        }

        expandTabView.setExpandValue(mTextArray, mViewArray);
        expandTabView.setFilterColor(R.color.main_tone, 0);
        expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, 0);
        expandTabView.setFilterColor(R.color.main_tone, 1);
        expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, 1);
        // First report request; later ones come from filterSelectListener.
        initOrRefresh();
    }
}
