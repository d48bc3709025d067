/*
 * Builds and submits an order form whose fields come from a JSON layout in assets, and handles
 * creating, editing, copying or converting an order from another document. init reads the mode
 * from the intent and either loads an existing document through detailsListener and initViews or
 * asks the server for defaults. Pickers opened from onCallBack send their choices back as EventBus
 * events. The onEvent handlers store those choices in the entity fields and recompute the
 * quantity, cost and amount totals. The save button in setListener checks the entity fields and
 * form contents, builds an OrderParamEntity, then calls the add or update endpoint and announces
 * success through events before finishing.
 */
package com.zalsanor.ordermaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zalsanor.ordermaster.APIService.OrdersServiceImp;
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
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.expview.ExpAttamentView;
import com.zalsanor.ordermaster.common.expview.ExpCalculateView;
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
import com.zalsanor.ordermaster.entity.OrderNumEntity;
import com.zalsanor.ordermaster.entity.OrderParamEntity;
import com.zalsanor.ordermaster.entity.ProductItemEntity;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;
import com.zalsanor.ordermaster.entity.ReceivableTypeEntity;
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
import java.util.Map;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the form's callback target, so every tap on a selectable field arrives in
 * onCallBack keyed by its field name.
 */
public class AddOrderActivity_new extends BaseAttachmentActivity implements OnExpCallbacklistener {

    /**
     * Intent extra key for the mode string that init compares against "isEdit", "isCopy",
     * "to_price" and "to_sample".
     */
    public static final String COME_FROM = "come_from";
    /**
     * Intent extra key for the id of the document to load, edit, copy or convert. The blank-order
     * path does not read it.
     */
    public static final String ITEM_ID = "item_id";
    @BindView(R.id.topBarView)
    TopBarView topBarView;
    @BindView(R.id.exp_display)
    ExpDisplayView exp_display;

    /**
     * Form container built from the asset JSON; the other methods look up its child views by field
     * name with findView.
     */
    @BindView(R.id.rootView)
    ExpScrollView rootView;

    /**
     * Product group view; its total shows the summed product quantity from calQuantity.
     */
    private ExpExpAView expProduct;
    private DocuProductAdapter productAdapter;
    /**
     * Stays null until a loaded order has products or the first ProductItemEntity event arrives.
     * It is the source for the totals and the comma-joined product_ids on save.
     */
    private List<ProductItemEntity> productList;

    /**
     * Additional-cost group view; its total shows calCosts, where a cost whose value contains a
     * minus sign is subtracted.
     */
    private ExpExpAView expCosts;
    private DocuCostsAdapter costsAdapter;
    /**
     * Stays null until loaded or the first AdditionalCostsEntity event. Entries are matched by
     * extra_charge_id when replaced or deleted.
     */
    private List<AdditionalCostsEntity> costsList;

    private CustomerEntity customerEntity;
    private CurrencyEntity currencyEntity;

    /**
     * The approver, head and seller entities each carry member_id, and save reads it. Server data
     * gets it copied from id in the code shown here, while picker events store the bean as
     * delivered.
     */
    private GainMembersEntity approverEntity;
    private GainMembersEntity headMembersEntity;
    private GainMembersEntity salesMembersEntity;

    /**
     * The document loaded through detailsListener. It fills the form in initViews and supplies
     * tracking.id when a price or sample is converted.
     */
    private DocuDetailsInfo orderEntity;
    /**
     * The selected progress template. Save is refused while it is null, and its has_approve or
     * need_approve flag decides whether an approver is required.
     */
    private ProgressTemplatesEntity templesEntity;
    private ContactEntity contactEntity;
    /**
     * Mode string from the COME_FROM extra. Only "isEdit" changes how saving and template
     * selection behave after init.
     */
    private String byType;
    private String itemId;
    /**
     * Last grand total from calAmount, handed to the schedule view so its receivable fields can
     * work against the current amount.
     */
    private double totalAmount = 0.0;
    /**
     * Scroll offset saved in onPause and restored in onResume, so returning from a picker activity
     * keeps the form where it was.
     */
    private int scrollPosition;

    /**
     * Used only in blank mode, to apply the server's default number, currency and member.
     */
    private SubscriberOnNextListener<DocuInitEntity> initListener;
    private SubscriberOnNextListener<HttpResult<GidEntity>> saveListener;
    /**
     * Shared by all four loading modes; it keeps the loaded order and hands it to initViews.
     */
    private SubscriberOnNextListener<DocuDetails_p> detailsListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_price_new);
        // Registration happens before init, so the activity receives events as soon as the form
        // exists. All picker results arrive through this bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        // Both extras may be absent. A null byType matches none of the modes below and starts a
        // blank order.
        byType = getIntent().getStringExtra(COME_FROM);
        itemId = getIntent().getStringExtra(ITEM_ID);
        //解析数据
        ArrayList<ViewBean> mViewList = JsonUtils.json2List(AssetsUtils.readJson("add_order.json", this));
        // Creates the child views described by the JSON. Every later findView call depends on the
        // field names defined there.
        rootView.setCustomView(this, mViewList);
        rootView.setOnExpCallbacklistener(this);
        // Clears whatever date the view starts with, so a new order has no delivery date until the
        // user picks one or initViews loads one.
        ExpDateView expDate = (ExpDateView) rootView.findView("finishTime");
        //交货时间默认为空
        expDate.setContent("");

        //底部显示
        exp_display.setLable("订单金额");
        // The bottom bar starts at 0.00 and is updated from calAmount whenever products or costs
        // change.
        exp_display.setContentColor(R.color.main_tone);
        exp_display.setContent("0.00");
        //产品组
        expProduct = (ExpExpAView) rootView.findView("prodcut");
        // Tapping a listed product reopens it in AddProductActivity by id in editable "Order"
        // mode. The edited product comes back as a ProductItemEntity event.
        productAdapter = new DocuProductAdapter(this);
        expProduct.setExpAdapter(productAdapter);
        productAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<ProductItemEntity>() {
            @Override
            public void onItemClick(ProductItemEntity data, int position) {
                Intent intent = new Intent(AddOrderActivity_new.this, AddProductActivity.class);
                intent.putExtra("prodoct_id", data.id);
                intent.putExtra("opreate_type", "Order");
                intent.putExtra("canedit", true);
                startActivity(intent);
            }
        });

        //附加费用组
        expCosts = (ExpExpAView) rootView.findView("premium");
        // Tapping a cost passes the whole entity to AddAdditionalCostsActivity. The changed cost
        // returns as an AdditionalCostsEntity event and replaces the entry with the same
        // extra_charge_id.
        costsAdapter = new DocuCostsAdapter(this);
        expCosts.setExpAdapter(costsAdapter);
        costsAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<AdditionalCostsEntity>() {
            @Override
            public void onItemClick(AdditionalCostsEntity data, int position) {
                Intent intent = new Intent(AddOrderActivity_new.this, AddAdditionalCostsActivity.class);
                intent.putExtra("AdditionalCostsEntity", data);
                startActivity(intent);
            }
        });

        // Runs once the server responds. Only the order part of the response is kept, and it is
        // applied by initViews.
        detailsListener = new SubscriberOnNextListener<DocuDetails_p>() {
            @Override
            public void onNext(DocuDetails_p docuDetails_p) {
                orderEntity = docuDetails_p.order;
                initViews();
            }
        };

        topBarView.setCenterTextView("新增订单");
        // byType selects the mode. "isEdit" loads the order for update, "isCopy" loads a copy, and
        // "to_price" or "to_sample" convert that document into an order. Any other value starts a
        // blank order with server defaults. All four loading modes fill the form through
        // detailsListener and initViews.
        if (TextUtils.equals("isEdit", byType)) {
            topBarView.setCenterTextView("编辑订单");
            OrdersServiceImp.getInstance().editOrder(new ProgressSubscriber<DocuDetails_p>(detailsListener, this), itemId);
        } else if (TextUtils.equals("isCopy", byType)) {
            topBarView.setCenterTextView("复制订单");
            OrdersServiceImp.getInstance().copyOrder(new ProgressSubscriber<DocuDetails_p>(detailsListener, this), itemId);
        } else if (TextUtils.equals("to_price", byType)) {
            // Converting a price or a sample sends "to_order" as the target type. The returned
            // document is then treated like a loaded order, and save later links it through
            // tracking_id.
            PricesServiceImp.getInstance().toByType(new ProgressSubscriber<DocuDetails_p>(detailsListener, this), itemId, "to_order");
        } else if (TextUtils.equals("to_sample", byType)) {
            SamplesServiceImp.getInstance().toByType(new ProgressSubscriber<DocuDetails_p>(detailsListener, this), itemId, "to_order");
        } else {
            initListener = new SubscriberOnNextListener<DocuInitEntity>() {
                @Override
                public void onNext(DocuInitEntity docuInitEntity) {
                    // When the order number is generated automatically, is_auto is true and the
                    // field is locked. Otherwise it is shown but left editable.
                    OrderNumEntity order_num = docuInitEntity.order_num;
                    if (order_num != null) {
                        ExpInputView exp_orderNum = (ExpInputView) rootView.findView("orderNum");
                        exp_orderNum.setContent(order_num.value);
                        exp_orderNum.setCanEdit(!order_num.is_auto);
                        exp_orderNum.setMEnable(!order_num.is_auto);
                    }
                    CurrencyEntity currency = docuInitEntity.currency;
                    if (currency != null) {
                        currencyEntity = currency;
                        // The save step reads currency_id rather than id, so the server id is
                        // copied into it here.
                        currencyEntity.currency_id = currency.id;
                        rootView.setSelectContent("coinType", currency.name_en, currency.id);
                        exp_display.setSingleText(currencyEntity.symbol);
                    }

                    GainMembersEntity current_member = docuInitEntity.current_member;
                    if (current_member != null) {
                        // In blank mode the current member becomes both head and seller. Both
                        // fields then refer to the same object, so both get member_id set to the
                        // same id.
                        headMembersEntity = current_member;
                        headMembersEntity.member_id = current_member.id;
                        rootView.setSelectContent("header", current_member.name, current_member.id);
                    }
                    if (docuInitEntity.current_member != null) {
                        salesMembersEntity = docuInitEntity.current_member;
                        salesMembersEntity.member_id = docuInitEntity.current_member.id;
                        rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
                    }

                }
            };
            // Blank-order path: fetches the auto number and defaults. No document is loaded, so
            // initViews is not called.
            OrdersServiceImp.getInstance().getAutoNum(new ProgressSubscriber<DocuInitEntity>(initListener, this));
        }
        // The top-bar back button asks for confirmation before leaving, the same as the hardware
        // back key in onKeyDown. Unsaved input is lost once the activity finishes.
        topBarView.setLeftCallback(new TopBarView.TopBarLeftCallback() {
            @Override
            public void setLeftOnClickListener() {
                DialogUtils.showDialog(AddOrderActivity_new.this, "确认放弃保存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, "取消");
            }
        });
        // Attaches the save handler last, after the mode and listeners above are in place.
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the offset saved in onPause after 500 ms. On the first resume scrollPosition is
        // still 0, so the form starts at the top.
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
        // Saved here because each picker is a separate activity, which pauses this one.
        scrollPosition = rootView.getScrollY();
    }

    @Override
    public void onCallBack(ViewBean bean, String result, boolean isEnd) {
        if (TextUtils.equals(bean.getFieldName(), "customName")) {
            Intent intent = new Intent(AddOrderActivity_new.this, SelectCustomerActivity.class);
            intent.putExtra("select", true);
            if (customerEntity != null) {
                // The current customer's id goes along as c_id when one is already chosen.
                intent.putExtra("c_id", customerEntity.id);
            }
            startActivity(intent);
        } else if (TextUtils.equals(bean.getFieldName(), "coinType")) {
            Intent intent = new Intent(AddOrderActivity_new.this, SelectCurrencyActivity.class);
            intent.putExtra("currencyEntity", currencyEntity);
            startActivity(intent);
        } else if (TextUtils.equals(bean.getFieldName(), "prodcut")) {
            //产品按钮
            ArrayList<ViewBean.OptBean> optSheetListBeans = bean.getOptList();
            // Product taps open a sheet built from the field's JSON options. Their positions
            // decide between creating a product and selecting an existing one.
            showModelDialog(optSheetListBeans);
        } else if (TextUtils.equals(bean.getFieldName(), "premium")) {
            //附加费用
            startActivity(new Intent(AddOrderActivity_new.this, AddAdditionalCostsActivity.class));
        } else if (TextUtils.equals(bean.getFieldName(), "contact")) {
            //联系人
            if (customerEntity != null) {
                // Contacts are listed per customer, so a customer must be chosen first.
                // onEvent(CustomerEntity) clears the contact whenever the customer changes.
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("customerId", customerEntity.id);
                intent.putExtra("contactEntity", contactEntity);
                startActivity(intent);
            } else {
                T.showShort(this, "请先选择客户");
            }
        } else if (TextUtils.equals(bean.getFieldName(), "attachment")) {
            // 上传附件
            ExpAttamentView expAttamentView = (ExpAttamentView) rootView.findView(bean.getFieldName());
            // The inherited image container and add button are pointed at this form's attachment
            // view before the action sheet opens, so picked or captured images appear there.
            imagesLayout = expAttamentView.getLl_images();
            addImageView = expAttamentView.getImageView();
            showActionSheetDialog();
        } else if (TextUtils.equals(bean.getFieldName(), "approver")) {
            //审批人
            Intent intent = new Intent(AddOrderActivity_new.this, SelectApproverActivity.class);
            if (approverEntity != null && approverEntity.member_id != null) {
                intent.putExtra("assignee_id", approverEntity.member_id);
            }
            startActivity(intent);
        } else if (TextUtils.equals(bean.getFieldName(), "header")) {
            //负责人
            Intent intent = new Intent(AddOrderActivity_new.this, SelectAssignActivity.class);
            if (headMembersEntity != null && headMembersEntity.member_id != null) {
                intent.putExtra("assignee_id", headMembersEntity.member_id);
            }
            // The type extra tells SelectAssignActivity which role is being picked. The answer
            // comes back in GainMembersEvent with the same type: "0" for head, "1" for seller.
            intent.putExtra("type", "0");
            startActivity(intent);
        } else if (TextUtils.equals(bean.getFieldName(), "seller")) {
            //销售员
            Intent intent = new Intent(AddOrderActivity_new.this, SelectAssignActivity.class);
            if (salesMembersEntity != null && salesMembersEntity.member_id != null) {
                intent.putExtra("assignee_id", salesMembersEntity.member_id);
            }
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (TextUtils.equals(bean.getFieldName(), "schedule")) {
            // In edit mode the template cannot be changed, which matches initViews making the
            // schedule view read-only for "isEdit".
            if (!TextUtils.equals("isEdit", byType)) {
                //进度模板
                Intent intent = new Intent(AddOrderActivity_new.this, SelectProgressTemplateActivity.class);
                if (templesEntity != null) {
                    intent.putExtra("ProgressTemplatesEntity", templesEntity);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择图片
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                //返回已选择的图片数据
                ArrayList<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String path : images) {
                    dealSelectedImage(new AttachmentEntity(path, 1));
                }
            }
            // 上传照相照片
        } else if (requestCode == 2 && takePhotoTime != 0) {
            String fileName = AppConfig.CAMERA_PIC_PATH + takePhotoTime + ".jpg";
            if (new File(fileName).length() != 0) {
                dealSelectedImage(new AttachmentEntity(fileName, 1));
            }
        }
        // The superclass call comes after the local handling, so the base class also sees every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and only finishes after confirmation. Every other key returns
        // false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showDialog(this, "确认放弃保存？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, "取消");
            return true;
        }
        return false;
    }

    private void setListener() {
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // checkEmpty reports false when required form fields are unfilled, and saving
                // stops there. The template, the approver when the template needs approval, and
                // pending attachments are checked next, in that order.
                if (!rootView.checkEmpty()) return;

                if (templesEntity == null) {
                    T.showShort(AddOrderActivity_new.this, "请选择进度模板");
                    return;
                }
                if (templesEntity == null) {
                    T.showShort(AddOrderActivity_new.this, "请选择进度模板");
                    return;
                }
                // An approver is required when has_approve is "1" or need_approve is true. A
                // chosen approver with an empty member_id counts as missing.
                if ((TextUtils.equals(templesEntity.has_approve, "1") || templesEntity.need_approve) && (approverEntity == null || StringUtils.strIsEmpty(approverEntity.member_id))) {
                    T.showShort(AddOrderActivity_new.this, "请选择审批人");
                    return;
                }
                // A non-zero inDealCount, inherited from the base class, blocks saving with a
                // message.
                if (inDealCount != 0) {
                    T.showShort(AddOrderActivity_new.this, "还有附件正在上传，请稍后保存");
                    return;
                }
                // This local shares its name with the loaded-order field, so the field has to be
                // reached through the qualified this below.
                OrderParamEntity orderEntity = new OrderParamEntity();

                // Only conversions send tracking_id, taken from the loaded document's tracking.id,
                // which links the new order to its source.
                if (TextUtils.equals("to_price", byType) || TextUtils.equals("to_sample", byType)) {
                    if (AddOrderActivity_new.this.orderEntity != null)
                        orderEntity.tracking_id = AddOrderActivity_new.this.orderEntity.tracking.id;
                }
                // Missing selections are sent as empty strings, not null, for customer, currency,
                // approver, contact, head and seller.
                orderEntity.customer_id = customerEntity == null ? "" : customerEntity.id;
                orderEntity.currency_id = currencyEntity == null ? "" : currencyEntity.currency_id;
                ExpInputView exp_orderNum = (ExpInputView) rootView.findView("orderNum");
                orderEntity.order_num = exp_orderNum.getContent();
                ExpDateView expCreateDate = (ExpDateView) rootView.findView("createTime");
                orderEntity.billing_date = expCreateDate.getContent();
                ExpDateView expFinishDate = (ExpDateView) rootView.findView("finishTime");
                orderEntity.delivery_date = expFinishDate.getContent();
                ExpInputView expPayType = (ExpInputView) rootView.findView("payType");
                orderEntity.payment_type = expPayType.getContent();
                ExpInputView expDeliveryType = (ExpInputView) rootView.findView("deliveryType");
                orderEntity.delivery_type = expDeliveryType.getContent();

                ExpModelView expModel = (ExpModelView) rootView.findView("schedule");
                orderEntity.progress_template_id = templesEntity == null ? "" : templesEntity.progress_template_id;
                orderEntity.approver_id = approverEntity == null ? "" : approverEntity.member_id;

                // Each receivable amount is keyed by "value_" plus its progress task id. A task id
                // of 7 gives the key "value_7" with the text of its calculate view. The map is
                // sent alongside the order, not inside it.
                Map<ReceivableTypeEntity, ExpCalculateView> mapRTE = expModel.getMapRTE();
                HashMap<String, String> receivable_feesList = new HashMap<>();
                if (mapRTE != null && !mapRTE.isEmpty()) {
                    for (Map.Entry<ReceivableTypeEntity, ExpCalculateView> entry : mapRTE.entrySet()) {
                        receivable_feesList.put("value_" + entry.getKey().progress_task_id, entry.getValue().getContent());
                    }
                }
                ExpMuliInputView exp_note = (ExpMuliInputView) rootView.findView("note");
                orderEntity.note = exp_note.getContent();
                ExpMuliInputView exp_desc = (ExpMuliInputView) rootView.findView("desc");
                orderEntity.clause_service = exp_desc.getContent();
                orderEntity.contact_id = contactEntity != null ? contactEntity.contact_id : "";
                orderEntity.member_id = headMembersEntity != null ? headMembersEntity.member_id : "";
                orderEntity.saler_id = salesMembersEntity != null ? salesMembersEntity.member_id : "";

                // Product ids are joined with commas and the trailing comma is dropped. Ids "a"
                // and "b" give "a,b". With no products, product_ids is left as the default of
                // OrderParamEntity.
                if (productList != null && !productList.isEmpty()) {
                    StringBuffer productBuffer = new StringBuffer();
                    for (ProductItemEntity itemEntity : productList) {
                        productBuffer.append(itemEntity.id);
                        productBuffer.append(",");
                    }
                    orderEntity.product_ids = productBuffer.deleteCharAt(productBuffer.length() - 1).toString();
                }
                orderEntity.attachment_ids = "";

                // Only attachments that already have a server id are included, and each also gets
                // attachment_id set to that id. If none qualify, attachment_ids stays "".
                if (attachmentList != null && attachmentList.size() > 0) {
                    StringBuffer idsBuffer = new StringBuffer();
                    for (AttachmentEntity entity : attachmentList) {
                        if (!StringUtils.strIsEmpty(entity.id)) {
                            entity.attachment_id = entity.id;
                            idsBuffer.append(entity.id);
                            idsBuffer.append(",");
                        }
                    }
                    if (!StringUtils.strIsEmpty(idsBuffer.toString())) {
                        orderEntity.attachment_ids = idsBuffer.
                                substring(0, idsBuffer.length() - 1);
                    }
                }

                // Costs are sent as a map keyed by list index as strings ("0", "1", …). Each entry
                // first copies name and value into fee_name and fee, the fields calCosts reads
                // back from loaded orders.
                if (costsList != null && !costsList.isEmpty()) {
                    HashMap<String, AdditionalCostsEntity> costsMap = new HashMap<>(costsList.size());
                    for (int i = 0; i < costsList.size(); i++) {
                        AdditionalCostsEntity cosTmp = costsList.get(i);
                        cosTmp.fee_name = cosTmp.name;
                        cosTmp.fee = cosTmp.value;
                        costsMap.put(i + "", cosTmp);
                    }
                    orderEntity.extra_charges_attributes = costsMap;
                }
                // On success, an edit refreshes the details screen by class name and a new order
                // scrolls the list to the top. Both then refresh the order list and send a generic
                // refresh before closing.
                saveListener = new SubscriberOnNextListener<HttpResult<GidEntity>>() {
                    @Override
                    public void onNext(HttpResult<GidEntity> gidEntityHttpResult) {
                        if (TextUtils.equals("isEdit", byType)) {
                            EventBus.getDefault().post(new RefreshDataEvent(true, DocuDetailsActivity.class.getName()));
                        } else {
                            EventBus.getDefault().post(new ScrollToTopEvent(true, ScrollToTopEvent.TO_TOP));
                        }
                        EventBus.getDefault().post(new OrderListEvent(true));
                        EventBus.getDefault().post(new RefreshDataEvent(true, ""));
                        finish();
                    }
                };
                // An edit updates the loaded order by itemId. Every other mode, including copy and
                // conversions, creates a new order.
                if (TextUtils.equals("isEdit", byType)) {
                    OrdersServiceImp.getInstance().updateOrder(new ProgressSubscriber<HttpResult<GidEntity>>(
                            saveListener, AddOrderActivity_new.this), itemId, orderEntity, receivable_feesList);
                } else {
                    OrdersServiceImp.getInstance().addOrder(new ProgressSubscriber<HttpResult<GidEntity>>(
                            saveListener, AddOrderActivity_new.this), orderEntity, receivable_feesList);
                }
            }
        });
    }

    /**
     * Copies the loaded document into both the entity fields and the form. The entity fields are
     * what save reads, so a value only shown on screen would not be submitted.
     */
    private void initViews() {
        if (orderEntity != null) {
            if (orderEntity.customer != null) {
                customerEntity = orderEntity.customer;
                rootView.setSelectContent("customName", customerEntity.name, customerEntity.id);
            }
            if (orderEntity.currency != null) {
                currencyEntity = orderEntity.currency;
                // Copied ids (currency_id, progress_template_id, member_id, contact_id) keep
                // loaded data in the same shape as picker results, because save reads only the
                // *_id fields.
                currencyEntity.currency_id = currencyEntity.id;
                rootView.setSelectContent("coinType", currencyEntity.name_en, currencyEntity.currency_id);
                exp_display.setSingleText(currencyEntity.symbol);
            }

            OrderNumEntity order_num = orderEntity.order_num;
            if (order_num != null) {
                ExpInputView exp_orderNum = (ExpInputView) rootView.findView("orderNum");
                exp_orderNum.setContent(order_num.value);
                exp_orderNum.setCanEdit(!order_num.is_auto);
                exp_orderNum.setMEnable(!order_num.is_auto);
            }
            if (!StringUtils.strIsEmpty(orderEntity.billing_date)) {
                ExpDateView expCreateDate = (ExpDateView) rootView.findView("createTime");
                expCreateDate.setContent(orderEntity.billing_date);
            }

            if (!StringUtils.strIsEmpty(orderEntity.delivery_date)) {
                ExpDateView expFinishDate = (ExpDateView) rootView.findView("finishTime");
                expFinishDate.setContent(orderEntity.delivery_date);
            }
            if (!TextUtils.isEmpty(orderEntity.payment_type)) {
                ExpInputView expPayType = (ExpInputView) rootView.findView("payType");
                expPayType.setContent(orderEntity.payment_type);
            }
            if (!TextUtils.isEmpty(orderEntity.delivery_type)) {
                ExpInputView expDeliveryType = (ExpInputView) rootView.findView("deliveryType");
                expDeliveryType.setContent(orderEntity.delivery_type);
            }

            // Products are loaded by reference into productList. Later add and delete events edit
            // this same list.
            if (orderEntity.products != null && !orderEntity.products.isEmpty()) {
                productList = orderEntity.products;
                productAdapter.setList(orderEntity.products);
                expProduct.setTotal(calQuantity());
            }
            // Loaded costs may have only fee and fee_name. calCosts(false) fills empty value and
            // name from them, so it must run before calAmount below, which reads value directly.
            if (orderEntity.extra_charges != null && !orderEntity.extra_charges.isEmpty()) {
                costsList = orderEntity.extra_charges;
                ExpExpAView expCosts = (ExpExpAView) rootView.findView("premium");
                costsAdapter.setList(costsList);
                expCosts.setExpAdapter(costsAdapter);
                expCosts.setTotal(calCosts(false));
            }

            // Runs before the template is applied, so totalAmount already includes loaded products
            // and costs when setReceivableType receives it.
            exp_display.setContent(calAmount());
            if (orderEntity.progress_template != null) {
                templesEntity = orderEntity.progress_template;
                templesEntity.progress_template_id = templesEntity.id;
                //进度模板 收款类型
                ExpModelView expModelView = (ExpModelView) rootView.findView("schedule");
                expModelView.setContent(templesEntity.name, templesEntity.id);
                // The template is locked when editing, matching the schedule branch in onCallBack.
                expModelView.setCanEdit(!TextUtils.equals(byType, "isEdit"));
                // The approver row is shown, and a loaded approver restored, only when the
                // template has need_approve.
                if (templesEntity.need_approve) {
                    expModelView.showApprover(orderEntity.progress_template.need_approve, true);
                    //审批人
                    if (orderEntity.approver != null) {
                        approverEntity = orderEntity.approver;
                        approverEntity.member_id = approverEntity.id;
                        expModelView.setApproveBase("审批人", orderEntity.approver.name, "");
                    }
                }
                if (templesEntity.collections != null && !templesEntity.collections.isEmpty()) {
                    expModelView.setReceivableType(templesEntity.collections, true, totalAmount);
                }
            }
            if (orderEntity.contact != null) {
                contactEntity = orderEntity.contact;
                contactEntity.contact_id = orderEntity.contact.id;
                rootView.setSelectContent("contact", contactEntity.name, contactEntity.contact_id);
            }
            if (orderEntity.member != null) {
                headMembersEntity = orderEntity.member;
                headMembersEntity.member_id = orderEntity.member.id;
                rootView.setSelectContent("header", headMembersEntity.name, headMembersEntity.member_id);
            }

            if (orderEntity.saler != null) {
                salesMembersEntity = orderEntity.saler;
                salesMembersEntity.member_id = orderEntity.saler.id;
                rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
            }
            //附注
            if (!StringUtils.strIsEmpty(orderEntity.note)) {
                ExpMuliInputView expMuliNote = (ExpMuliInputView) rootView.findView("note");
                expMuliNote.setContent(orderEntity.note);
            }

            //条款
            if (!TextUtils.isEmpty(orderEntity.clause_service)) {
                ExpMuliInputView expMuliDesc = (ExpMuliInputView) rootView.findView("desc");
                expMuliDesc.setContent(orderEntity.clause_service);
            }
            // Loaded attachments are shown through the inherited showImage after the container is
            // pointed at this form's attachment view.
            if (orderEntity.attachments != null && orderEntity.attachments.size() > 0) {
                ExpAttamentView expAttamentView = (ExpAttamentView) rootView.findView("attachment");
                imagesLayout = expAttamentView.getLl_images();
                addImageView = expAttamentView.getImageView();
                for (AttachmentEntity entity : orderEntity.attachments) {
                    showImage(entity);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(CustomerEntity customerEntity) {
        if (customerEntity != null) {
            this.customerEntity = customerEntity;
            rootView.setSelectContent("customName", customerEntity.name, customerEntity.id);
            contactEntity = null;
            rootView.setSelectContent("contact", "", "");
        }
    }

    @Subscribe
    public void onEvent(CurrencyEntity currencyEntity) {
        this.currencyEntity = currencyEntity;
        this.currencyEntity.currency_id = this.currencyEntity.id;
        rootView.setSelectContent("coinType", currencyEntity.name_en, currencyEntity.id);
        exp_display.setSingleText(this.currencyEntity.symbol);
    }

    @Subscribe
    public void onEvent(ContactEntity contactEntity) {
        if (contactEntity != null) {
            this.contactEntity = contactEntity;
            // Adds the delivery address in parentheses when one is set. Name "Li" with address
            // "Dock 3" shows as "Li(Dock 3)".
            String content = StringUtils.strIsEmpty(contactEntity.delivery_address) ? contactEntity.name :
                    contactEntity.name + "(" + contactEntity.delivery_address + ")";
            rootView.setSelectContent("contact", content, contactEntity.contact_id);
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
                rootView.setModelApprover("schedule", approverEntity.name, approverEntity.member_id);
            }
        }
    }


    @Subscribe
    public void onEvent(ProgressTemplatesEntity entity) {
        Logger.e("csh", "==>" + new Gson().toJson(entity));
        if (entity != null) {
            this.templesEntity = entity;
            ExpModelView expModelView = (ExpModelView) rootView.findView("schedule");
            rootView.setModelContent("schedule", entity, true);
            // When the template carries approval, its approver becomes the current approver, with
            // member_id copied from id.
            if (TextUtils.equals(entity.has_approve, "1")) {
                entity.approver.member_id = entity.approver.id;
                approverEntity = entity.approver;
            }
            expModelView.setReceivableType(entity.value, true, totalAmount);
        }
    }

    @Subscribe
    public void onEvent(ProductItemEntity entity) {
        Logger.e("csh", "===>" + new Gson().toJson(entity));
        if (entity != null) {
            if (productList == null) productList = new ArrayList<>();
            if (productList.size() > 0) {
                for (ProductItemEntity productTmp : productList) {
                    if (TextUtils.equals(productTmp.id, entity.id)) {
                        productList.remove(productTmp);
                        break;
                    }
                }
            }
            productList.add(entity);
            productAdapter.clear();
            productAdapter.setList(productList, true);
            expProduct.setTotal(calQuantity());
            exp_display.setContent(calAmount());//合计
        }
    }

    @Subscribe
    public void onEvent(DeleteProductEvent event) {
        if (event != null) {
            if (StringUtils.strIsEmpty(event.getProductId())) return;
            if (productList.size() > 0) {
                for (ProductItemEntity productTmp : productList) {
                    if (TextUtils.equals(productTmp.id, event.getProductId())) {
                        productList.remove(productTmp);
                        break;
                    }
                }
            }
            productAdapter.clear();
            productAdapter.setList(productList, true);
            expProduct.setTotal(calQuantity());
            exp_display.setContent(calAmount());//合计
        }
    }

    @Subscribe
    public void onEvent(AdditionalCostsEntity entity) {
        if (entity != null) {
            if (costsList == null) costsList = new ArrayList<>();
            if (costsList.size() > 0) {
                for (AdditionalCostsEntity tmp : costsList) {
                    if (TextUtils.equals(tmp.extra_charge_id, entity.extra_charge_id)) {
                        costsList.remove(tmp);
                        break;
                    }
                }
            }
            costsList.add(entity);
            costsAdapter.clear();
            costsAdapter.setList(costsList, true);
            expCosts.setTotal(calCosts(true));
            exp_display.setContent(calAmount());//合计
        }
    }

    @Subscribe
    public void onEvent(DeleteAdditionalCostsEvent event) {
        if (event != null) {
            if (event.getCostsBean() == null) return;
            if (costsList.size() > 0) {
                for (AdditionalCostsEntity tmp : costsList) {
                    if (TextUtils.equals(tmp.extra_charge_id, event.getCostsBean().extra_charge_id)) {
                        costsList.remove(tmp);
                        break;
                    }
                }
            }
            costsAdapter.clear();
            costsAdapter.setList(costsList, true);
            expCosts.setTotal(calCosts(true));
            exp_display.setContent(calAmount());//合计
        }
    }

    /**
     * Sums costs and product totals into the grand total. A cost value containing a minus sign has
     * its first character dropped and is subtracted. With costs "30" and "-15" and products
     * totalling 100, the result is 115. It also stores totalAmount and pushes it to the schedule
     * view.
     */
    private String calAmount() {
        double all = 0;
        if (costsList != null && costsList.size() > 0) {
            for (int i = 0; i < costsList.size(); i++) {
                AdditionalCostsEntity costsBean = costsList.get(i);
                if (costsBean.value.contains("-")) {
                    String costNum = costsBean.value.substring(1, costsBean.value.length());
                    all -= Double.valueOf(costNum);
                } else {
                    all += Double.valueOf(costsBean.value);
                }
            }
        }
        if (productList != null && productList.size() > 0) {
            for (ProductItemEntity productItemEntity : productList) {
                all += productItemEntity.total_amount;
            }
        }
        totalAmount = all;
        ExpModelView expModelView = (ExpModelView) rootView.findView("schedule");
        expModelView.setTotalAmount(totalAmount);
        return formatAmount(all);
    }

    /**
     * Adds up product quantities, so quantities 2 and 3.5 give 5.5, formatted the same way as
     * amounts.
     */
    private String calQuantity() {
        double all = 0;
        if (productList != null && productList.size() > 0) {
            for (ProductItemEntity productItemEntity : productList) {
                all += productItemEntity.quantity;
            }
        }
        return formatAmount(all);
    }

    //计算附加费用合计
    private String calCosts(boolean editMode) {
        double all = 0;
        if (costsList != null && costsList.size() > 0) {
            for (int i = 0; i < costsList.size(); i++) {
                AdditionalCostsEntity costsBean = costsList.get(i);
                if (!editMode && TextUtils.isEmpty(costsBean.value)) {
                    costsBean.value = costsBean.fee;
                    costsBean.name = costsBean.fee_name;
                }
                if (costsBean.value.contains("-")) {
                    String costNum = costsBean.value.substring(1, costsBean.value.length());
                    all -= Double.valueOf(costNum);
                } else {
                    all += Double.valueOf(costsBean.value);
                }
            }
        }
        return formatAmount(all);
    }

    //格式化数字
    private String formatAmount(double all) {
        // All displayed totals go through the shared formatter from CommonUtils.
        return CommonUtils.getFormat().format(all);
    }

    /**
     * Each option from the field's JSON becomes a sheet item with the same listener. The clicked
     * position decides the action: 1 opens a blank AddProductActivity in "Order" mode, 2 opens
     * SelectProductActivity, and other positions do nothing. Nothing is shown when the field has
     * no options.
     */
    private void showModelDialog(ArrayList<ViewBean.OptBean> optSheetListBeans) {
        if (optSheetListBeans != null && !optSheetListBeans.isEmpty()) {
            ActionSheetDialog setTypeSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
            for (ViewBean.OptBean bean : optSheetListBeans) {
                setTypeSheetDialog.addSheetItem(bean.getLableText(), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (position == 1) {
                            Intent intent = new Intent(AddOrderActivity_new.this, AddProductActivity.class);
                            intent.putExtra("opreate_type", "Order");
                            intent.putExtra("canedit", true);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(AddOrderActivity_new.this, SelectProductActivity.class);
                            intent.putExtra("opreate_type", "Order");
                            startActivity(intent);
                        }
                    }
                });
            }
            setTypeSheetDialog.show();
        }

    }
}
