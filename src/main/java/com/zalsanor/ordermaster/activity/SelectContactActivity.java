/*
 * Shows a customer's contacts as a list that loads more rows on scroll, lets the user pick one,
 * and posts the choice on EventBus. init() sets up the list and top bar and builds the listener
 * that handles each page. requestDatas() fetches the page in the inherited mPage for the customer
 * id taken from the intent, and onNext merges that page into contactList and passes it to the
 * adapter. The top bar's right button opens the add-contact screen and is shown only when a
 * response allows new contacts.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.OrdersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.SelectContactAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.RightChangeEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectContactActivity extends BaseListActivity {

  /**
   * Package-private so the view binding class in this package can assign these fields directly.
   */
  TopBarView topBarView;
  PullToRefreshListView listView;
  private SelectContactAdapter adapter;
  private ContactEntity contactEntity;
  private List<ContactEntity> contactList;
  private SubscriberNextErrorListener<CommonDataEntity<List<ContactEntity>>> nextErrorListener;
  private PullListActivityHandler mHandler;
  private String customerId;

  @Override
  public void loadLayout() {
    setContentView(R.layout.activity_select_taking_delivery_person);
    // Pairs with the unregister in onDestroy; both @Subscribe handlers below need this
    // registration.
    EventBus.getDefault().register(this);
  }

  @Override
  public void init() {
    contactEntity = (ContactEntity) getIntent().getSerializableExtra("contactEntity");
    customerId = getIntent().getStringExtra("customerId");
    topBarView.setRightTextViewVisibility(View.GONE);
    // The add button starts hidden and disabled until a response's can_new flag turns it on.
    topBarView.setRightTextViewEnabled(false);
    mHandler = new PullListActivityHandler(this, listView);
    mHandler.setEmptyViewContent("还没有任何联系人");
    // Pull gestures are turned off, so more pages load only through scroll loading.
    listView.setPullRefreshEnabled(false);
    listView.setPullLoadEnabled(false);
    listView.setScrollLoadEnabled(true);
    listView.setDriverLine();
    adapter = new SelectContactAdapter(this);
    adapter.setContactEntity(contactEntity);
    listView.setAdapter(adapter);
    listView.doPullRefreshing(true, 50);
    topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
      @Override
      public void setRightOnClickListener() {
        Intent intent = new Intent(SelectContactActivity.this, AddContactActivity.class);
        intent.putExtra("customerId", customerId);
        startActivity(intent);
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactEntity contactEntity = (ContactEntity) parent.getItemAtPosition(position);
        // The chosen contact is posted as the event itself, and then the screen closes.
        EventBus.getDefault().post(contactEntity);
        finish();
      }
    });
    nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<ContactEntity>>>() {
      @Override
      public void onNext(CommonDataEntity<List<ContactEntity>> bean) {
        if (bean != null) {
          if (bean.can_new) {
            topBarView.setRightTextViewVisibility(View.VISIBLE);
            topBarView.setRightTextViewEnabled(true);
          } else {
            topBarView.setRightTextViewVisibility(View.GONE);
            topBarView.setRightTextViewEnabled(false);
          }
          // Page 1 replaces the list with the response's list, and later pages append to it.
          if (mPage == 1) {
            contactList = bean.object_t;
          } else {
            contactList.addAll(bean.object_t);
          }
          PaginateMetaEntity paginateMetaEntity = bean.paginate_meta;
          // More pages remain while current_page is behind total_pages. With 3 total on page 1 the
          // difference is 2, so mIsMore is true; on page 3 it is 0, so mIsMore is false.
          int i = paginateMetaEntity.total_pages - paginateMetaEntity.current_page;
          mIsMore = i > 0;
        } else {
          // A null response ends paging.
          mIsMore = false;
        }
        if (contactList == null || contactList.size() == 0) {
          if (contactList != null) {
            contactList.clear();
          }
          mHandler.setEmptyViewVisible(View.VISIBLE);
        } else {
          mHandler.setEmptyViewVisible(View.GONE);
        }
        adapter.setList(contactList);
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
      }

      @Override
      public void onError() {
        // A failed request shows the empty view even when earlier pages are already in the list.
        mHandler.setEmptyViewVisible(View.VISIBLE);
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
      }
    };
  }

  @Override
  public void requestDatas() {
    // Uses a subscriber without a progress indicator and hands results to nextErrorListener.
    OrdersServiceImp.getInstance().chooseContact(new NoProgressSubscriber<CommonDataEntity<List<ContactEntity>>>(nextErrorListener, SelectContactActivity.this), customerId, mPage
    );
  }

  @Subscribe
  public void onEvent(RightChangeEvent event) {
    if (event != null && event.isFresh()) {
      // The right icon is enabled only when createCustomerPopedom is non-empty and equals "1".
      if (!StringUtils.strIsEmpty(AppConfig.createCustomerPopedom) && AppConfig.createCustomerPopedom.equals("1")) {
        topBarView.setRightIconEnabled(true);
      } else {
        topBarView.setRightIconEnabled(false);
      }
    }
  }

  @Subscribe
  public void onEvent(FinishActivityEvent event) {
    if (event != null && event.isFinish()) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
