/*
 * Shows the product lines of one sample or price document identified by the intent's "gid", with a
 * toggle that shows or hides each line's specs in the list. init reads the intent and titles the
 * bar from "type". It sets the list to load only by scrolling, adds a vertical header container,
 * and asks TrackingsServiceImp for the document details under "samples" or "prices". When
 * nextErrorListener receives a page, it fills the adapter with product rows and with attachment
 * entries built from each row's file path, then signals PULL_TO_REFRESH_COMPLETE to the
 * PullListActivityHandler. The activity registers on the default EventBus in loadLayout and
 * unregisters in onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ProductSpecsAdapter;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProductDetailEntity;
import com.zalsanor.ordermaster.entity.ProductSpecsEntity;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SamplePriceInfoActivity extends BaseListActivity {

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.pull_list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_show_or_hidden_specs)
    TextView showOrHiddenSpecsView;

    /**
     * Vertical container installed as the list's header view in init; each non-empty page adds one
     * more total-price line to it.
     */
    private LinearLayout rootLayout;
    private String gid, type;
    private PullListActivityHandler mHandler;
    private List<ProductDetailEntity> entityList;
    private ProductSpecsAdapter adapter;
    private SubscriberNextErrorListener<ProductSpecsEntity> nextErrorListener;
    private SubscriberOnNextListener<DocuDetails_p> nextListener;
    /**
     * Starts false, so specs are hidden until the toggle is first tapped; init passes this
     * starting value to the adapter.
     */
    private boolean showSpecs;
    private List<AttachmentEntity> attachments;
    private String objectId;
    private String retry_index;


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_sample_price_info);
        // Registering here needs the @Subscribe onEvent method below, because greenrobot EventBus
        // rejects a subscriber class that has no subscribe methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        // The "type" extra must be present, since it is dereferenced below without a null check;
        // "gid" identifies the document sent with the details request.
        retry_index = getIntent().getStringExtra("retry_index");
        gid = getIntent().getStringExtra("gid");
        type = getIntent().getStringExtra("type");
        topBarView.setRightDisabled();
        // Matching ignores case, so "sample" and "SAMPLE" both give the sample title; any other
        // value leaves the title untouched.
        if (type.equalsIgnoreCase("Sample")) {
            topBarView.setCenterTextView("打样详情");
        } else if (type.equalsIgnoreCase("Price")) {
            topBarView.setCenterTextView("报价详情");
        }
        mHandler = new PullListActivityHandler(this, listView);
        mHandler.setEmptyViewContent("暂无产品明细");
        // Pull-down refresh and pull-up load are off, leaving scroll loading as the only way to
        // ask for more rows.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new ProductSpecsAdapter(this);
        adapter.setStage("order");
        listView.setAdapter(adapter);
        adapter.setShowSpecs(showSpecs);
        rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The header goes on the inner ListView returned by getRefreshableView, so it scrolls
        // above the product rows.
        listView.getRefreshableView().addHeaderView(rootLayout);
        nextErrorListener = new SubscriberNextErrorListener<ProductSpecsEntity>() {
            @Override
            public void onNext(final ProductSpecsEntity productDetailEntity) {
                if (productDetailEntity != null) {
                    // Page 1 replaces the list and later pages append to it, so entityList must
                    // already hold page 1 before a later page arrives.
                    if (mPage == 1) {
                        entityList = productDetailEntity.object_t;
                    } else {
                        entityList.addAll(productDetailEntity.object_t);
                    }
                    PaginateMetaEntity meta = productDetailEntity.paginate_meta;
                    // More pages remain while total_pages exceeds current_page: 3 and 2 give true,
                    // 3 and 3 give false.
                    mIsMore = meta.total_pages - meta.current_page > 0;
                } else {
                    mIsMore = false;
                }
                // An empty result is swapped for a fresh list, so the adapter and the loop below
                // never see null; only a non-empty result adds a total-price line to the header.
                if (entityList == null || entityList.size() == 0) {
                    entityList = new ArrayList<>();
                } else {
                    HeaderTextView headerTextView = new HeaderTextView(SamplePriceInfoActivity.this);
                    headerTextView.setText("产品合计：" + productDetailEntity.total_price);
                    rootLayout.addView(headerTextView);
                }
                adapter.setList(entityList);
                // Build attachment entries from each product's file path
                attachments = new ArrayList<>();
                for (ProductDetailEntity productDetailEntity1 : entityList) {
                    AttachmentEntity attachment = new AttachmentEntity();
                    // Rows with an empty file path get no attachment, so attachments can be
                    // shorter than entityList.
                    if (!StringUtils.strIsEmpty(productDetailEntity1.basic_info.file_path)) {
                        // The name is the text after the last '/', so "img/a/spec.pdf" gives
                        // "spec.pdf"; with no '/', lastIndexOf returns -1 and the whole path is
                        // kept.
                        attachment.name = productDetailEntity1.basic_info.file_path.substring(productDetailEntity1.basic_info.file_path.lastIndexOf("/") + 1);
                        attachment.url = productDetailEntity1.basic_info.file_path;
                        // Paths starting with "https" are used as they are; any other path is
                        // prefixed with IApplication.Base_Image_Url.
                        attachment.url_new = productDetailEntity1.basic_info.file_path.startsWith("https") ? productDetailEntity1.basic_info.file_path : IApplication.Base_Image_Url + productDetailEntity1.basic_info.file_path;
                        attachment.popedom = "1";
                        attachment.is_permission = "0";
                        // The type is the text after the last '.', so "spec.pdf" gives "pdf"; a
                        // name with no dot yields the whole name.
                        attachment.content_type = attachment.name.substring(attachment.name.lastIndexOf(".") + 1);
                        attachments.add(attachment);
                    }
                }
                adapter.setAttachments(attachments);
                // Sent on success and on error alike, so the handler can end the loading state
                // either way.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
        nextListener = new SubscriberOnNextListener<DocuDetails_p>() {
            @Override
            public void onNext(DocuDetails_p return_new) {

            }
        };
        // The service gets the plural "samples" or "prices"; a type matching neither sends no
        // request.
        if (type.equalsIgnoreCase("sample")) {
            TrackingsServiceImp.getInstance().docuDetailsInfo(new ProgressSubscriber<>(nextListener, this), gid, "samples");
        } else if (type.equalsIgnoreCase("price")) {
            TrackingsServiceImp.getInstance().docuDetailsInfo(new ProgressSubscriber<>(nextListener, this), gid, "prices");
        }
    }

    @OnClick(R.id.ll_show_or_hidden_specs)
    public void showOrHiddenSpecs() {
        // Flips showSpecs and sets the label to the opposite action, so while specs are shown the
        // label offers to hide them.
        if (showSpecs) {
            showSpecs = false;
            showOrHiddenSpecsView.setText("显示产品规格");
        } else {
            showSpecs = true;
            showOrHiddenSpecsView.setText("隐藏产品规格");
        }
        // notifyDataSetChanged makes the visible rows redraw with the new setting.
        adapter.setShowSpecs(showSpecs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDatas() {
    }

    /**
     * Builds one AttachmentEntity per map, in list order; an empty list gives an empty result.
     */
    private List<AttachmentEntity> mapToAttachment(List<Map<String, String>> list) {
        List<AttachmentEntity> entities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entities.add(new AttachmentEntity(list.get(i)));
        }
        return entities;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in loadLayout, so the bus drops its reference to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
    }
}
