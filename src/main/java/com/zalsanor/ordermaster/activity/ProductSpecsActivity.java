/*
 * Shows a paged list of product details for the gid, stage and object_id passed in the Intent,
 * with a price-total header and a toggle that shows or hides specs. init shows a one-time guide
 * overlay, sets up the list, and creates nextErrorListener. requestDatas fetches page mPage
 * through ProductsServiceImp using that listener. The listener replaces or extends entityList,
 * updates mIsMore and the empty view, rebuilds the image attachments, and tells the handler the
 * load is complete.
 */
package com.zalsanor.ordermaster.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.zalsanor.ordermaster.APIService.ProductsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ProductSpecsAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProductDetailEntity;
import com.zalsanor.ordermaster.entity.ProductSpecsEntity;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecsActivity extends BaseListActivity {

    PullToRefreshListView listView;
    TopBarView topBarView;
    HeaderTextView headerTextView;
    private ProductSpecsAdapter adapter;
    private PullListActivityHandler mHandler;
    private String gid;
    private String stage;
    private String objectId;
    private List<ProductDetailEntity> entityList;
    private boolean showSpecs;
    /**
     * Created once in init and reused by each page request made in requestDatas.
     */
    private SubscriberNextErrorListener<ProductSpecsEntity> nextErrorListener;
    /**
     * Rebuilt from the whole entityList after every page, not only from the newest page.
     */
    private List<AttachmentEntity> attachments;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_product_specs);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        stage = getIntent().getStringExtra("stage");
        objectId = getIntent().getStringExtra("object_id");
        showGuide();

        initListView();
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // The label names the action the next tap performs: "显示规格" (show specs) while
                // specs are hidden.
                if (showSpecs) {
                    showSpecs = false;
                    topBarView.setRightTextView("显示规格");
                } else {
                    showSpecs = true;
                    topBarView.setRightTextView("隐藏规格");
                }
                adapter.setShowSpecs(showSpecs);
                adapter.notifyDataSetChanged();

            }
        });

        nextErrorListener = new SubscriberNextErrorListener<ProductSpecsEntity>() {
            @Override
            public void onNext(ProductSpecsEntity entity) {
                if (entity != null) {
                    headerTextView.setText("产品总计：" + entity.total_price);
                    // Page 1 replaces the list with the response's own list, and later pages
                    // append to it.
                    if (mPage == 1) {
                        entityList = entity.object_t;
                    } else {
                        entityList.addAll(entity.object_t);
                    }
                    PaginateMetaEntity paginateMeta = entity.paginate_meta;
                    // With total_pages 5 and current_page 3 more pages exist; at current_page 5
                    // mIsMore becomes false.
                    mIsMore = paginateMeta.total_pages - paginateMeta.current_page > 0;
                } else {
                    mIsMore = false;
                }

                // Substitutes an empty list so setList and the attachment loop never receive null.
                if (entityList == null || entityList.size() == 0) {
                    entityList = new ArrayList<>();
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }

                adapter.setList(entityList);

                //处理图片
                attachments = new ArrayList<>();
                for (ProductDetailEntity entity1 : entityList) {
                    AttachmentEntity attachment = new AttachmentEntity();
                    // Products without a file_path add no attachment, so attachment positions need
                    // not match list positions. For "a/b/photo.jpg", name is "photo.jpg" and
                    // content_type is "jpg".
                    if (!StringUtils.strIsEmpty(entity1.basic_info.file_path)) {
                        attachment.name = entity1.basic_info.file_path.substring(entity1.basic_info.file_path.lastIndexOf("/") + 1);
                        attachment.url = entity1.basic_info.file_path;
                        attachment.popedom = "1";
                        attachment.is_permission = "0";
                        attachment.content_type = attachment.name.substring(attachment.name.lastIndexOf(".") + 1);

                        attachments.add(attachment);
                    }
                }
                adapter.setAttachments(attachments);

                // Sent on every successful result, including an empty or null one, so the loading
                // state always ends.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // On failure the existing list is kept and the empty view is shown over it.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    private void initListView() {
        mHandler = new PullListActivityHandler(this, listView);
        mHandler.setEmptyViewContent("暂无产品明细");
        // Pull gestures are off and scroll-to-bottom loading is on, so later pages load by
        // scrolling.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();

        adapter = new ProductSpecsAdapter(this);
        // stage must be present in the Intent, because toLowerCase is called on it directly.
        adapter.setStage(stage.toLowerCase());
        listView.setAdapter(adapter);
        adapter.setShowSpecs(showSpecs);
        //自动触发下拉效果
        listView.doPullRefreshing(true, 50);
    }


    @Override
    public void requestDatas() {
        // Passes the current page number, so the listener can tell a first load from an appended
        // page.
        ProductsServiceImp.getInstance().getProductSpecs(new NoProgressSubscriber<ProductSpecsEntity>(nextErrorListener, this),
                gid, mPage, stage, objectId);
    }

    /**
     * 没有代引导界面的时候才显示
     */
    private void showGuide() {
        // The stored flag makes the guide appear only until the user first taps it. The tap
        // removes the overlay and saves the flag as true.
        boolean isGuided = (boolean) SPUtils.get(this, AppConfig.Guide_ProductSpecsActivity, false);

        if (!isGuided) {
            final View guideView = LayoutInflater.from(this).inflate(R.layout.layout_guide_product_specs, null);
            windowManager.addView(guideView, getWindowParams());
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeView(guideView);
                    SPUtils.put(ProductSpecsActivity.this, AppConfig.Guide_ProductSpecsActivity, true);
                }
            });
        }
    }


}
