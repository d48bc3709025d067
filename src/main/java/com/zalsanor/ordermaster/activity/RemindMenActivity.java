/*
 * Shows a paged list of members to remind for a group id and lets the user toggle which are
 * selected, starting from a selection passed in by the caller. Tapping a row adds that member, or
 * removes it when a selected member with the same member_id is already present, then hands the
 * selection back to the adapter. The top bar's right button returns the selection under
 * "RemindMenEntityList" with result code 300 and finishes. init and requestDatas both ask
 * ActivitiesServiceImp for the page in mPage, and each response goes to the adapter through
 * setList.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.ActivitiesServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.RemindMensAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.RemindMenEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RemindMenActivity extends BaseListActivity {

    TopBarView topBarView;
    PullToRefreshListView pullToRefreshListView;

    private RemindMensAdapter adapter;
    private SubscriberOnNextListener<CommonDataEntity<List<RemindMenEntity>>> nextListener;

    private String gid;
    /**
     * The same list object is given to the adapter and put into the result intent, so edits made
     * by the click listener are what the caller receives.
     */
    private ArrayList<RemindMenEntity> reminMens;//显示的提醒人

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_remind_tasks);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        reminMens = (ArrayList<RemindMenEntity>) getIntent().getSerializableExtra("RemindMenEntityList");
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent intent = new Intent();
                intent.putExtra("RemindMenEntityList", reminMens);
                setResult(300, intent);
                finish();
            }
        });
        // A caller that sends no list still gets an empty, editable selection, so the toggle loop
        // and the result never see null.
        if(reminMens == null){
            reminMens = new ArrayList<>();
        }
        adapter = new RemindMensAdapter(this);
        adapter.setRemindMens(reminMens);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RemindMenEntity entity = (RemindMenEntity) parent.getItemAtPosition(position);
                boolean isdo = false;
                // Membership is decided by member_id, not by object identity. For example, a
                // member preselected by the caller matches a fetched row carrying the same id.
                for (RemindMenEntity mens : reminMens) {
                    if (mens.member_id.equals(entity.member_id)) {
                        isdo = true;
                        break;
                    }
                }
                if (isdo) {
                    reminMens.remove(entity);
                } else {
                    reminMens.add(entity);
                }

                adapter.setRemindMens(reminMens);
                adapter.notifyDataSetChanged();
            }
        });

        nextListener = new SubscriberOnNextListener<CommonDataEntity<List<RemindMenEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<RemindMenEntity>> t) {
                adapter.setList(t.object_t);
                adapter.notifyDataSetChanged();
            }
        };
        ActivitiesServiceImp.getInstance().remindMenList(new ProgressSubscriber(nextListener, this), gid, mPage);
    }

    /**
     * BaseListActivity hook for later loads; it reuses nextListener, so later responses are
     * handled the same way as the first.
     */
    @Override
    public void requestDatas() {
        ActivitiesServiceImp.getInstance().remindMenList(new ProgressSubscriber(nextListener, this), gid, mPage);
    }
}
