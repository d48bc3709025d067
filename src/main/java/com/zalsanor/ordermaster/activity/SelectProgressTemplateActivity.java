/*
 * Lets the user pick a progress template from a paged list and hands the pick back through
 * EventBus. init reads the intent extras, sets up the list and adapter, and builds the single
 * response listener. requestDatas then asks either the sample or the order service for page mPage,
 * depending on the isSample extra. Each response either replaces the list (page 1) or appends to
 * it, updates mIsMore from the paging metadata, and toggles the empty view. Tapping a row posts
 * that template and closes the screen.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.OrdersServiceImp;
import com.zalsanor.ordermaster.APIService.SamplesServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.SelectProgressTemplateAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectProgressTemplateActivity extends BaseListActivity
{
	
	
	TopBarView topBarView;
	PullToRefreshListView listView;
	
	private SelectProgressTemplateAdapter adapter;
	private List<ProgressTemplatesEntity> templatesList;
	private SubscriberNextErrorListener<CommonDataEntity<List<ProgressTemplatesEntity>>> nextErrorListener;
	private PullListActivityHandler mHandler;
	private ProgressTemplatesEntity templatesEntity;
	private boolean isSample;
	
	@Override
	public void loadLayout()
	{
		this.setContentView(R.layout.activity_select_progress_template);
	}
	
	@Override
	public void init()
	{
		// Defaults to false, so without the extra the order service is queried.
		isSample = getIntent().getBooleanExtra("isSample",false);
		templatesEntity = (ProgressTemplatesEntity) getIntent().getSerializableExtra("ProgressTemplatesEntity");
		mHandler = new PullListActivityHandler(this, listView);
		//初始化listview
		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(false);
		listView.setScrollLoadEnabled(true);
		listView.setDriverLine();
		adapter = new SelectProgressTemplateAdapter(this);
		// The entity passed in by the caller is handed to the adapter before any data arrives.
		adapter.setTemplatesEntity(templatesEntity);
		listView.setAdapter(adapter);
		listView.doPullRefreshing(true, 50);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProgressTemplatesEntity entity = (ProgressTemplatesEntity) parent.getItemAtPosition(position);//注意得到item的方式
				// Subscribers registered for ProgressTemplatesEntity receive the pick; the
				// activity then closes, so one template is chosen per visit.
				EventBus.getDefault().post(entity);

				finish();
			}
		});

		nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<ProgressTemplatesEntity>>>() {
			@Override
			public void onNext(CommonDataEntity<List<ProgressTemplatesEntity>> o) {
				if (o != null) {
					// Page 1 replaces the list with the response's own list object; later pages
					// append into that same list.
					if (mPage == 1) {
						//下拉刷新
						templatesList = o.object_t;
					} else {
						//上拉加载
						templatesList.addAll(o.object_t);
					}
					PaginateMetaEntity paginate_meta = o.paginate_meta;
					// More pages remain while the current page is below the total: total_pages 3
					// and current_page 2 give 1 > 0, so true; current_page 3 gives 0, so false.
					mIsMore = (paginate_meta.total_pages - paginate_meta.current_page) > 0;
				} else {
					// A null response stops further paging but leaves templatesList as it was.
					mIsMore = false;
				}
				// Makes sure the adapter always receives a non-null list and that the empty view
				// shows when nothing is loaded.
				if (templatesList == null || templatesList.size() == 0) {
					if (templatesList == null) {
						templatesList = new ArrayList<>();
					} else {
						templatesList.clear();
					}
					mHandler.setEmptyViewVisible(View.VISIBLE);
				} else {
					mHandler.setEmptyViewVisible(View.GONE);
				}
				adapter.setList(templatesList);
				// Tells the handler that loading has finished; the error path sends the same
				// message.
				mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
			}

			@Override
			public void onError() {
				// On error the rows already shown are kept, and only the empty view is revealed.
				mHandler.setEmptyViewVisible(View.VISIBLE);
				mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
			}
		};
		
	}
	
	@Override
	public void requestDatas()
	{
		// Both services take the same subscriber and page number; only the back end differs.
		if(isSample){
			SamplesServiceImp.getInstance().chooseProgressTemplate(new NoProgressSubscriber<CommonDataEntity<List<ProgressTemplatesEntity>>>(nextErrorListener, this), mPage);
		
		}else {
			OrdersServiceImp.getInstance().chooseProgressTemplate(new NoProgressSubscriber<CommonDataEntity<List<ProgressTemplatesEntity>>>(nextErrorListener, this), mPage);
		}
	}
	
}
