/*
 * Shows one tracking record, identified by the gid passed in the intent, as a row of tabs over a
 * ViewPager. It fetches the record's tab info, then builds one UnderLineTabView and one
 * DocuBreifFragment for each tab item, and keeps the tab selection and the page selection in step
 * in both directions. The top bar's right action opens a sheet with share and, when the record
 * allows it, delete. The urgent icon toggles the urgent flag, but only for users with permission.
 * Both actions go through opreateAction and report to onNext, which checks opreate_type to tell
 * which one finished.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ViewPagerFragmentAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.ActionSheetDialog;
import com.zalsanor.ordermaster.common.view.UnderLineTabView;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.SpTabBean;
import com.zalsanor.ordermaster.event.RefreshActivityEvent;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.RightChangeEvent;
import com.zalsanor.ordermaster.fragment.DocuBreifFragment;
import com.zalsanor.ordermaster.model.TabIndicator;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.ViewPagerUtils;
import com.zalsanor.ordermaster.view.ShareDialog;
import com.zalsanor.ordermaster.view.TopBarView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 样板，报价，下单列表
 */
public class DocuBreifActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SubscriberOnNextListener<HttpResult> {

    /**
     * Intent extra key for the record id; init reads it, and every service call and fragment gets
     * it.
     */
    public static final String GID = "gid";
    /**
     * Intent extra key for the text shown as the top bar's left label.
     */
    public static final String BACKNAME = "back_name";


    /**
     * The four view fields are assigned by DocuBreifActivity_ViewBinding and are null until that
     * runs.
     */
    TopBarView topBarView;
    LinearLayout layTabView;
    ImageView ivJiaJi;
    ViewPager viewPager;

    /**
     * 记录当前位置
     */
    private int fragmentPosition = 0;

    private List<Fragment> fragmentList;

    private List<TabIndicator> tabIndicatorList;
    private UnderLineTabView[] tabViews;
    private String gid;

    private SubscriberOnNextListener<SpTabBean> nextListener;
    private String share_url;

    /**
     * Starts from the fetched tab info and is flipped locally after a successful toggle, so the
     * icon and the confirmation text match without a refetch.
     */
    private boolean isUrgented = false;

    /**
     * Permission for the urgent toggle, taken from the fetched tab info; without it a tap on the
     * icon only shows a toast.
     */
    private boolean isPopedom = false;

    /**
     * 0 when idle, 1 while an urgent toggle is pending, 2 while a delete is pending; onNext reads
     * it and then always resets it to 0.
     */
    private int opreate_type = 0;

    /**
     * Decides whether the action sheet offers delete.
     */
    private boolean can_destroy = false;
    /**
     * Last id seen for each tab type; when several tabs share a type the later one wins, and a
     * type with no tab keeps the value it had before.
     */
    private int tabItemorderid;
    private int tabItempriceid;
    private int tabItemsampleid;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_sample_price_details);
        // Registered here and unregistered in onDestroy, which brackets both @Subscribe handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

        // init also runs again on RefreshActivityEvent, so it rereads the intent and refetches
        // everything.
        gid = getIntent().getStringExtra(GID);
        String back_name = getIntent().getStringExtra(BACKNAME);

        topBarView.setLeftText(back_name);
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                showModelDialog();
            }
        });

        nextListener = new SubscriberOnNextListener<SpTabBean>() {
            @Override
            public void onNext(SpTabBean spTabBean) {
                can_destroy = spTabBean.can_destroy;
                initViewPager(spTabBean);
            }
        };

        // initViewPager runs only when this request delivers a result through nextListener.
        TrackingsServiceImp.getInstance().spTabInfo(new ProgressSubscriber<SpTabBean>(nextListener, this), gid);
    }

    @Subscribe
    public void onEvent(RefreshActivityEvent event) {
        Log.e("tag", "11111111111111111111111111111");
        // Re-runs the whole load, which rebuilds the tab row, the fragments and the adapter.
        init();
    }

    private void initViewPager(SpTabBean spTabBean) {

        share_url = spTabBean.share_url;
        isPopedom = spTabBean.popedom;
        isUrgented = spTabBean.urgented;

        ivJiaJi.setImageResource(spTabBean.urgented ? R.drawable.alert_1 : R.drawable.alert_0);
        ivJiaJi.setOnClickListener(this);

        // With no tab items, the tab row, fragmentList and tabIndicatorList keep their earlier
        // values, which are null on the first load, and the adapter below is built from them.
        if (spTabBean.trackable_ids != null && !spTabBean.trackable_ids.isEmpty()) {
            int tabCount = spTabBean.trackable_ids.size();

            fragmentList = new ArrayList<>(tabCount);
            idList = new ArrayList<>(tabCount);
            tabViews = new UnderLineTabView[tabCount];
            // Clears the old tabs so a reload does not append a second set.
            layTabView.removeAllViews();
            for (int i = 0; i < spTabBean.trackable_ids.size(); i++) {
                SpTabBean.TabItem tabItem = spTabBean.trackable_ids.get(i);

                UnderLineTabView underLineTabView = new UnderLineTabView(this);
                // The tab's index is stored as its tag so onClick can parse it back into a page
                // position.
                underLineTabView.setTag(i);
                underLineTabView.setOnClickListener(this);
                underLineTabView.setLableText(tabItem);
                tabViews[i] = underLineTabView;
                layTabView.addView(underLineTabView);

                if (tabItem.type.equals("price")) {
                    tabItempriceid = tabItem.id;
                } else if (tabItem.type.equals("sample")) {
                    tabItemsampleid = tabItem.id;
                } else if (tabItem.type.equals("order")) {
                    tabItemorderid = tabItem.id;
                }
                Log.e("tag", "tabItem.id=====================" + String.valueOf(tabItem.id));
                // Each page gets its tab id as a string, its type and the record gid.
                fragmentList.add(DocuBreifFragment.newInstance(String.valueOf(tabItem.id), tabItem.type, gid));
            }

            //限制缓存页面数
            viewPager.setOffscreenPageLimit(tabCount);

            //初始化tab数据
            tabIndicatorList = ViewPagerUtils.getTabIndicator(tabCount);
            tabViews[0].performClick();//对于keyboard和d-pad事件模拟onClick响应,默认会调用onClick(View)方法
            tabViews[0].setSelected(true);
        }

        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), tabIndicatorList, fragmentList);
        // Detaching first drops the pages of the previous adapter before the rebuilt fragment list
        // is attached.
        viewPager.setAdapter(null);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private ArrayList<Integer> idList;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;


    @Override
    public void onClick(View view) {
        // Tabs are recognised by their class and the urgent icon by its id; other views are
        // ignored.
        if (view instanceof UnderLineTabView) {
            // The tag set in initViewPager is an Integer, for example 2, which gives page position
            // 2.
            fragmentPosition = Integer.parseInt(view.getTag().toString());
            ViewPagerUtils.changeUpderLineTab(fragmentPosition, tabViews);
            // No smooth scroll; onPageSelected also fires and re-applies the same underline.
            viewPager.setCurrentItem(fragmentPosition, false);
        } else if (view.getId() == R.id.ivJiaJi) {
            if (isPopedom) {
                // Set now so that opreateAction, which runs only if the dialog is confirmed, picks
                // the urgent call.
                opreate_type = 1;
                DialogUtils.showDialog(this, isUrgented ? "请确认是否撤销该加急跟单" : "请确认是否将该跟单设置为加急跟单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        opreateAction();
                    }
                }, "取消");
            } else {
                T.showShort(this, "你没有权限操作此功能哦~");
            }
        }
    }

    /**
     * 操作执行
     */
    private void opreateAction() {
        //加急
        if (opreate_type == 1) {
            // The last argument is the target state: 1 sets urgent when the record is not urgent
            // now, 0 clears it.
            TrackingsServiceImp.getInstance().addJiajiActionTrackings(new ProgressSubscriber<HttpResult>(this, this), gid, !isUrgented ? 1 : 0);
        } else if (opreate_type == 2) {
            TrackingsServiceImp.getInstance().deleteTrackings(new ProgressSubscriber<HttpResult>(this, this), gid);
        }
    }

    @Override
    public void onNext(HttpResult result) {
        // Only code "0" counts as success; the RefreshDataEvent, tagged with this class name,
        // tells other subscribers to reload.
        if (result.code.equals("0")) {
            EventBus.getDefault().post(new RefreshDataEvent(true, DocuBreifActivity.class.getSimpleName()));
            if (opreate_type == 1) {
                // Flips the local flag to match the change that just succeeded.
                isUrgented = isUrgented ? false : true;
                ivJiaJi.setImageResource(isUrgented ? R.drawable.alert_1 : R.drawable.alert_0);
            } else if (opreate_type == 2) {
                // After a delete the record is gone, so the screen closes.
                finish();
            }
        }
        // Reset whether or not the call succeeded, so a later result is not mistaken for this
        // action.
        opreate_type = 0;

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }


    @Override
    public void onPageSelected(int position) {
        // Covers swipes, so the underline follows the page.
        fragmentPosition = position;
        ViewPagerUtils.changeUpderLineTab(fragmentPosition, tabViews);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Subscribe
    public void onEvent(RightChangeEvent isFresh) {
        // A createOrderPopedom of "1" shows and enables the right action; any other value hides
        // and disables it.
        if (isFresh != null && isFresh.isFresh()) {
            if (AppConfig.createOrderPopedom.equals("1")) {
                topBarView.setRightTextViewVisibility(View.VISIBLE);
                topBarView.setRightEnabled();
            } else {
                topBarView.setRightTextViewVisibility(View.GONE);
                topBarView.setRightDisabled();
            }
        }
    }

    /**
     * 显示底部模组对话框
     */
    private void showModelDialog() {
        ActionSheetDialog dialog;
        dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        // Delete is offered only when can_destroy came back true in the last load; share is always
        // offered.
        if (can_destroy)
            dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            showTipDialog();
                        }
                    });
        dialog.addSheetItem("分享", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Uses share_url from the last load, which is null until the first load
                        // finishes.
                        new ShareDialog(DocuBreifActivity.this, share_url)
                                .builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .show();
                    }
                });
        dialog.show();
    }

    private void showTipDialog() {
        DialogUtils.showDialog(this, "确定删除该跟单吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set only on confirm, so cancelling this dialog leaves opreate_type unchanged.
                opreate_type = 2;
                opreateAction();
            }
        }, "取消");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share SDK so it can finish share callbacks started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the id stored for "price", "sample" or "order" and -1 for any other type; a known
     * type with no tab returns the field's current value, 0 if never set.
     */
    public int getTabItemid(String type) {
        if (type.equals("price")) {
            return tabItempriceid;
        }else if (type.equals("sample")) {
            return tabItemsampleid;
        }else if (type.equals("order")) {
            return tabItemorderid;
        }
        return -1;
    }

}
