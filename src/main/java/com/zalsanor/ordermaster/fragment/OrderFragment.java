/*
 * Shows one order's details: it fetches the order's field groups by gid and builds header, text
 * and attachment rows into rootLayout, then pages the order's products into an IRecyclerView. The
 * order response stores objectId and resets mPage to 1 before it calls requestDatas, so the
 * product request runs only after an order response has arrived. The products callback keeps
 * entityList, which the adapter shares, in step with the pages received, and it also updates the
 * total label and the product image list. A RefreshDataEvent aimed at this class runs the order
 * request again, and gid survives recreation through the saved state.
 */
package com.zalsanor.ordermaster.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.zalsanor.ordermaster.APIService.ProductsServiceImp;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.DetailActivity;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.adapter.AttachmentsAdapter;
import com.zalsanor.ordermaster.adapter.ProductSpecsRVAdapter;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.common.ScreenUtils;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.common.view.InformationDisplayView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.DocumentaryFieldInfoEntity;
import com.zalsanor.ordermaster.entity.DocumentaryInfoEntity;
import com.zalsanor.ordermaster.entity.FieldInfoEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProductDetailEntity;
import com.zalsanor.ordermaster.entity.ProductSpecsEntity;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.RecyclerViewFragmentHandler;
import com.zalsanor.ordermaster.view.ScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class OrderFragment extends BaseListFragment {

    /**
     * Filled with the order's field groups; getOrderInfo clears it and rebuilds it on each order
     * response.
     */
    @BindView(R.id.ll_root)
    LinearLayout rootLayout;
    /**
     * Header area above the product list, hidden while entityList is empty.
     */
    @BindView(R.id.rl_product_top)
    RelativeLayout productTopLayout;
    @BindView(R.id.tv_total)
    TextView totalView;
    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;

    /**
     * Created in initRecyclerView; the specs callback calls doComplete on it after success and
     * after error.
     */
    private RecyclerViewFragmentHandler mHandler;
    private SubscriberNextErrorListener<ProductSpecsEntity> specsListener;

    private SubscriberOnNextListener orderListener;
    private ProductSpecsRVAdapter adapter;
    /**
     * This exact list instance is given to the adapter in initRecyclerView, so it is only cleared
     * and appended, never replaced.
     */
    private List<ProductDetailEntity> entityList = new ArrayList<>();
    /**
     * Starts false, so specs begin hidden until showOrHidenSpecs is first called.
     */
    private boolean showSpecs;
    /**
     * Taken from the order response and sent with every product page request.
     */
    private String objectId;
    /**
     * Set once the views are bound; requestDatas sends nothing before then.
     */
    private boolean isPrepared;
    private String gid;

    public OrderFragment() {

    }

    /**
     * When the system recreates the fragment it uses the empty constructor, and gid comes back
     * from the saved state.
     */
    @SuppressLint("ValidFragment")
    public OrderFragment(String gid) {
        this.gid = gid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        // The constructor argument wins; the saved value is read only when the fragment was
        // rebuilt through the empty constructor.
        if (gid == null && savedInstanceState != null) {
            gid = savedInstanceState.getString("gid");
        }
        // Matched by the unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        isPrepared = true;
        specsListener = new SubscriberNextErrorListener<ProductSpecsEntity>() {
            @Override
            public void onNext(ProductSpecsEntity specsEntity) {

                if (specsEntity != null) {
                    totalView.setText("产品合计：" + specsEntity.total_price);
                    // Page 1 replaces the list contents, and later pages append to them.
                    if (mPage == 1) {
                        entityList.clear();
                    }
                    entityList.addAll(specsEntity.object_t);
                    PaginateMetaEntity paginateMeta = specsEntity.paginate_meta;
                    // More pages exist while total_pages is above current_page, for example 3 and
                    // 2 give 1 > 0, so more pages load, while 3 and 3 give 0, so loading stops.
                    mIsMore = (paginateMeta.total_pages - paginateMeta.current_page > 0);
                } else {
                    mIsMore = false;
                }

                if (entityList == null || entityList.size() == 0) {
                    entityList.clear();
                    productTopLayout.setVisibility(View.GONE);
                } else {
                    productTopLayout.setVisibility(View.VISIBLE);
                }

                // The adapter holds entityList itself, so this notify is enough to show the
                // changed rows.
                adapter.notifyDataSetChanged();
                List<AttachmentEntity> attachmentEntityList = new ArrayList<>();
                // Only products with a non-empty file_path give an attachment, so this list can be
                // shorter than entityList.
                for (ProductDetailEntity entity : entityList) {
                    AttachmentEntity attachmentEntity = new AttachmentEntity();
                    if (!StringUtils.strIsEmpty(entity.basic_info.file_path)) {
                        // The name is the text after the last "/", for example "a/b/photo.jpg"
                        // gives "photo.jpg"; a path with no "/" gives lastIndexOf -1, so the whole
                        // path is kept.
                        attachmentEntity.name = entity.basic_info.file_path.substring(entity.basic_info.file_path.lastIndexOf("/") + 1);
                        attachmentEntity.url = entity.basic_info.file_path;
                        String fullUrl;
                        // Only paths starting with "https" are used as full URLs; any other path
                        // gets IApplication.Base_Image_Url put in front.
                        if (entity.basic_info.file_path.startsWith("https")) {
                            fullUrl = entity.basic_info.file_path;
                        } else {
                            fullUrl = IApplication.Base_Image_Url + entity.basic_info.file_path;
                        }
                        attachmentEntity.url_new = fullUrl;
                        attachmentEntity.popedom = "1";
                        attachmentEntity.is_permission = "0";
                        // content_type is the text after the last ".", so "photo.jpg" gives "jpg";
                        // a name with no "." gives the whole name.
                        attachmentEntity.content_type = attachmentEntity.name.substring(attachmentEntity.name.lastIndexOf(".") + 1);
                        attachmentEntityList.add(attachmentEntity);
                    }
                }
                adapter.setAttachments(attachmentEntityList);
                // From here on requestDatas sends no more requests, because its guard needs
                // hasLoadedOnce to be false.
                hasLoadedOnce = true;
                mHandler.doComplete();

            }

            @Override
            public void onError() {
                mHandler.doComplete();
            }
        };
        // The adapter and mHandler must exist before any response reaches specsListener, which
        // uses both.
        initRecyclerView();
        getOrderInfo();
        return view;
    }

    private void getOrderInfo() {
        // Built on the first call only and reused by later refreshes from onEvent.
        if (orderListener == null) {
            orderListener = new SubscriberOnNextListener<DocumentaryInfoEntity>() {
                @Override
                public void onNext(DocumentaryInfoEntity entity) {
                    // Removing the old rows first keeps a refresh from adding a second copy of
                    // every group.
                    rootLayout.removeAllViews();
                    mPage = 1;
                    objectId = entity.object_id;
                    // objectId is set just before this call because the product request sends it.
                    requestDatas();
                    if (entity.object_t != null && entity.object_t.size() > 0) {
                        for (int i = 0; i < entity.object_t.size(); i++) {
                            boolean haveValue = false;
                            final DocumentaryFieldInfoEntity documentaryFieldInfoEntity = entity.object_t.get(i);
                            final HeaderTextView headerTextView = new HeaderTextView(getActivity());
                            headerTextView.setText(documentaryFieldInfoEntity.name);
                            // The header is added before its rows and taken out again at the end
                            // when no row followed it.
                            rootLayout.addView(headerTextView);
                            if (documentaryFieldInfoEntity.value != null && documentaryFieldInfoEntity.value.size() > 0) {
                                for (int j = 0; j < documentaryFieldInfoEntity.value.size(); j++) {
                                    final FieldInfoEntity infoEntity = documentaryFieldInfoEntity.value.get(j);
                                    // An attachments field holds a list of maps, which becomes a
                                    // four-column image grid instead of a text row.
                                    if (infoEntity.key.equals("attachments")) {
                                        if (infoEntity.value != null && ((List) infoEntity.value).size() > 0) {
                                            int padding = DensityUtils.dp2px(getActivity(), 16);
                                            int smallPadding = DensityUtils.dp2px(getActivity(), 8);
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            LinearLayout linearLayout = new LinearLayout(getActivity());
                                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                                            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                                            linearLayout.setPadding(padding, smallPadding, padding, smallPadding);
                                            TextView textView = new TextView(getActivity());
                                            textView.setTextAppearance(getActivity(), R.style.gray_12);
                                            textView.setTextColor(getResources().getColor(R.color.text_gray1));
                                            textView.setText("附件");
                                            linearLayout.addView(textView);
                                            ScrollGridView gridView = new ScrollGridView(getActivity());
                                            gridView.setBackgroundColor(getResources().getColor(R.color.white));
                                            gridView.setNumColumns(4);
                                            gridView.setVerticalSpacing(smallPadding);
                                            gridView.setPadding(0, smallPadding, 0, 0);
                                            linearLayout.addView(gridView, params);
                                            // The list is final so the click listener below can
                                            // pass the whole list and the tapped position to
                                            // ZoomViewPagerActivity.
                                            final List<AttachmentEntity> attachmentEntities = mapToAttachment((List<Map<String, String>>) infoEntity.value);
                                            final AttachmentsAdapter attachmentsAdapter = new AttachmentsAdapter(getActivity());
                                            attachmentsAdapter.setList(attachmentEntities);
                                            attachmentsAdapter.setNotShowName(true);
                                            gridView.setAdapter(attachmentsAdapter);
                                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    //点击图片放大图片
                                                    Intent intent = new Intent(getActivity(), ZoomViewPagerActivity.class);
                                                    intent.putExtra("Attachments", (Serializable) attachmentEntities);
                                                    intent.putExtra("position", position);
                                                    startActivity(intent);
                                                }
                                            });
                                            haveValue = true;
                                            rootLayout.addView(linearLayout, params);
                                        }
                                    } else {
                                        // Concatenating with "" turns a value of any type into
                                        // text before the empty check.
                                        if (!StringUtils.strIsEmpty(infoEntity.value + "")) {
                                            // This key gets no row here; the product total shown
                                            // in totalView comes from the specs response instead.
                                            if (!"product_total_price".equals(infoEntity.key)) {
                                                final InformationDisplayView informationDisplayView = new InformationDisplayView(getActivity());
                                                informationDisplayView.setTitle(infoEntity.name);
                                                informationDisplayView.setContent(infoEntity.value + "");
                                                informationDisplayView.setContentSelectable(true);
                                                haveValue = true;
                                                // Content at least as wide as the screen minus 32 dp
                                                // (converted by DensityUtils.dp2px) gets an arrow,
                                                // and tapping it opens DetailActivity with the
                                                // field's name and full text.
                                                if (informationDisplayView.getContentWidth() >= ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 32)) {
                                                    informationDisplayView.setShowArrow(true);
                                                    informationDisplayView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                            intent.putExtra("detail_title", infoEntity.name);
                                                            intent.putExtra("detail", infoEntity.value + "");
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                                rootLayout.addView(informationDisplayView);
                                            }
                                        }
                                    }
                                }
                            }
                            // A group whose fields were all empty, or only the product total,
                            // keeps no header.
                            if (!haveValue) {
                                rootLayout.removeView(headerTextView);
                            }
                        }
                    }
                }
            };
        }
        // The order request that starts the whole chain: its response rebuilds the rows and then
        // asks for product page mPage.
        TrackingsServiceImp.getInstance().getOrderInfo(new ProgressSubscriber(orderListener, getActivity()), gid);
    }

    @Override
    public void requestDatas() {
        // All four must hold: views bound, fragment visible, nothing loaded yet, and attached to
        // an activity.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {

            ProductsServiceImp.getInstance().getProductSpecs(new NoProgressSubscriber(specsListener, getActivity()), gid, mPage, "order", objectId);
        }
    }

    private void initRecyclerView() {
        mHandler = new RecyclerViewFragmentHandler(this, iRecyclerView);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the field list itself, which the specs callback changes in place.
        adapter = new ProductSpecsRVAdapter(getActivity(), entityList);
        adapter.setStage("order");
        iRecyclerView.setIAdapter(adapter);
    }

    /**
     * Flips showSpecs and returns the label for the opposite action: the show text after hiding
     * and the hide text after showing.
     */
    public String showOrHidenSpecs() {
        String str;
        if (showSpecs) {
            showSpecs = false;
            str = "显示产品规格";
        } else {
            showSpecs = true;
            str = "隐藏产品规格";
        }
        adapter.setShowSpecs(showSpecs);
        adapter.notifyDataSetChanged();

        return str;
    }

    /**
     * Builds one AttachmentEntity per map in the same order; an empty list gives an empty list,
     * and the local entityList hides the field of the same name.
     */
    private List<AttachmentEntity> mapToAttachment(List<Map<String, String>> maps) {
        List<AttachmentEntity> entityList = new ArrayList<>();
        for (int i = 0; i < maps.size(); i++) {
            entityList.add(new AttachmentEntity(maps.get(i)));
        }
        return entityList;
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        if (event == null) return;
        // Only events whose target equals this class's full name trigger a reload.
        if (event.isRefresh() && event.getTarget().equals(this.getClass().getName())) {
            getOrderInfo();
            iRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is rebuilt without its gid argument.
        outState.putString("gid", gid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
