/*
 * Shows a home screen of up to five report summaries (tasks, orders, company achievement, sales
 * achievement and customer deals) inside a pull-to-refresh scroll view. Each pull-down calls
 * requestDatas, which fetches a list of home entries from the reports service. On success, init
 * hides every section and then shows and fills only those the entries name. Month tabs in three
 * sections swap between present-month and preceding-month data that the last response cached in
 * fields. Section headers and task and order rows open detail report activities, and the rows pass
 * a "key" extra naming which subset to show.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.ReportCompanyAchievementActivity;
import com.zalsanor.ordermaster.activity.ReportCustomerDealActivity;
import com.zalsanor.ordermaster.activity.ReportOrderActivity;
import com.zalsanor.ordermaster.activity.ReportSaleAchievementActivity;
import com.zalsanor.ordermaster.activity.ReportTaskActivity;
import com.zalsanor.ordermaster.adapter.ReportsCdAdapter;
import com.zalsanor.ordermaster.adapter.ReportsSaAdapter;
import com.zalsanor.ordermaster.entity.ReportsCompanyAchievementEntity;
import com.zalsanor.ordermaster.entity.ReportsCompanyAchievementMonthEntity;
import com.zalsanor.ordermaster.entity.ReportsCustomerDealEntity;
import com.zalsanor.ordermaster.entity.ReportsCustomerDealMonthEntity;
import com.zalsanor.ordermaster.entity.ReportsHomeEntity;
import com.zalsanor.ordermaster.entity.ReportsOrderEntity;
import com.zalsanor.ordermaster.entity.ReportsSaleAchievementEntity;
import com.zalsanor.ordermaster.entity.ReportsSaleAchievementMonthEntity;
import com.zalsanor.ordermaster.entity.ReportsTaskEntity;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.EmptyViewForList;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshBase;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshScrollView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for every section header, task row, order row and month tab
 * registered in initContent, so onClick must handle every id bound there.
 */
public class ChartFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Provides the pull-to-refresh container. rootLayout is added into its refreshable view, so
	 * the whole report content scrolls and refreshes as one unit.
	 */
	@BindView(R.id.scroll_refresh)
	PullToRefreshScrollView scrollView;
	/**
	 * Covers the content when the response has no entries. Its two lines of text are a
	 * no-permission notice set in onCreateView.
	 */
	@BindView(R.id.empty_view)
	EmptyViewForList emptyView;
	/**
	 * Holds the report content inflated separately in initContent. It is not part of the fragment
	 * layout until onCreateView adds it to the scroll view.
	 */
	View rootLayout;
	/**
	 * Gates the automatic refresh at the end of onCreateView. A refresh starts only while this is
	 * false.
	 */
	private boolean isAdded = false;

	/**
	 * The order of steps matters here. ButterKnife must bind before emptyView and scrollView are
	 * touched, and initContent must run before rootLayout is added and before the list views get
	 * their adapters.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chart, container, false);
		ButterKnife.bind(this, view);
		// These messages are shown only when init finds no home entries.
		emptyView.setContent("你没有权限查看报表");
		emptyView.setContent1("可以联系超管帮你开启");
		initContent();
		// Places the separately inflated content inside the scrollable area. Without this step
		// none of the report views would appear.
		scrollView.getRefreshableView().addView(rootLayout);
		// Turns off pull-up and scroll-to-end loading, because the page is one fixed summary with
		// nothing to page in.
		scrollView.setPullLoadEnabled(false);
		scrollView.setScrollLoadEnabled(false);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView,boolean isOnStart) {
				// Clears the base class's loaded flag before fetching. requestDatas sets it back
				// to true only after a successful response.
				hasLoadedOnce = false;
				requestDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		// Any row in the sales list opens the same sales achievement report, whatever its
		// position. The customer-deal list below does the same with its own activity.
		saAdapter = new ReportsSaAdapter(getActivity());
		saListView.setAdapter(saAdapter);
		saListView.setFocusable(false);
		saListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), ReportSaleAchievementActivity.class));
			}
		});

		cdAdapter = new ReportsCdAdapter(getActivity());
		cdListView.setAdapter(cdAdapter);
		cdListView.setFocusable(false);
		cdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), ReportCustomerDealActivity.class));
			}
		});

		// Asks the scroll view to begin a pull refresh with the arguments true and 50. This leads
		// to the first data load without the user pulling.
		if(!isAdded){
			scrollView.doPullRefreshing(true, 50);
		}
		return view;
	}

	/**
	 * View arrays indexed in a fixed order. reportsLayouts and labelViews share indices 0 to 4 for
	 * tasks, orders, company achievement, sales achievement and customer deals. Task views hold
	 * three rows and order views hold four.
	 */
	LinearLayout[] reportsLayouts;
	LinearLayout[] tasksLayouts;
	LinearLayout[] ordersLayouts;
	/**
	 * The six tabs come in pairs for company, sales and customer-deal sections. Even indices are
	 * present-month tabs and odd indices are preceding-month tabs, so monthLayouts[2] and
	 * monthLayouts[4] are the present-month tabs that init clicks.
	 */
	RelativeLayout[] monthLayouts;
	TextView[] labelViews;
	TextView[] taskCountViews;
	TextView[] taskNameViews;
	TextView[] ordersCountViews;
	TextView[] ordersNameViews;
	/**
	 * For each section's month text and underline arrays, index 0 is the present-month tab and
	 * index 1 is the preceding-month tab. onClick and initCompanyAchievement color and underline
	 * them by that rule.
	 */
	TextView[] caMonthViews;
	View[] caLineViews;
	TextView caOrdersCountView;
	TextView caOrdersNameView;
	TextView caTotalAmountView;
	TextView caTotalAmountNameView;
	PieChart pieChart;
	TextView proportionView;
	TextView proportionNameView;
	TextView[] caAmountViews;
	TextView[] caAmountNameViews;
	TextView[] saMonthViews;
	View[] saLineViews;
	ScrollListView saListView;
	ImageView saNoDataView;
	private ReportsSaAdapter saAdapter;
	TextView[] cdMonthViews;
	View[] cdLineViews;
	ScrollListView cdListView;
	ImageView cdNoDataView;
	private ReportsCdAdapter cdAdapter;

	/**
	 * Inflates the content with a null parent, since it is attached later, and looks up every view
	 * once into fields and arrays. It then routes all clickable layouts to this fragment's
	 * onClick. Every later method indexes these arrays, so this must run first.
	 */
	private void initContent() {
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.view_chart_content, null);
		reportsLayouts = new LinearLayout[5];
		reportsLayouts[0] = (LinearLayout) rootLayout.findViewById(R.id.ll_task_reports);
		reportsLayouts[1] = (LinearLayout) rootLayout.findViewById(R.id.ll_order_reports);
		reportsLayouts[2] = (LinearLayout) rootLayout.findViewById(R.id.ll_company_achievement_reports);
		reportsLayouts[3] = (LinearLayout) rootLayout.findViewById(R.id.ll_sale_achievement_reports);
		reportsLayouts[4] = (LinearLayout) rootLayout.findViewById(R.id.ll_customer_deal_reports);

		tasksLayouts = new LinearLayout[3];
		tasksLayouts[0] = (LinearLayout) rootLayout.findViewById(R.id.ll_tasks1);
		tasksLayouts[1] = (LinearLayout) rootLayout.findViewById(R.id.ll_tasks2);
		tasksLayouts[2] = (LinearLayout) rootLayout.findViewById(R.id.ll_tasks3);

		ordersLayouts = new LinearLayout[4];
		ordersLayouts[0] = (LinearLayout) rootLayout.findViewById(R.id.ll_orders1);
		ordersLayouts[1] = (LinearLayout) rootLayout.findViewById(R.id.ll_orders2);
		ordersLayouts[2] = (LinearLayout) rootLayout.findViewById(R.id.ll_orders3);
		ordersLayouts[3] = (LinearLayout) rootLayout.findViewById(R.id.ll_orders4);

		monthLayouts = new RelativeLayout[6];
		monthLayouts[0] = (RelativeLayout) rootLayout.findViewById(R.id.rl_ca_present_month);
		monthLayouts[1] = (RelativeLayout) rootLayout.findViewById(R.id.rl_ca_preceding_month);
		monthLayouts[2] = (RelativeLayout) rootLayout.findViewById(R.id.rl_sa_present_month);
		monthLayouts[3] = (RelativeLayout) rootLayout.findViewById(R.id.rl_sa_preceding_month);
		monthLayouts[4] = (RelativeLayout) rootLayout.findViewById(R.id.rl_cd_present_month);
		monthLayouts[5] = (RelativeLayout) rootLayout.findViewById(R.id.rl_cd_preceding_month);

		labelViews = new TextView[5];
		labelViews[0] = (TextView) rootLayout.findViewById(R.id.tv_label1);
		labelViews[1] = (TextView) rootLayout.findViewById(R.id.tv_label2);
		labelViews[2] = (TextView) rootLayout.findViewById(R.id.tv_label3);
		labelViews[3] = (TextView) rootLayout.findViewById(R.id.tv_label4);
		labelViews[4] = (TextView) rootLayout.findViewById(R.id.tv_label5);

		taskCountViews = new TextView[3];
		taskCountViews[0] = (TextView) rootLayout.findViewById(R.id.tv_tasks_count1);
		taskCountViews[1] = (TextView) rootLayout.findViewById(R.id.tv_tasks_count2);
		taskCountViews[2] = (TextView) rootLayout.findViewById(R.id.tv_tasks_count3);

		taskNameViews = new TextView[3];
		taskNameViews[0] = (TextView) rootLayout.findViewById(R.id.tv_tasks_name1);
		taskNameViews[1] = (TextView) rootLayout.findViewById(R.id.tv_tasks_name2);
		taskNameViews[2] = (TextView) rootLayout.findViewById(R.id.tv_tasks_name3);

		ordersCountViews = new TextView[4];
		ordersCountViews[0] = (TextView) rootLayout.findViewById(R.id.tv_orders_count1);
		ordersCountViews[1] = (TextView) rootLayout.findViewById(R.id.tv_orders_count2);
		ordersCountViews[2] = (TextView) rootLayout.findViewById(R.id.tv_orders_count3);
		ordersCountViews[3] = (TextView) rootLayout.findViewById(R.id.tv_orders_count4);

		ordersNameViews = new TextView[4];
		ordersNameViews[0] = (TextView) rootLayout.findViewById(R.id.tv_orders_name1);
		ordersNameViews[1] = (TextView) rootLayout.findViewById(R.id.tv_orders_name2);
		ordersNameViews[2] = (TextView) rootLayout.findViewById(R.id.tv_orders_name3);
		ordersNameViews[3] = (TextView) rootLayout.findViewById(R.id.tv_orders_name4);

		caMonthViews = new TextView[2];
		caMonthViews[0] = (TextView) rootLayout.findViewById(R.id.tv_ca_month1);
		caMonthViews[1] = (TextView) rootLayout.findViewById(R.id.tv_ca_month2);

		caLineViews = new View[2];
		caLineViews[0] = rootLayout.findViewById(R.id.v_ca_line1);
		caLineViews[1] = rootLayout.findViewById(R.id.v_ca_line2);

		caOrdersCountView = (TextView) rootLayout.findViewById(R.id.tv_ca_orders_count);

		caOrdersNameView = (TextView) rootLayout.findViewById(R.id.tv_ca_orders_name);

		caTotalAmountView = (TextView) rootLayout.findViewById(R.id.tv_ca_total_amount);

		caTotalAmountNameView = (TextView) rootLayout.findViewById(R.id.tv_ca_total_amount_name);

		pieChart = (PieChart) rootLayout.findViewById(R.id.chart_pie);
		// Draws the pie with a zero proportion straight away, so the chart shows one fully gray
		// ring until real data arrives.
		showChart(pieChart, getPieData("0"));

		proportionView = (TextView) rootLayout.findViewById(R.id.tv_proportion);

		proportionNameView = (TextView) rootLayout.findViewById(R.id.tv_proportion_name);

		caAmountNameViews = new TextView[3];
		caAmountNameViews[0] = (TextView) rootLayout.findViewById(R.id.tv_receivable_amount_name);
		caAmountNameViews[1] = (TextView) rootLayout.findViewById(R.id.tv_received_amount_name);
		caAmountNameViews[2] = (TextView) rootLayout.findViewById(R.id.tv_uncollected_amount_name);

		caAmountViews = new TextView[3];
		caAmountViews[0] = (TextView) rootLayout.findViewById(R.id.tv_receivable_amount);
		caAmountViews[1] = (TextView) rootLayout.findViewById(R.id.tv_received_amount);
		caAmountViews[2] = (TextView) rootLayout.findViewById(R.id.tv_uncollected_amount);

		saMonthViews = new TextView[2];
		saMonthViews[0] = (TextView) rootLayout.findViewById(R.id.tv_sa_month1);
		saMonthViews[1] = (TextView) rootLayout.findViewById(R.id.tv_sa_month2);

		saLineViews = new View[2];
		saLineViews[0] = rootLayout.findViewById(R.id.v_sa_line1);
		saLineViews[1] = rootLayout.findViewById(R.id.v_sa_line2);

		saListView = (ScrollListView) rootLayout.findViewById(R.id.list_sa);

		cdMonthViews = new TextView[2];
		cdMonthViews[0] = (TextView) rootLayout.findViewById(R.id.tv_cd_month1);
		cdMonthViews[1] = (TextView) rootLayout.findViewById(R.id.tv_cd_month2);

		cdLineViews = new View[2];
		cdLineViews[0] = rootLayout.findViewById(R.id.v_cd_line1);
		cdLineViews[1] = rootLayout.findViewById(R.id.v_cd_line2);

		cdListView = (ScrollListView) rootLayout.findViewById(R.id.list_cd);

		saNoDataView = (ImageView) rootLayout.findViewById(R.id.iv_no_data_sa);

		cdNoDataView = (ImageView) rootLayout.findViewById(R.id.iv_no_data_cd);

		// Registers the same listener on the headers, rows and month tabs. onClick tells them
		// apart by view id.
		for (int i = 0; i < reportsLayouts.length; i ++){
			reportsLayouts[i].setOnClickListener(this);
		}

		for (int i = 0; i < tasksLayouts.length; i ++){
			tasksLayouts[i].setOnClickListener(this);
		}

		for (int i = 0; i < ordersLayouts.length; i ++){
			ordersLayouts[i].setOnClickListener(this);
		}

		for (int i = 0; i < monthLayouts.length; i ++){
			monthLayouts[i].setOnClickListener(this);
		}
	}

	/**
	 * Holds the most recent response from requestDatas. It is replaced whole on each successful
	 * refresh.
	 */
	private List<ReportsHomeEntity> homeList;

	/**
	 * Hides all five sections first, so a section missing from a newer response disappears. Each
	 * entry then reveals one section chosen by its value string. An entry with an unknown value is
	 * skipped. If two entries have the same value, the later one overwrites the earlier one's text
	 * and cached data.
	 */
	private void init(){
		for (int i = 0; i < reportsLayouts.length; i ++){
			reportsLayouts[i].setVisibility(View.GONE);
		}
		// A null or empty list shows the empty view over the content instead of any section.
		if(homeList != null && homeList.size() > 0){
			emptyView.setVisibility(View.GONE);
			for(int i = 0; i < homeList.size(); i ++){
				ReportsHomeEntity entity = homeList.get(i);
				if (entity.value.equals("task_reports")){
					reportsLayouts[0].setVisibility(View.VISIBLE);
					labelViews[0].setText(entity.label);
					initTask(entity.task_reports);
				} else if (entity.value.equals("order_reports")){
					labelViews[1].setText(entity.label);
					reportsLayouts[1].setVisibility(View.VISIBLE);
					initOrder(entity.order_reports);
				} else if (entity.value.equals("company_achievement_reports")){
					labelViews[2].setText(entity.label);
					reportsLayouts[2].setVisibility(View.VISIBLE);
					// Caches the company data so the month tabs in onClick can switch between its
					// present and preceding months later. The section opens on the present month.
					companyAchievementEntity = entity.company_achievement_reports;
					initCompanyAchievement(companyAchievementEntity.present_month);
				} else if (entity.value.equals("sale_achievement_reports")){
					labelViews[3].setText(entity.label);
					reportsLayouts[3].setVisibility(View.VISIBLE);
					// Assigns the cache before the simulated tab click, because onClick reads
					// saleAchievementEntity to fill the list. Clicking monthLayouts[2] selects the
					// present-month tab and loads its rows.
					saleAchievementEntity = entity.sale_achievement_reports;
					onClick(monthLayouts[2]);
				} else if (entity.value.equals("customer_deal_reports")){
					labelViews[4].setText(entity.label);
					reportsLayouts[4].setVisibility(View.VISIBLE);
					// Uses the same pattern as sales. The cache must be set before onClick reads
					// customerDealEntity, and monthLayouts[4] is the present-month customer-deal
					// tab.
					customerDealEntity = entity.customer_deal_reports;
					onClick(monthLayouts[4]);
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the three task rows in order: completed yesterday, expiring today and delayed. A null
	 * entity leaves the previous text in place.
	 */
	private void initTask(ReportsTaskEntity entity){
		if(entity != null){
			taskCountViews[0].setText(entity.yesterday_completed_tasks_count);
			taskNameViews[0].setText(entity.yesterday_completed_tasks_name);
			taskCountViews[1].setText(entity.today_expire_tasks_count);
			taskNameViews[1].setText(entity.today_expire_tasks_name);
			taskCountViews[2].setText(entity.delay_tasks_count);
			taskNameViews[2].setText(entity.delay_tasks_name);
		}
	}

	/**
	 * Fills the four order rows in order: created yesterday, created today, delayed this week and
	 * delayed overall. A null entity leaves the previous values showing.
	 */
	private void initOrder(ReportsOrderEntity entity){
		if(entity != null){
			ordersNameViews[0].setText(entity.yesterday_created_orders_name);
			ordersCountViews[0].setText(entity.yesterday_created_orders_count);
			ordersNameViews[1].setText(entity.today_created_orders_name);
			ordersCountViews[1].setText(entity.today_created_orders_count);
			ordersNameViews[2].setText(entity.week_delay_orders_name);
			ordersCountViews[2].setText(entity.week_delay_orders_count);
			ordersNameViews[3].setText(entity.delay_orders_name);
			ordersCountViews[3].setText(entity.delay_orders_count);
		}
	}

	private ReportsCompanyAchievementEntity companyAchievementEntity;

	/**
	 * Shows one month of company figures and highlights the matching tab. The tab is chosen from
	 * entity.name, not from which tab was tapped. One month label selects tab 1 (preceding) and
	 * the other selects tab 0 (present). Any other name leaves the highlight unchanged while the
	 * figures still update.
	 */
	private void initCompanyAchievement(ReportsCompanyAchievementMonthEntity entity){
		if(entity != null){
			if(entity.name.equals("上月")){
				caMonthViews[0].setTextColor(getResources().getColor(R.color.text_gray));
				caMonthViews[1].setTextColor(getResources().getColor(R.color.main_tone));
				caLineViews[0].setVisibility(View.INVISIBLE);
				caLineViews[1].setVisibility(View.VISIBLE);
			} else  if(entity.name.equals("本月")){
				caMonthViews[0].setTextColor(getResources().getColor(R.color.main_tone));
				caMonthViews[1].setTextColor(getResources().getColor(R.color.text_gray));
				caLineViews[0].setVisibility(View.VISIBLE);
				caLineViews[1].setVisibility(View.INVISIBLE);
			}
			caOrdersNameView.setText(entity.orders_name);
			caOrdersCountView.setText(entity.orders_count);
			caTotalAmountNameView.setText(entity.total_amount_name);
			caTotalAmountView.setText(entity.total_amount);
			caAmountNameViews[0].setText(entity.receivable_amount_name);
			caAmountViews[0].setText(entity.receivable_amount);
			caAmountNameViews[1].setText(entity.received_amount_name);
			caAmountViews[1].setText(entity.received_amount);
			caAmountNameViews[2].setText(entity.uncollected_amount_name);
			caAmountViews[2].setText(entity.uncollected_amount);
			proportionNameView.setText(entity.proportion_name);
			proportionView.setText(entity.proportion);
			// Rebuilds the pie from the proportion string. For example, "37.5" gives a 37.5 green
			// slice and a 62.5 gray slice.
			showChart(pieChart, getPieData(entity.proportion));
		}
	}

	/**
	 * A null or empty month list clears the adapter with a fresh empty list and shows the no-data
	 * image. This keeps rows from the other month from lingering.
	 */
	private void initSaleAchievement(List<ReportsSaleAchievementMonthEntity> list){
		if(list != null && list.size() > 0){
			saNoDataView.setVisibility(View.GONE);
			saAdapter.setList(list);
		} else {
			saAdapter.setList(new ArrayList<ReportsSaleAchievementMonthEntity>());
			saNoDataView.setVisibility(View.VISIBLE);
		}
	}

	private ReportsSaleAchievementEntity saleAchievementEntity;

	/**
	 * Mirrors initSaleAchievement for customer deals: a non-empty list fills the adapter and hides
	 * the no-data image, otherwise it clears both.
	 */
	private void initCustomerDeal(List<ReportsCustomerDealMonthEntity> list){
		if(list != null && list.size() > 0){
			cdNoDataView.setVisibility(View.GONE);
			cdAdapter.setList(list);
		} else {
			cdAdapter.setList(new ArrayList<ReportsCustomerDealMonthEntity>());
			cdNoDataView.setVisibility(View.VISIBLE);
		}
	}

	private ReportsCustomerDealEntity customerDealEntity;

	/**
	 * Fetches the home report list without a progress dialog, relying on the pull-to-refresh
	 * indicator instead. On success it rebuilds the screen and then tells the scroll view the
	 * refresh is complete.
	 */
	@Override
	public void requestDatas() {
		ReportsServiceImp.getInstance().reportsHome(new NoProgressSubscriber<>(new SubscriberOnNextListener<List<ReportsHomeEntity>>(){

			@Override
			public void onNext(List<ReportsHomeEntity> list) {
				// Stores the list before init, because init reads homeList rather than taking the
				// list as a parameter.
				homeList = list;
				init();
				hasLoadedOnce = true;
				scrollView.doComplete(true);
            }
		}, getActivity()));
	}

	/**
	 * Headers and rows build an Intent. Month tabs update views in place and leave intent null, so
	 * no activity starts. Each month case recolors its section's tab text, moves the underline and
	 * reloads data from the cached entity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()){
			case R.id.ll_task_reports:
				intent = new Intent(getActivity(), ReportTaskActivity.class);
				break;
			case R.id.ll_order_reports:
				intent = new Intent(getActivity(), ReportOrderActivity.class);
				break;
			case R.id.ll_company_achievement_reports:
				intent = new Intent(getActivity(), ReportCompanyAchievementActivity.class);
				break;
			case R.id.ll_sale_achievement_reports:
				intent = new Intent(getActivity(), ReportSaleAchievementActivity.class);
				break;
			case R.id.ll_customer_deal_reports:
				intent = new Intent(getActivity(), ReportCustomerDealActivity.class);
				break;
			// Each task and order row opens the same activity as its section header, adding a
			// "key" extra that names the row's subset, such as "delay".
			case R.id.ll_tasks1:
				intent = new Intent(getActivity(), ReportTaskActivity.class);
				intent.putExtra("key", "yesterday_completed");
				break;
			case R.id.ll_tasks2:
				intent = new Intent(getActivity(), ReportTaskActivity.class);
				intent.putExtra("key", "today_expire");
				break;
			case R.id.ll_tasks3:
				intent = new Intent(getActivity(), ReportTaskActivity.class);
				intent.putExtra("key", "delay");
				break;
			case R.id.ll_orders1:
				intent = new Intent(getActivity(), ReportOrderActivity.class);
				intent.putExtra("key", "yesterday_created");
				break;
			case R.id.ll_orders2:
				intent = new Intent(getActivity(), ReportOrderActivity.class);
				intent.putExtra("key", "today_created");
				break;
			case R.id.ll_orders3:
				intent = new Intent(getActivity(), ReportOrderActivity.class);
				intent.putExtra("key", "week_delay");
				break;
			case R.id.ll_orders4:
				intent = new Intent(getActivity(), ReportOrderActivity.class);
				intent.putExtra("key", "delay");
				break;
			// Company tabs delegate highlighting to initCompanyAchievement, which picks the tab
			// from the month's name field.
			case R.id.rl_ca_preceding_month:
				initCompanyAchievement(companyAchievementEntity.preceding_month);
				break;
			case R.id.rl_ca_present_month:
				initCompanyAchievement(companyAchievementEntity.present_month);
				break;
			// Gray text and a hidden underline on index 0, with tone text and a visible underline
			// on index 1, mark the preceding month as selected.
			case R.id.rl_sa_preceding_month:
				saMonthViews[0].setTextColor(getResources().getColor(R.color.text_gray));
				saMonthViews[1].setTextColor(getResources().getColor(R.color.main_tone));
				saLineViews[0].setVisibility(View.INVISIBLE);
				saLineViews[1].setVisibility(View.VISIBLE);
				initSaleAchievement(saleAchievementEntity.preceding_month);
				break;
			case R.id.rl_sa_present_month:
				saMonthViews[0].setTextColor(getResources().getColor(R.color.main_tone));
				saMonthViews[1].setTextColor(getResources().getColor(R.color.text_gray));
				saLineViews[0].setVisibility(View.VISIBLE);
				saLineViews[1].setVisibility(View.INVISIBLE);
				initSaleAchievement(saleAchievementEntity.present_month);
				break;
			case R.id.rl_cd_preceding_month:
				cdMonthViews[0].setTextColor(getResources().getColor(R.color.text_gray));
				cdMonthViews[1].setTextColor(getResources().getColor(R.color.main_tone));
				cdLineViews[0].setVisibility(View.INVISIBLE);
				cdLineViews[1].setVisibility(View.VISIBLE);
				initCustomerDeal(customerDealEntity.preceding_month);
				break;
			case R.id.rl_cd_present_month:
				cdMonthViews[0].setTextColor(getResources().getColor(R.color.main_tone));
				cdMonthViews[1].setTextColor(getResources().getColor(R.color.text_gray));
				cdLineViews[0].setVisibility(View.VISIBLE);
				cdLineViews[1].setVisibility(View.INVISIBLE);
				initCustomerDeal(customerDealEntity.present_month);
				break;
		}
		// Only header and row clicks reach startActivity. Month-tab clicks fall through with
		// intent still null.
		if(intent != null){
			startActivity(intent);
		}
	}

	/**
	 * Builds a two-slice ring with an empty label for each slice. Slice 0 is the proportion in
	 * green and slice 1 is the remainder up to 100 in gray. The selection shift is 2
	 * density-independent pixels converted to pixels, for example 480 dpi / 160 * 2 = 6 px.
	 */
	private PieData getPieData(String proportion){
		List<String> xValues = new ArrayList<>();
		xValues.add("");
		xValues.add("");
		ArrayList<Entry> yValues = new ArrayList<>();
		ArrayList<Integer> colors = new ArrayList<>();
		// Caps the value at 100 so the gray slice is never negative. For example, "120" gives
		// slices of 100 and 0, not 120 and -20.
		if(Float.valueOf(proportion) >= 100){
			yValues.add(new Entry(100, 0));
			yValues.add(new Entry(0, 1));
		} else {
			yValues.add(new Entry(Float.valueOf(proportion), 0));
			yValues.add(new Entry(100 - Float.valueOf(proportion), 1));
		}
		// Colors are applied in entry order, so green always belongs to the proportion slice and
		// gray to the remainder.
		colors.add(getResources().getColor(R.color.green));
		colors.add(getResources().getColor(R.color.gray_1));

		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setSliceSpace(0f);// 设置个饼状图之间的距离
		pieDataSet.setColors(colors);


		// 设置选中的饼状图变大距离,(突出某个模块)
		pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160f * 2f);

		PieData pieData = new PieData(xValues, pieDataSet);
		pieData.setValueTextColor(Color.WHITE);//所有字体设为白色
		pieData.setDrawValues(false);//不显示数字
		pieData.setValueTextSize(14);

		return pieData;
	}

	/**
	 * Styles the chart each time data changes and replays a one-second animation on both axes.
	 * Touch and rotation are off, so the ring is display-only.
	 */
	private void showChart(PieChart pieChart, PieData pieData) {
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleColor(getActivity().getResources().getColor(R.color.transparent));
		pieChart.setHoleRadius(110f);// 半径
		pieChart.setTransparentCircleRadius(2f);
		pieChart.setDescription("");
		// An angle of 270 degrees starts the first slice at the top of the ring.
		pieChart.setRotationAngle(270f);// 초기 회전 각도 설정
		pieChart.setRotationEnabled(false);// 드래그에 의해 회전가능한가
		// Values are drawn as percentages of the total. Since the two slices always sum to 100,
		// that matches the raw proportion, though getPieData turns value drawing off.
		pieChart.setUsePercentValues(true);
		pieChart.setData(pieData);
		pieChart.animateXY(1000, 1000);// 애니메이션
		pieChart.setTouchEnabled(false);// 값 반응 이벤트를 줄 것인가
		Legend mLegend = pieChart.getLegend(); // 범례
		mLegend.setEnabled(false);
	}
}
