/*
 * Shows the files found in the download directory given by FileUtils, newest first, and lets the
 * user select and delete them. init reads the directory once, fills DownloadFileAdapter, and then
 * shows either the list with the top-bar edit button or an empty message. setListener wires the
 * edit toggle, the check-all button and the delete button. isEditModel and isCheckedAll mirror the
 * adapter's mode and selection. onEvent updates isCheckedAll from DownloadFileEvent posts on the
 * default EventBus; the activity registers for these in loadLayout and unregisters in onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.DownloadFileAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.event.DownloadFileEvent;
import com.zalsanor.ordermaster.utils.FileUtils;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已下载界面
 */
public class DownloadFileActivity extends BaseListActivity {
    /**
     * These six views carry no annotation here; DownloadFileActivity_ViewBinding assigns them.
     * init and setListener dereference them, so they must be set before either runs.
     */
    TopBarView topBarView;
    HeaderTextView headerTextView;
    PullToRefreshListView listView;
    LinearLayout editRelativeLayout;
    TextView checkAllTextView;
    TextView deleteTextView;

    private PullListActivityHandler mHandler;
    private DownloadFileAdapter adapter;
    // 是否是编辑模式
    private boolean isEditModel;
    // 是否已经全选
    private boolean isCheckedAll;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_download_file);
        // Registered at layout time so that onEvent can receive DownloadFileEvent; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        mHandler = new PullListActivityHandler(this, listView);
        // Pull, load and scroll-load are all off because the list is filled from local storage
        // rather than from a request, which is also why requestDatas is empty.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(false);
        listView.setDriverLine();

        adapter = new DownloadFileAdapter(this);
        listView.setAdapter(adapter);

        File downLoadFile = new File(FileUtils.getmDownLoadFile());
        // The list is shown only when the path exists, is a directory and holds at least one
        // entry. In any other case the edit button is hidden and disabled and the empty message is
        // shown instead.
        if (downLoadFile.exists() && downLoadFile.isDirectory() && downLoadFile.listFiles().length > 0) {
            topBarView.setRightTextViewVisibility(View.VISIBLE);
            topBarView.setRightTextViewEnabled(true);
            headerTextView.setText("共" + downLoadFile.listFiles().length + "个文件");
            File[] files = downLoadFile.listFiles();
            // Orders newest first. With lastModified 200 for o2 and 100 for o1, diff is 100 and
            // the result is 1, so the older file goes after the newer one. Comparing the sign
            // instead of casting diff to int avoids a long overflow flipping the order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    long diff = o2.lastModified() - o1.lastModified();
                    if (diff > 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

                public boolean equals(Object obj) {
                    return true;
                }
            });
            adapter.setList(files);
        } else {
            topBarView.setRightTextViewVisibility(View.GONE);
            topBarView.setRightTextViewEnabled(false);
            mHandler.setEmptyViewContent("亲，没有已下载的文件哦~");
            mHandler.setEmptyViewVisible(View.VISIBLE);
        }
        // Listeners are attached in both branches, so the edit callback exists even while its
        // button is hidden.
        setListener();
    }

    @Override
    public void requestDatas() {

    }

    public void setListener() {
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // Toggling edit mode switches the top-bar title, the button text and the bottom
                // bar together, then passes the new mode to the adapter.
                if (isEditModel) {
                    isEditModel = false;
                    topBarView.setCenterTextView(R.string.downloaded);
                    topBarView.setRightTextView(R.string.topbar_edit);
                    editRelativeLayout.setVisibility(View.GONE);
                } else {
                    isEditModel = true;
                    topBarView.setCenterTextView(R.string.topbar_select_file);
                    topBarView.setRightTextView(R.string.topbar_cancel);
                    editRelativeLayout.setVisibility(View.VISIBLE);
                }
                adapter.setIsEditModel(isEditModel);
            }
        });

        checkAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckedAll) {
                    isCheckedAll = false;
                    checkAllTextView.setText("全选");
                    adapter.cancelCheckAll();
                } else {
                    isCheckedAll = true;
                    checkAllTextView.setText("取消全选");
                    adapter.checkAll();
                }
            }
        });

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted without a confirmation dialog; with no row selected, only a
                // short message is shown.
                if (!adapter.hasDeleteFile()) {
                    T.showShort(DownloadFileActivity.this, "请选择想要删除的文件");
                } else {
                    DialogUtils.showDialog(DownloadFileActivity.this, "删除本地文件:", "确认删除选中的本地文件吗？", "删除",
                            "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The count returned by deleteFiles becomes the displayed file
                                    // total. When it reaches 0, the screen returns to the empty
                                    // state from init: it leaves edit mode and hides the edit
                                    // button and the bottom bar.
                                    int number = adapter.deleteFiles();
                                    headerTextView.setText("共" + number + "个文件");
                                    if (number == 0) {
                                        isEditModel = false;
                                        topBarView.setCenterTextView(R.string.downloaded);
                                        topBarView.setRightTextView(R.string.topbar_edit);
                                        topBarView.setRightTextViewVisibility(View.GONE);
                                        topBarView.setRightTextViewEnabled(false);
                                        mHandler.setEmptyViewVisible(View.VISIBLE);
                                        editRelativeLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            }
        });
    }

    // 更新全选按钮的状态
    @Subscribe
    public void onEvent(DownloadFileEvent event) {
        // Sets the flag and label from the event instead of toggling them, so repeated events with
        // the same value leave the state unchanged. With no thread mode given, EventBus calls this
        // on the posting thread.
        if (event != null) {
            if (event.isCheckedAll()) {
                isCheckedAll = true;
                checkAllTextView.setText("取消全选");
            } else {
                isCheckedAll = false;
                checkAllTextView.setText("全选");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
