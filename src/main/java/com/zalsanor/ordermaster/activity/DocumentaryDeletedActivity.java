/*
 * Shows a placeholder screen for a document that has been deleted. The top bar displays the "gid"
 * extra as its title, and the empty-list view is made visible with a deleted message.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.BindView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.view.EmptyViewForList;
import com.zalsanor.ordermaster.view.TopBarView;

public class DocumentaryDeletedActivity extends BaseActivity {
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.empty_view)
    EmptyViewForList emptyView;
    private String gid;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_documentary_deleted);
    }

    @Override
    public void init() {
        // The id is shown only as the title; nothing is requested with it.
        gid = getIntent().getStringExtra("gid");
        topBarView.setCenterTextView(gid);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setContent("该跟单已被删除");
    }
}
