/*
 * Lets the user pick one progress task from those fetched for a group id and returns the choice to
 * the caller. init reads the gid and the current ProgressTaskEntity from the launching intent and
 * gives that entity to the adapter. It then asks ActivitiesServiceImp for the task list. The
 * response listener puts an entry with id "-1" and name "无" in front of the results before showing
 * them. Tapping any row, that leading entry included, returns the row under the same extra key
 * with result code 200 and closes the screen.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.ActivitiesServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.RelatedTasksAdapter;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class RelatedTasksActivity extends BaseActivity {

    TopBarView topBarView;
    ScrollListView mScrollListView;
    private RelatedTasksAdapter adapter;
    private String gid;
    private ProgressTaskEntity entity;
    private List<ProgressTaskEntity> progress_tasks;//显示的任务
    private SubscriberOnNextListener<CommonDataEntity<List<ProgressTaskEntity>>> nextListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_related_tasks);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        entity = (ProgressTaskEntity) getIntent().getSerializableExtra("ProgressTaskEntity");
        progress_tasks = (List<ProgressTaskEntity>) getIntent().getSerializableExtra("ProgressTasksEntityList");

        adapter = new RelatedTasksAdapter(this);
        adapter.setEntity(entity);
        mScrollListView.setAdapter(adapter);
        mScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter, so the entity sent back is whatever
                // setList last supplied; position 0 is always the "-1" entry.
                ProgressTaskEntity entity = (ProgressTaskEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("ProgressTaskEntity", entity);
                setResult(200, intent);
                finish();
            }
        });

        // Runs when the task request succeeds. A null object_t still yields a one-row list holding
        // only the "-1" entry, so there is always something to pick. Otherwise that entry is
        // inserted at index 0 of the received list itself.
        nextListener = new SubscriberOnNextListener<CommonDataEntity<List<ProgressTaskEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<ProgressTaskEntity>> t) {
                ProgressTaskEntity entity = new ProgressTaskEntity();
                entity.progress_task_id = "-1";
                entity.name = "无";
                if (t.object_t != null) {
                    t.object_t.add(0, entity);
                    adapter.setList(t.object_t);
                } else {
                    progress_tasks = new ArrayList<ProgressTaskEntity>();
                    progress_tasks.add(entity);
                    adapter.setList(progress_tasks);
                }
            }
        };
        // Fired once from init; nothing in this class requests the list again.
        ActivitiesServiceImp.getInstance().progressTasks(new ProgressSubscriber(nextListener, this), gid);
    }
}
