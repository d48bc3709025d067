/*
 * Runs a form for creating, editing, copying or converting a sample document, with fields built at
 * runtime from the add_samples.json asset inside an ExpScrollView. init picks a server call from
 * the come_from extra. A loaded document goes through detailsListener into initViews, while a new
 * one only gets a default currency and member. Tapping a field reaches onCallBack, which starts a
 * picker activity by field name. The @Subscribe onEvent overloads, one per event payload type,
 * update the held entities, the product and cost lists and the shown totals; they receive events
 * only because loadLayout registers the activity with EventBus. The save button validates the
 * form, gathers field contents and entities into one OrderParamEntity, and calls update or add; on
 * success it posts refresh events and finishes.
 */
package com.zalsanor.ordermaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zalsanor.ordermaster.APIService.PricesServiceImp;
import com.zalsanor.ordermaster.APIService.SamplesServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.DocuCostsAdapter;
import com.zalsanor.ordermaster.adapter.DocuProductAdapter;
import com.zalsanor.ordermaster.adapter.TAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.AssetsUtils;
import com.zalsanor.ordermaster.common.BaseAttachmentActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.expview.ExpAttamentView;
import com.zalsanor.ordermaster.common.expview.ExpDateView;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.common.expview.ExpExpAView;
import com.zalsanor.ordermaster.common.expview.ExpInputView;
import com.zalsanor.ordermaster.common.expview.ExpModelView;
import com.zalsanor.ordermaster.common.expview.ExpMuliInputView;
import com.zalsanor.ordermaster.common.expview.ExpScrollView;
import com.zalsanor.ordermaster.common.expview.OnExpCallbacklistener;
import com.zalsanor.ordermaster.common.expview.ViewBean;
import com.zalsanor.ordermaster.common.view.ActionSheetDialog;
import com.zalsanor.ordermaster.common.view.JsonUtils;
import com.zalsanor.ordermaster.entity.AdditionalCostsEntity;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.entity.CurrencyEntity;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.entity.DocuDetailsInfo;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuInitEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.GidEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.OrderParamEntity;
import com.zalsanor.ordermaster.entity.ProductItemEntity;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;
import com.zalsanor.ordermaster.event.DeleteAdditionalCostsEvent;
import com.zalsanor.ordermaster.event.DeleteProductEvent;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.event.OrderListEvent;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.ScrollToTopEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnExpCallbacklistener so that taps on any field of rootView are routed to onCallBack
 * together with that field's ViewBean.
 */
public class AddSampleActivity_new extends BaseAttachmentActivity implements OnExpCallbacklistener {
    /**
     * Intent extra key for the opening mode. init compares it with "isEdit", "isCopy", "to_price"
     * and "to_sample"; any other value, including a missing extra, opens a blank new document.
     */
    public static final String COME_FROM = "come_from";
    /**
     * Intent extra key for the id of the source document that the edit, copy and conversion calls
     * load, and that updateSample saves back to in edit mode.
     */
    public static final String ITEM_ID = "item_id";
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;

    /**
     * Dynamic form whose child views are looked up by the field-name strings defined in the JSON
     * asset, such as "finishTime", "payType" and "note".
     */
    @BindView(R.id.root_view)
    ExpScrollView rootView;
    /**
     * Product list view found under the field name "prodcut"; its total shows the summed product
     * quantity from calQuantity.
     */
    private ExpExpAView expProduct;
    /**
     * Additional-cost list view found under "premium"; its total shows the signed sum from
     * calCosts.
     */
    private ExpExpAView expCosts;
    /**
     * Shows the grand total from calAmount, with the currency symbol set separately through
     * setSingleText.
     */
    @BindView(R.id.exp_display)
    ExpDisplayView exp_display;

    /**
     * Document returned by the server for edit, copy or conversion; it stays null for a new
     * document. Save reads only its tracking id from it.
     */
    private DocuDetailsInfo orderEntity;
    private ContactEntity contactEntity;
    /**
     * Member entities whose member_id is what save and the pickers read; values loaded from the
     * server have id copied into member_id first.
     */
    private GainMembersEntity approverEntity, salesMembersEntity, headMembersEntity;
    private CurrencyEntity currencyEntity;
    private CustomerEntity customerEntity;
    /**
     * Chosen progress template. Save refuses to continue while it is null, and its has_approve /
     * need_approve flags decide whether an approver is mandatory.
     */
    private ProgressTemplatesEntity templesEntity;
    private SubscriberOnNextListener<HttpResult<GidEntity>> saveListener;
    private SubscriberOnNextListener<DocuDetails_p> detailsListener;

    /**
     * Created eagerly because the product event handlers call productList.size() without a null
     * check; the same list is handed to productAdapter through setList.
     */
    private List<ProductItemEntity> productList = new ArrayList<>();
    private DocuProductAdapter productAdapter;

    /**
     * Stays null until the server returns extra charges or the first AdditionalCostsEntity event
     * creates it, so the readers here check for null before use.
     */
    private List<AdditionalCostsEntity> costsList;
    private DocuCostsAdapter costsAdapter;
    /**
     * Vertical scroll offset saved in onPause and restored in onResume, so the form keeps its
     * position after returning from a picker screen.
     */
    private int scrollPosition;
    private String come_form,itemId;
    /**
     * Holds the last grand total computed by calAmount.
     */
    private double totalAmount = 0;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_price_new);
        // Registering here is what lets the @Subscribe onEvent methods below receive selections
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        come_form = getIntent().getStringExtra(COME_FROM);
        itemId = getIntent().getStringExtra(ITEM_ID);
        // The field definitions come from this asset, so every field-name string used in this
        // class must match a name in add_samples.json.
        String json = AssetsUtils.readJson("add_samples.json",this);
        ArrayList<ViewBean> viewBeanArrayList = JsonUtils.json2List(json);
        // Builds the field views; each later findView or setSelectContent call depends on this
        // having run first.
        rootView.setCustomView(this,viewBeanArrayList);
        rootView.setOnExpCallbacklistener(this);

        ExpDateView expDateView = (ExpDateView) rootView.findView("finishTime");
        // Starts the delivery date empty; initViews overwrites it when a loaded document has a
        // delivery_date.
        expDateView.setContent("");

        exp_display.setLable("打样金额：");
        exp_display.setContentColor(R.color.main_tone);
        // Starts at zero until product or cost data arrives and calAmount replaces it.
        exp_display.setContent("0.00");

        expProduct = (ExpExpAView) rootView.findView("prodcut");//产品清单
        productAdapter = new DocuProductAdapter(this);
        expProduct.setExpAdapter(productAdapter);
        // Tapping a listed product reopens AddProductActivity in editable mode for that product
        // id, with "Sample" as the operation type.
        productAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<ProductItemEntity>() {
            @Override
            public void onItemClick(ProductItemEntity productItemEntity, int position) {
                Intent intent = new Intent(AddSampleActivity_new.this, AddProductActivity.class);
                intent.putExtra("prodoct_id", productItemEntity.id);
                intent.putExtra("opreate_type", "Sample");
                intent.putExtra("canedit", true);
                startActivity(intent);
            }
        });

        expCosts = (ExpExpAView) rootView.findView("premium");//附加费用
        costsAdapter = new DocuCostsAdapter(AddSampleActivity_new.this);
        expCosts.setExpAdapter(costsAdapter);
        // Tapping a listed cost opens the cost editor with the whole entity; the
        // AdditionalCostsEntity handler replaces a list entry that has the same extra_charge_id.
        costsAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<AdditionalCostsEntity>() {
            @Override
            public void onItemClick(AdditionalCostsEntity costsBean, int position) {
                Intent intent = new Intent(AddSampleActivity_new.this, AddAdditionalCostsActivity.class);
                intent.putExtra("AdditionalCostsEntity", costsBean);
                startActivity(intent);
            }
        });

        // Shared by the edit, copy and both conversion calls; each response's sample field becomes
        // orderEntity, and initViews then copies it into the form.
        detailsListener = new SubscriberOnNextListener<DocuDetails_p>() {
            @Override
            public void onNext(DocuDetails_p item) {
                orderEntity = item.sample;
                initViews();
            }
        };

        topBarView.setCenterTextView("新建打样单");
        // Mode dispatch. Only the edit and copy branches change the title; both conversion
        // branches keep the new-document title set just above.
        if (TextUtils.equals(come_form, "isEdit")) {
            // 编辑下初始化赋值
            topBarView.setCenterTextView("编辑打样单");
            // Loads the existing sample by itemId; in this mode save later calls updateSample
            // instead of addSample.
            SamplesServiceImp.getInstance().editSample(new ProgressSubscriber<>(detailsListener, this), itemId);
        } else if (TextUtils.equals(come_form, "isCopy")) {
            // 复制下初始化赋值
            topBarView.setCenterTextView("复制打样");
            // Loads a copy of the sample; save then creates a new document through addSample.
            SamplesServiceImp.getInstance().sampleCopy(new ProgressSubscriber<>(detailsListener, this), itemId);
        }  else if (TextUtils.equals(come_form, "to_price")) {
            // 同步报价下初始化赋值
            PricesServiceImp.getInstance().toByType(new ProgressSubscriber<>(detailsListener, this), itemId, "to_sample");
        }  else if (TextUtils.equals(come_form, "to_sample")) {
            // 同步打样下初始化赋值
            SamplesServiceImp.getInstance().toByType(new ProgressSubscriber<>(detailsListener, this), itemId, "to_sample");
        } else {
            // New document: fetches only the defaults, meaning the default currency and the
            // current member, which is used for both the header and the seller field.
            SamplesServiceImp.getInstance().getInitInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<DocuInitEntity>() {
                @Override
                public void onNext(DocuInitEntity item) {
                    // 币种
                    if (item.currency != null) {
                        currencyEntity = item.currency;
                        // Save reads currency_id rather than id, so the server's id is copied into
                        // it before the field is filled.
                        currencyEntity.currency_id = currencyEntity.id;
                        rootView.setSelectContent("coinType", currencyEntity.name_en, currencyEntity.currency_id);
                        exp_display.setSingleText(currencyEntity.symbol);
                    }

                    if (item.current_member != null) {
                        // headMembersEntity and salesMembersEntity end up referring to the same
                        // current_member object, so both member_id assignments write the same
                        // field.
                        headMembersEntity = item.current_member;
                        headMembersEntity.member_id = item.current_member.id;
                        rootView.setSelectContent("header", headMembersEntity.name, headMembersEntity.member_id);
                    }
                    // 负责营业员
                    if (item.current_member != null) {
                        salesMembersEntity = item.current_member;
                        salesMembersEntity.member_id = item.current_member.id;
                        rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
                    }
                }
            }, this));
        }

        // The top-bar back button asks for the same discard confirmation as the hardware back key
        // in onKeyDown.
        topBarView.setLeftCallback(new TopBarView.TopBarLeftCallback() {
            @Override
            public void setLeftOnClickListener() {
                DialogUtils.showDialog(AddSampleActivity_new.this, "确认放弃保存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddSampleActivity_new.this.finish();
                    }
                }, "取消");
            }
        });

        // Wires the save button; it runs after the loading calls above have been started.
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the offset after a 500 ms delay instead of at once; for example, a form left at
        // scrollY 800 scrolls back to 800 half a second after returning.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.scrollTo(0, scrollPosition);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captured here because the picker activities started from onCallBack cover this screen
        // and trigger onPause.
        scrollPosition = rootView.getScrollY();
    }

    @Override
    public void onCallBack(ViewBean viewBean, String content, boolean isSingle) {
        if (TextUtils.equals(viewBean.getFieldName(), "customName")) {
            Intent intent = new Intent(this, SelectCustomerActivity.class);
            intent.putExtra("select",true);
            // Passes the current customer id so the picker can show the existing choice; with no
            // customer yet, only the "select" flag is sent.
            if (customerEntity != null) {
                intent.putExtra("c_id", customerEntity.id);
            }
            startActivity(intent);
        } else if (TextUtils.equals(viewBean.getFieldName(), "coinType")) {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            intent.putExtra("currencyEntity", currencyEntity);
            startActivity(intent);
        } else if (TextUtils.equals(viewBean.getFieldName(), "prodcut")) {
            // The product field offers the options from its JSON definition in an action sheet,
            // through showModelDialog.
            showModelDialog(viewBean.getOptList());
        } else if (TextUtils.equals(viewBean.getFieldName(), "premium")) {
            Intent intent = new Intent(this, AddAdditionalCostsActivity.class);
            startActivity(intent);
        } else if (TextUtils.equals(viewBean.getFieldName(), "contact")) {
            // Contacts are chosen per customer, so without a customer only a short toast is shown
            // and no screen opens.
            if(customerEntity !=null){
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("customerId",customerEntity.id);
                intent.putExtra("contactEntity",contactEntity);
                startActivity(intent);
            }else {
                com.zalsanor.ordermaster.common.T.showShort(this,"请先选择客户");
            }
        } else if (TextUtils.equals(viewBean.getFieldName(), "attachment")) {
            // Points the inherited imagesLayout and addImageView at this attachment view before
            // showActionSheetDialog, so images picked through the base class are added to this
            // form's attachment area.
            ExpAttamentView expAttamentView = (ExpAttamentView) rootView.findView(viewBean.getFieldName());
            imagesLayout = expAttamentView.getLl_images();
            addImageView = expAttamentView.getImageView();
            showActionSheetDialog();
        } else if (TextUtils.equals(viewBean.getFieldName(), "approver")) {
            Intent intent = new Intent(this, SelectApproverActivity.class);
            if (approverEntity != null && approverEntity.member_id != null) {
                intent.putExtra("assignee_id", approverEntity.member_id);
            }
            startActivity(intent);
        } else if (TextUtils.equals(viewBean.getFieldName(), "header")) {
            Intent intent = new Intent(this, SelectAssignActivity.class);
            if (headMembersEntity != null && headMembersEntity.member_id != null) {
                intent.putExtra("assignee_id", headMembersEntity.member_id);
            }
            // Type "0" marks the head-member picker; GainMembersEvent with type "0" fills the
            // header field.
            intent.putExtra("type", "0");
            startActivity(intent);
        } else if (TextUtils.equals(viewBean.getFieldName(), "seller")) {
            Intent intent = new Intent(this, SelectAssignActivity.class);
            if (salesMembersEntity != null && salesMembersEntity.member_id != null) {
                intent.putExtra("assignee_id", salesMembersEntity.member_id);
            }
            // Type "1" marks the seller picker, matching the "1" branch in the GainMembersEvent
            // handler.
            intent.putExtra("type", "1");
            startActivity(intent);
        }
        else if (TextUtils.equals(viewBean.getFieldName(), "schedule")) {
            // In edit mode the progress template is locked, which matches initViews turning off
            // editing of the "schedule" view.
            if (TextUtils.equals(come_form,"isEdit")) return;
            Intent intent = new Intent(this, SelectProgressTemplateActivity.class);
            intent.putExtra("isSample",true);
            if (templesEntity != null) {
                intent.putExtra("ProgressTemplatesEntity", templesEntity);
            }
                startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery: each returned path in "SELECTED_PHOTOS" becomes an
        // attachment. A null data intent skips the whole branch.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String path : result) {
                    dealSelectedImage(new AttachmentEntity(path, 1));
                }
            }
        } else if (requestCode == 2) {
            if (takePhotoTime != 0) {
                // The photo path is rebuilt from takePhotoTime, which the base class records when
                // it starts the camera; zero means no photo was started.
                String path = AppConfig.CAMERA_PIC_PATH + takePhotoTime + ".jpg";
                File file = new File(path);
                long size = 0;
                if (file.exists()) {
                    size = file.length();
                }
                if (size != 0) {
                    dealSelectedImage(new AttachmentEntity(path, 1));
                }
            }
        }
        // Base handling runs after the local attachment handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing at once; returning true consumes the key.
        // Any other key returns false without calling the base implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showDialog(this, "确认放弃保存？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddSampleActivity_new.this.finish();
                }
            }, "取消");
            return true;
        } else {
            return false;
        }
    }

    private void setListener() {
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // First gate: checkEmpty must return true, otherwise save stops without any
                // further message from this method.
                if (!rootView.checkEmpty()) {
                    return;
                }

                if (templesEntity==null) {
                    com.zalsanor.ordermaster.common.T.showShort(AddSampleActivity_new.this,"请选择进度模板");
                    return;
                }

                // An approver is mandatory when the template's has_approve equals "1" or its
                // need_approve flag is set, and also when the chosen approver has an empty
                // member_id.
                if ((TextUtils.equals(templesEntity.has_approve, "1") || templesEntity.need_approve) &&
                        (approverEntity == null || StringUtils.strIsEmpty(approverEntity.member_id))) {
                    com.zalsanor.ordermaster.common.T.showShort(AddSampleActivity_new.this,"请选择审批人");
                    return;
                }

                // inDealCount comes from the base attachment class and counts uploads still
                // running; save waits until it reaches zero.
                if (inDealCount != 0) {
                    com.zalsanor.ordermaster.common.T.showShort(AddSampleActivity_new.this,"还有附件正在上传，请稍后保存");
                } else {
                    OrderParamEntity sampleEntity = new OrderParamEntity();
                    // Carries the loaded document's tracking id into the request only when one
                    // exists; new documents send none.
                    if(orderEntity != null && orderEntity.tracking !=null && !StringUtils.strIsEmpty(orderEntity.tracking.id)) {
                        sampleEntity.tracking_id = orderEntity.tracking.id;
                    }
                    sampleEntity.customer_id = customerEntity.id;
                    sampleEntity.delivery_date = ((ExpDateView) rootView.findView("finishTime")).getContent();
                    sampleEntity.payment_type = ((ExpInputView) rootView.findView("payType")).getContent();
                    sampleEntity.note = ((ExpMuliInputView) rootView.findView("note")).getContent();
                    sampleEntity.progress_template_id = templesEntity == null ? "": templesEntity.progress_template_id;
                    sampleEntity.approver_id = approverEntity == null ? "" : approverEntity.member_id;
                    sampleEntity.currency_id = currencyEntity == null ? "" : currencyEntity.currency_id;

                    // Joins product ids with commas and then drops the trailing one, for example
                    // ids 12 and 15 give "12,15". The non-empty check keeps deleteCharAt from
                    // running on an empty buffer.
                    if (productList != null && !productList.isEmpty()) {
                        StringBuffer productStr = new StringBuffer();
                        for (ProductItemEntity entity : productList) {
                            productStr.append(entity.id).append(",");
                        }
                        productStr.deleteCharAt(productStr.length() - 1);
                        sampleEntity.product_ids = productStr.toString();
                    }

                    if(costsList!=null && !costsList.isEmpty()){
                        // Keys the charges by their index as strings, so three charges become "0",
                        // "1" and "2". Each entry first gets fee_name and fee copied from the name
                        // and value shown in the list.
                        HashMap costsMap = new HashMap<>(costsList.size());
                        for(int i=0; i<costsList.size(); i++){
                            AdditionalCostsEntity entity = costsList.get(i);
                            entity.fee_name = entity.name;
                            entity.fee = entity.value;
                            costsMap.put(i+"", entity);
                        }

                        sampleEntity.extra_charges_attributes = costsMap;
                    }

                    // Starts as an empty string, so the field is sent even when no attachment
                    // qualifies.
                    sampleEntity.attachment_ids = "";

                    if (attachmentList != null && attachmentList.size() > 0) {
                        StringBuffer idsBuilder = new StringBuffer();
                        for (AttachmentEntity attament : attachmentList) {
                            // Only attachments that already have a server id are sent, and each of
                            // those also gets attachment_id set to that id.
                            if(!StringUtils.strIsEmpty(attament.id)) {
                                attament.attachment_id = attament.id;
                                idsBuilder.append(attament.id).append(",");
                            }
                        }
                        // Drops the trailing comma, for example ids 7 and 9 give "7,9"; if no
                        // attachment had an id, the empty default stays.
                        if (!StringUtils.strIsEmpty(idsBuilder.toString())) {
                            sampleEntity.attachment_ids = idsBuilder.substring(0, idsBuilder.length() - 1);
                        }
                    }
                    sampleEntity.contact_id = contactEntity == null ? "" : contactEntity.contact_id;
                    sampleEntity.member_id = headMembersEntity == null ? "" : headMembersEntity.member_id;
                    sampleEntity.saler_id = salesMembersEntity == null ? "" : salesMembersEntity.member_id;

                    // On success the edit mode refreshes the details screen and other modes scroll
                    // the list to the top. Both cases then refresh the order list and the
                    // price-result screen, and close this form.
                    saveListener = new SubscriberOnNextListener<HttpResult<GidEntity>>() {
                        @Override
                        public void onNext(HttpResult<GidEntity> gidEntityHttpResult) {
                            // 编辑时刷新详情数据, 否则通知列表回到顶部
                            if (TextUtils.equals(come_form, "isEdit")) {
                                EventBus.getDefault().post(new RefreshDataEvent(true, DocuDetailsActivity.class.getSimpleName()));
                            } else {
                                EventBus.getDefault().post(new ScrollToTopEvent(true, ScrollToTopEvent.TO_TOP));
                            }

                            EventBus.getDefault().post(new OrderListEvent(true));
                            EventBus.getDefault().post(new RefreshDataEvent(true,TaskPriceResultActivity.class.getSimpleName()));
                            AddSampleActivity_new.this.finish();
                        }
                    };

                    // Only edit mode updates itemId in place; new, copy and conversion modes all
                    // create a document through addSample.
                    if (TextUtils.equals(come_form, "isEdit")) {
                        SamplesServiceImp.getInstance().updateSample(new ProgressSubscriber<>(saveListener,
                                AddSampleActivity_new.this), itemId, sampleEntity);
                    } else {
                        SamplesServiceImp.getInstance().addSample(new ProgressSubscriber<>(saveListener,
                                AddSampleActivity_new.this), sampleEntity);
                    }
                }
            }
        });
    }

    /**
     * Copies the loaded document into the form, field by field and only where the source value is
     * present, and copies each server id into the *_id fields that save and the pickers read.
     */
    private void initViews() {
        if (orderEntity != null) {
            // 设置客户
            if(orderEntity.customer!=null) {
                customerEntity = orderEntity.customer;
                rootView.setSelectContent("customName", customerEntity.name, customerEntity.id);
            }

            if(orderEntity.currency!=null) {
                currencyEntity = orderEntity.currency;
                currencyEntity.currency_id = currencyEntity.id;
                rootView.setSelectContent("coinType", currencyEntity.name_en, currencyEntity.currency_id);
                exp_display.setSingleText(currencyEntity.symbol);
            }

            if (!StringUtils.strIsEmpty(orderEntity.delivery_date)) {
                ExpDateView expDateView = (ExpDateView) rootView.findView("finishTime");
                expDateView.setContent(orderEntity.delivery_date);
            }

            if(!TextUtils.isEmpty(orderEntity.payment_type)){
                ExpInputView expInputView = (ExpInputView) rootView.findView("payType");
                expInputView.setContent(orderEntity.payment_type);
            }
            if (orderEntity.products != null && !orderEntity.products.isEmpty()) {
                // Appends to productList rather than replacing it, so each load adds the loaded
                // products to any already in the list.
                productList.addAll(orderEntity.products);
                productAdapter.setList(productList);
                expProduct.setTotal(calQuantity()); // 计算产品数量
            }

            if(orderEntity.extra_charges!=null && !orderEntity.extra_charges.isEmpty()){
                costsList = orderEntity.extra_charges;
                ExpExpAView expExpAView = (ExpExpAView) rootView.findView("premium");//附加费用
                costsAdapter.setList(costsList);
                // The adapter is set again on the "premium" view after its list is replaced with
                // the server's charges.
                expExpAView.setExpAdapter(costsAdapter);
                // calCosts(false) also fills an empty value and name from fee and fee_name. This
                // must come before calAmount, which reads only value.
                expExpAView.setTotal(calCosts(false)); // 附加费用
            }
            // The grand total is computed only after both the product list and the cost list have
            // been loaded.
            exp_display.setContent(calAmount());

            if(orderEntity.progress_template!=null) {
                templesEntity = orderEntity.progress_template;
                templesEntity.progress_template_id = templesEntity.id;
                ExpModelView expModelView = (ExpModelView) rootView.findView("schedule");
                expModelView.setContent(templesEntity.name, templesEntity.id);
                // The template stays selectable except in edit mode, matching the early return for
                // "schedule" in onCallBack.
                expModelView.setCanEdit(!TextUtils.equals(come_form, "isEdit"));
                // The approver row is shown, and a loaded approver filled in, only when
                // need_approve is set; has_approve is not checked here.
                if (templesEntity.need_approve) {
                    expModelView.showApprover(templesEntity.need_approve, true);
                    if (orderEntity.approver != null) {
                        approverEntity = orderEntity.approver;
                        approverEntity.member_id = approverEntity.id;
                        expModelView.setApproveBase("审批人", orderEntity.approver.name, "");
                    }
                }
            }

            if (orderEntity.contact != null) {
                contactEntity = orderEntity.contact;
                contactEntity.contact_id = orderEntity.contact.id;
                rootView.setSelectContent("contact", contactEntity.name, contactEntity.contact_id);
            }

            if(orderEntity.member!=null) {
                headMembersEntity = orderEntity.member;
                headMembersEntity.member_id = headMembersEntity.id;
                rootView.setSelectContent("header", headMembersEntity.name, headMembersEntity.member_id);
            }

            if(orderEntity.saler!=null) {
                salesMembersEntity = orderEntity.saler;
                salesMembersEntity.member_id = orderEntity.saler.id;
                rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
            }

            if(!StringUtils.strIsEmpty(orderEntity.note)) {
                ExpMuliInputView expMuliInputView = (ExpMuliInputView) rootView.findView("note");
                expMuliInputView.setContent(orderEntity.note);
            }

            if (orderEntity.attachments != null && orderEntity.attachments.size() > 0) {
                ExpAttamentView expAttamentView = (ExpAttamentView) rootView.findView("attachment");
                imagesLayout = expAttamentView.getLl_images();
                addImageView = expAttamentView.getImageView();
                for (AttachmentEntity attachment : orderEntity.attachments) {
                    showImage(attachment);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(CustomerEntity item) {
        if (item != null) {
            customerEntity = item;
            rootView.setSelectContent("customName", item.name, item.id);
            contactEntity = null;
            rootView.setSelectContent("contact", "", "");

        }
    }

    @Subscribe
    public void onEvent(CurrencyEntity item) {
        currencyEntity = item;
        rootView.setSelectContent("coinType", item.name_en, item.id);
        exp_display.setSingleText(currencyEntity.symbol);
    }

    @Subscribe
    public void onEvent(ContactEntity item) {
        if (item != null) {
            contactEntity = item;
            // The contact label is "name(delivery_address)" when an address exists, and just the
            // name otherwise.
            String address =  !StringUtils.strIsEmpty(item.delivery_address)?item.name + "(" + item.delivery_address + ")":item.name;
            rootView.setSelectContent("contact", address, item.contact_id);
        }
    }

    @Subscribe
    public void onEvent(GainMembersEvent event) {
        if (event != null) {
            if (event.getType().equals("0")) {
                headMembersEntity = event.getBean();
                rootView.setSelectContent("header", headMembersEntity.name, headMembersEntity.member_id);
            } else if (event.getType().equals("1")) {
                salesMembersEntity = event.getBean();
                rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
            } else if (event.getType().equals("2")) {
                approverEntity = event.getBean();
                rootView.setModelApprover("schedule",approverEntity.name, approverEntity.member_id);
            }
        }
    }

    @Subscribe
    public void onEvent(ProgressTemplatesEntity templates) {
        // Logs the received template as JSON before applying it.
        Logger.e("csh", "==>" + new Gson().toJson(templates));
        if (templates != null) {
            templesEntity = templates;
            rootView.setModelContent("schedule",templates,true);
            // When the template has has_approve "1", its own approver becomes the selected
            // approver, with member_id copied from id so that the save check passes.
            if(TextUtils.equals(templates.has_approve, "1")){
                templates.approver.member_id = templates.approver.id;
                approverEntity = templates.approver;
            }
        }
    }

    @Subscribe
    public void onEvent(ProductItemEntity ProductEntity) {
        // Replace-or-add by product id: an existing entry with the same id is removed, and break
        // ends the loop at once, so the edited product is appended at the end of the list.
        if (ProductEntity != null) {
            if (productList.size() > 0) {
                for (ProductItemEntity entity : productList) {
                    if (TextUtils.equals(entity.id, ProductEntity.id)) {
                        productList.remove(entity);
                        break;
                    }
                }
            }
            // The adapter is cleared and given the whole list again, then the quantity and the
            // grand total are recomputed from it.
            productAdapter.clear();
            productList.add(ProductEntity);
            productAdapter.setList(productList, true); // 刷新
            expProduct.setTotal(calQuantity()); // 计算产品数量
            exp_display.setContent(calAmount()); // 计算总额
        }
    }

    @Subscribe
    public void onEvent(DeleteProductEvent event) {
        // Deletes the first product whose id matches, then refreshes the list, the quantity and
        // the total; a blank product id is ignored.
        if (event != null && !StringUtils.strIsEmpty(event.getProductId())) {
            if (productList.size() > 0) {
                for (ProductItemEntity entity : productList) {
                    if (TextUtils.equals(entity.id, event.getProductId())) {
                        productList.remove(entity);
                        break;
                    }
                }
            }
            productAdapter.clear();
            productAdapter.setList(productList, true); // 刷新
            expProduct.setTotal(calQuantity()); // 计算产品数量
            exp_display.setContent(calAmount()); // 计算总额
        }
    }

    @Subscribe
    public void onEvent(AdditionalCostsEntity entity) {
        if (entity != null) {
            if (costsList == null) {
                costsList = new ArrayList<>();
            }

            if (costsList.size() > 0) {
                for (AdditionalCostsEntity bean : costsList) {
                    if (TextUtils.equals(bean.extra_charge_id, entity.extra_charge_id)) {
                        costsList.remove(bean);
                        break;
                    }
                }
            }

            costsList.add(entity);
            costsAdapter.clear();
            costsAdapter.setList(costsList, true); // 刷新
            expCosts.setTotal(calCosts(true)); // 计算附加费用
            exp_display.setContent(calAmount()); // 计算总额
        }
    }

    @Subscribe
    public void onEvent(DeleteAdditionalCostsEvent event) {
        if (event != null && event.getCostsBean() != null) {
            if (costsList.size() > 0) {
                for (AdditionalCostsEntity entity : costsList) {
                    if (TextUtils.equals(entity.extra_charge_id, event.getCostsBean().extra_charge_id)) {
                        costsList.remove(entity);
                        break;
                    }
                }
            }
            costsAdapter.clear();
            costsAdapter.setList(costsList, true); // 刷新
            expCosts.setTotal(calCosts(true)); // 计算附加费用
            exp_display.setContent(calAmount()); // 计算总额
        }
    }

    /**
     * 重新计算总金额（附加费用 + 产品金额）
     */
    private String calAmount() {
        // Sums signed charges and product amounts. A value containing "-" has its first character
        // dropped and is subtracted, for example "100" and "-20" with one product of 50.5 give 100
        // - 20 + 50.5 = 130.5.
        double total = 0;

        if(costsList!=null && costsList.size()>0) {
            for (int i = 0; i < costsList.size(); i++) {
                AdditionalCostsEntity costsEntity = costsList.get(i);
                if (costsEntity.value.contains("-")) {
                    String content = costsEntity.value.substring(1, costsEntity.value.length());
                    total -= Double.valueOf(content);
                } else {
                    total += Double.valueOf(costsEntity.value);
                }
            }
        }

        if(productList!=null && productList.size()>0) {
            for(ProductItemEntity productEntity: productList){
                total += productEntity.total_amount;
            }
        }

        // Kept in a field as well as returned formatted for the display.
        totalAmount = total;
        return formatAmount(totalAmount);
    }


    /**
     * 计算产品数量
     */
    private String calQuantity() {
        // Parses each product's quantity string as a double and sums them, for example "2" and
        // "3.5" give 5.5, formatted with the same formatter as the amounts.
        double total = 0;
        if(productList!=null && productList.size()>0) {
            for(ProductItemEntity productEntity: productList){
                total += Double.valueOf(productEntity.quantity);
            }
        }
        return formatAmount(total);
    }

    /**
     * 计算附加费用
     */
    private String calCosts(boolean notice) {
        // With notice false, as when server data is loaded, charges with an empty value take value
        // and name from fee and fee_name. The summing then follows the same sign rule as
        // calAmount.
        double total = 0;
        if(costsList!=null && costsList.size()>0) {
            for (int i = 0; i < costsList.size(); i++) {
                AdditionalCostsEntity costsEntity = costsList.get(i);
                if(!notice) {
                    if (TextUtils.isEmpty(costsEntity.value)) {
                        costsEntity.value = costsEntity.fee;
                        costsEntity.name = costsEntity.fee_name;
                    }
                }

                if (costsEntity.value.contains("-")) {
                    String content = costsEntity.value.substring(1, costsEntity.value.length());
                    total -= Double.valueOf(content);
                } else {
                    total += Double.valueOf(costsEntity.value);
                }
            }
        }
        return formatAmount(total);
    }


    private String formatAmount(double amount) {
        // Every amount and quantity shown on this screen goes through this one shared formatter
        // from CommonUtils.
        return CommonUtils.getFormat().format(amount);
    }

    private void showModelDialog(ArrayList<ViewBean.OptBean> optList) {
        // With no options there is nothing to choose, so no dialog is shown.
        if(optList==null || optList.isEmpty()) return;
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true);
        for (ViewBean.OptBean bean : optList){
            actionSheetDialog.addSheetItem(bean.getLableText(), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Item 1 opens the new-product editor and item 2 opens the existing-product
                    // picker, both with "Sample" as the operation type; other indexes do nothing.
                    if (which == 1) {//新建产品
                        Intent intent = new Intent(AddSampleActivity_new.this, AddProductActivity.class);
                        intent.putExtra("opreate_type", "Sample");
                        intent.putExtra("canedit", true);
                        startActivity(intent);
                    } else if (which == 2) {//选择已有产品
                        Intent intent = new Intent(AddSampleActivity_new.this, SelectProductActivity.class);
                        intent.putExtra("opreate_type", "Sample");
                        startActivity(intent);
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

}
