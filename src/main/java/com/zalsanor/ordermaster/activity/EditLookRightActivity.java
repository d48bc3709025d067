/*
 * Lets the user choose who may see an attachment, identified by the AttachmentId intent extra, and
 * saves that choice. requestDatas loads the role list and the current role through
 * ActivitiesServiceImp.accessRights into EditLookRightAdapter. Item clicks edit the is_choose
 * flags on the shared roleBeans list and feed it back to the adapter. The top-bar button reads the
 * adapter's selectedRoleBean and selectedRoleValueBeans and sends them through setAccess,
 * finishing the activity on success.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.ActivitiesServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.EditLookRightAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.AccessRightsEntity;
import com.zalsanor.ordermaster.entity.RoleEntity;
import com.zalsanor.ordermaster.entity.RoleValueEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 编辑可看权限的界面
 */
public class EditLookRightActivity extends BaseListActivity {
    TopBarView topBarView;
    PullToRefreshListView pullToRefreshListView;

    private PullListActivityHandler mHandler;
    private EditLookRightAdapter adapter;
    private List<RoleEntity> roleBeans;
    private String attachmentId;
    private String current_role;
    private SubscriberOnNextListener nextListener;
    private SubscriberNextErrorListener<AccessRightsEntity> nextErrorListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_edit_look_right);
    }

    @Override
    public void init() {
        attachmentId = getIntent().getStringExtra("AttachmentId");
        mHandler = new PullListActivityHandler(this, pullToRefreshListView);
        // Load-more is disabled but pull refresh stays on, and doPullRefreshing starts a refresh
        // as soon as the screen opens.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setDriverLine();

        adapter = new EditLookRightAdapter(this);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.doPullRefreshing(true, 50);
        setListener();
    }

    @Override
    public void requestDatas() {
        // Success and error both send PULL_TO_REFRESH_COMPLETE, so the refresh indicator ends
        // either way. On error, roleBeans keeps its previous value, which is null before the first
        // load.
        nextErrorListener = new SubscriberNextErrorListener<AccessRightsEntity>() {
            @Override
            public void onNext(AccessRightsEntity model) {
                current_role = model.current_role;
                roleBeans = model.object_t;
                adapter.setCurrent_role(current_role);
                adapter.setList(roleBeans);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
        ActivitiesServiceImp.getInstance().accessRights(
                new ProgressSubscriber<>(nextErrorListener, this), attachmentId);
    }

    public void setListener() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row that is already chosen does nothing. Otherwise exactly one row
                // ends with is_choose "1": tapping row 2 marks it and sets rows 0, 1 and all
                // others to "0".
                if (roleBeans.get(position).is_choose.equals("0")) {
                    for (int i = 0; i < roleBeans.size(); i++) {
                        if (i == position) {
                            roleBeans.get(i).is_choose = "1";
                        } else {
                            roleBeans.get(i).is_choose = "0";
                        }
                    }
                    // Tapping row 0 or 1 clears every sub-value of row 2 and replaces the adapter
                    // with a new, collapsed one, discarding whatever state the old instance held;
                    // other rows only expand. This assumes roleBeans is loaded and holds at least
                    // three entries.
                    if (position == 0 || position == 1) {
                        for (int i = 0; i < roleBeans.get(2).value.size(); i++) {
                            roleBeans.get(2).value.get(i).is_choose = "0";
                        }
                        adapter = new EditLookRightAdapter(EditLookRightActivity.this);
                        pullToRefreshListView.setAdapter(adapter);
                        adapter.setIsExpand(false);
                    } else {
                        adapter.setIsExpand(true);
                    }
                    // The new or reused adapter receives the current role and the modified list,
                    // so it redraws from roleBeans.
                    adapter.setCurrent_role(current_role);
                    adapter.setList(roleBeans);
                }
            }
        });

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                RoleEntity selectedRoleBean = adapter.selectedRoleBean;
                List<RoleValueEntity> selectedRoleValueBeans = adapter.selectedRoleValueBeans;
                StringBuffer values = new StringBuffer();
                // Sub-member ids are sent only for the one label checked here, and only when some
                // are selected. They are joined with commas and the trailing comma is removed, so
                // ids 3 and 7 give "3,7," and then "3,7". In every other case values stays empty.
                if (selectedRoleBean.label.equals("部分成员可见") && (selectedRoleValueBeans != null &&
                        selectedRoleValueBeans.size() > 0)) {
                    for (RoleValueEntity entity : selectedRoleValueBeans) {
                        values.append(entity.role_id + ",");
                    }
                    values.deleteCharAt(values.length() - 1);
                }
                nextListener = new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        finish();
                    }
                };
                // The selected role's key and the id string are sent for attachmentId;
                // nextListener closes the screen only after the call succeeds.
                ActivitiesServiceImp.getInstance().setAccess(new ProgressSubscriber
                        (nextListener, EditLookRightActivity.this), attachmentId, selectedRoleBean.key,
                        values.toString());
            }
        });
    }
}
