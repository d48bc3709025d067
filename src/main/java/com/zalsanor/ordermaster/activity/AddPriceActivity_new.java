/*
 * Builds a quotation form from the add_price.json layout asset and fills it either with server
 * defaults for a blank quote or with an existing document fetched by item id, chosen by the
 * come_from extra. Field taps open picker screens with startActivity, and the picked entities come
 * back as EventBus events that onEvent handlers store in the entity fields and product and cost
 * lists. Every change to those lists recomputes the quantity and amount totals, and calAmount also
 * records the plain total in totalAmount for saving. The top bar's right button checks required
 * fields and pending uploads, builds an OrderParamEntity from the shared state and sends either an
 * update or a new quote, posting refresh events and finishing on success.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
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
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.expview.ExpAttamentView;
import com.zalsanor.ordermaster.common.expview.ExpDateView;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.common.expview.ExpExpAView;
import com.zalsanor.ordermaster.common.expview.ExpMuliInputView;
import com.zalsanor.ordermaster.common.expview.ExpScrollView;
import com.zalsanor.ordermaster.common.expview.ExpSelectInfoView;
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
import com.zalsanor.ordermaster.event.DeleteAdditionalCostsEvent;
import com.zalsanor.ordermaster.event.DeleteProductEvent;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.event.OrderListEvent;
import com.zalsanor.ordermaster.event.RefreshActivityEvent;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnExpCallbacklistener so that rootView routes taps on its generated fields into
 * onCallBack, which dispatches on the field name.
 */
public class AddPriceActivity_new extends BaseAttachmentActivity implements OnExpCallbacklistener {

    /**
     * Holds the come_from extra; init uses it to pick the load call, and save uses it to choose
     * update or add and whether to send a tracking id.
     */
    private String byType;
    /**
     * Id of the source document for edit, copy and the two conversion modes; it is passed
     * unchanged to the load call and to updatePrice.
     */
    private String itemId;
    TopBarView topBarView;
    ExpScrollView rootView;
    private ExpExpAView expProduct;
    private ExpExpAView expCosts;
    private DocuProductAdapter productAdapter;
    private DocuCostsAdapter costsAdapter;
    /**
     * Stays null until a document with products loads or the first product event arrives; the
     * delete handler reads its size without creating it.
     */
    private List<ProductItemEntity> productList;
    /**
     * Cost entries are matched by extra_charge_id when replaced or deleted, and both calAmount and
     * calCosts parse each entry's value field.
     */
    private List<AdditionalCostsEntity> costsList;
    /**
     * The three member entities carry member_id copied from id when they come from the server,
     * because every form field and save line reads member_id.
     */
    private GainMembersEntity headMembersEntity;
    private GainMembersEntity salesMembersEntity;
    private GainMembersEntity approverEntity;
    private CurrencyEntity currencyEntity;
    private ContactEntity contactEntity;
    private CustomerEntity customerEntity;
    /**
     * Holds the loaded document, or null for a blank quote; save reads its tracking id in the
     * to_price and to_sample modes.
     */
    private DocuDetailsInfo orderEntity;
    /**
     * This is the unformatted plain decimal string of the last calAmount result, for example "130.5".
     * The display gets the formatted value instead.
     */
    private String totalAmount = "0";
    /**
     * Plain decimal string written by calQuantity and sent as total_quantity after
     * removeLastPoint.
     */
    private String totalQuantity = "0";
    /**
     * Rebuilt on every save tap so that its success handler sees the current byType.
     */
    private SubscriberOnNextListener<HttpResult<GidEntity>> saveListener;
    private SubscriberOnNextListener<DocuDetails_p> detailsListener;
    /**
     * Defaults to true and is overwritten by the init response or the loaded document; it controls
     * both the visibility and the required flag of the approver field.
     */
    private boolean need_approve = true;

    /**
     * Intent extra keys read in init; callers must use these exact strings.
     */
    public static final String COME_FROM = "come_from";
    public static final String ITEM_ID = "item_id";
    /**
     * Shows the formatted quote total and, through setSingleText, the selected currency symbol.
     */
    ExpDisplayView exp_display;

    @Override
    public void loadLayout() {
        // Registering here means the onEvent handlers start receiving picker results as soon as
        // the layout is set.
        setContentView(R.layout.activity_add_price_new);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        byType = getIntent().getStringExtra(COME_FROM);
        itemId = getIntent().getStringExtra(ITEM_ID);
        // The form fields come from the asset, so every findView and setSelectContent name in this
        // class, such as "prodcut" and "premium", must match a field name in that JSON.
        ArrayList<ViewBean> rootData = JsonUtils.json2List(AssetsUtils.readJson("add_price.json", AddPriceActivity_new.this));
        rootView.setCustomView(this, rootData);
        rootView.setOnExpCallbacklistener(this);
        ((ExpDateView) rootView.findView("finishTime")).setContent("");

        exp_display.setLable("报价金额");
        exp_display.setContentColor(R.color.main_tone);
        // Shows zero until calAmount runs after a load or a list change.
        exp_display.setContent("0.00");

        // The field name is spelled as in the layout asset; changing it here alone would make
        // findView miss the field.
        expProduct = (ExpExpAView) rootView.findView("prodcut");
        productAdapter = new DocuProductAdapter(this);
        expProduct.setExpAdapter(productAdapter);
        // Tapping a product row opens the product screen in edit mode with that product's id; an
        // entity posted back with the same id replaces the row in onEvent(ProductItemEntity).
        productAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<ProductItemEntity>() {
            @Override
            public void onItemClick(ProductItemEntity values, int index) {
                Intent intent = new Intent(AddPriceActivity_new.this, AddProductActivity.class);
                intent.putExtra("prodoct_id", values.id);
                intent.putExtra("opreate_type", "Price");
                intent.putExtra("canedit", true);
                startActivity(intent);
            }
        });

        expCosts = (ExpExpAView) rootView.findView("premium");
        costsAdapter = new DocuCostsAdapter(this);
        expCosts.setExpAdapter(costsAdapter);
        // Tapping a cost row hands the whole entity to the cost screen; a result posted back with
        // the same extra_charge_id replaces the entry in onEvent(AdditionalCostsEntity).
        costsAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<AdditionalCostsEntity>() {
            @Override
            public void onItemClick(AdditionalCostsEntity values, int index) {
                Intent intent = new Intent(AddPriceActivity_new.this, AddAdditionalCostsActivity.class);
                intent.putExtra("AdditionalCostsEntity", values);
                startActivity(intent);
            }
        });

        // Shared by all four load branches below: the response's price document becomes
        // orderEntity and initViews copies it into the form.
        detailsListener = new SubscriberOnNextListener<DocuDetails_p>() {
            @Override
            public void onNext(DocuDetails_p result) {
                orderEntity = result.price;
                initViews();
            }
        };

        // Every come_from value except the last branch loads an existing document through
        // detailsListener into initViews. A missing or unknown value starts a blank quote that uses
        // the server defaults.
        if (TextUtils.equals(byType, "isEdit")) {
            topBarView.setCenterTextView("编辑报价单");
            PricesServiceImp.getInstance().editPrice(new ProgressSubscriber<>(detailsListener, this), itemId);
        } else if (TextUtils.equals(byType, "isCopy")) {
            topBarView.setCenterTextView("复制报价");
            PricesServiceImp.getInstance().priceCopy(new ProgressSubscriber<>(detailsListener, this), itemId);
        } else if(TextUtils.equals(byType, "to_price")){//重新报价
            // Reloads a quotation in retry mode; save then also sends that document's tracking id.
            PricesServiceImp.getInstance().toByType(new ProgressSubscriber<>(detailsListener, this), itemId, "retry");
        }else if(TextUtils.equals(byType, "to_sample")){//前往报价
            // Loads from the samples service with mode "to_price", so a sample becomes the
            // starting point of a new quote; save sends its tracking id too.
            SamplesServiceImp.getInstance().toByType(new ProgressSubscriber<>(detailsListener, this), itemId, "to_price");
        } else {
            // Blank quote: only the approver rule, default currency and current member are filled
            // from the server's init data, each only when present.
            PricesServiceImp.getInstance().getInitInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<DocuInitEntity>() {
                @Override
                public void onNext(DocuInitEntity entity) {
                    need_approve = entity.need_approve;
                    ExpSelectInfoView approver = (ExpSelectInfoView) rootView.findView("approver");
                    approver.setVisibility(need_approve ? View.VISIBLE : View.GONE);
                    approver.getViewBean().setRequired(need_approve);
                    if (entity.currency != null) {
                        currencyEntity = entity.currency;
                        // currency_id is copied from id because the coinType field and the save
                        // path read currency_id.
                        currencyEntity.currency_id = currencyEntity.id;
                        rootView.setSelectContent("coinType", currencyEntity.name_en, currencyEntity.currency_id);
                        exp_display.setSingleText(currencyEntity.symbol);
                    }
                    if (entity.current_member != null) {
                        headMembersEntity = entity.current_member;
                        // Both the header and seller fields are filled with the same
                        // current_member object, so the two fields point to one entity until a
                        // picker replaces one of them.
                        headMembersEntity.member_id = entity.current_member.id;
                        rootView.setSelectContent("header", headMembersEntity.name, headMembersEntity.member_id);
                    }
                    if (entity.current_member != null) {
                        salesMembersEntity = entity.current_member;
                        salesMembersEntity.member_id = entity.current_member.id;
                        rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
                    }
                }
            }, this));
        }

        // The top bar's back arrow asks for confirmation and finishes only when the user confirms,
        // so unsaved edits are not dropped by one tap.
        topBarView.setLeftCallback(new TopBarView.TopBarLeftCallback() {
            @Override
            public void setLeftOnClickListener() {
                DialogUtils.showDialog(AddPriceActivity_new.this, "确认放弃保存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "取消");
            }
        });

        // Wires the save button; it must run after the views above exist because its handler reads
        // them.
        setListener();
    }


    @Override
    public void onCallBack(ViewBean view, String value, boolean check) {
        if (TextUtils.equals(view.getFieldName(), "customName")) {
            Intent intent = new Intent(this, SelectCustomerActivity.class);
            intent.putExtra("select",true);
            if (customerEntity != null) {
                // The current customer id is passed only when one has been chosen.
                intent.putExtra("c_id", customerEntity.id);
            }
            startActivity(intent);
        } else if (TextUtils.equals(view.getFieldName(), "coinType")) {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            if (currencyEntity != null)
                intent.putExtra("currencyEntity", currencyEntity);
            startActivity(intent);
        } else if (TextUtils.equals(view.getFieldName(), "prodcut")) {
            // Products are added through an action sheet built from the field's option list rather
            // than by opening one screen directly.
            showModelDialog(view.getOptList());
        } else if (TextUtils.equals(view.getFieldName(), "premium")) {
            startActivity(new Intent(this, AddAdditionalCostsActivity.class));
        } else if (TextUtils.equals(view.getFieldName(), "contact")) {
            // Contacts are listed per customer id, so without a customer a toast asks for one
            // first and no screen opens.
            if (customerEntity != null) {
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("customerId", customerEntity.id);
                intent.putExtra("contactEntity", contactEntity);
                startActivity(intent);
            } else {
                T.showShort(this, "请先选择客户");
            }
        } else if (TextUtils.equals(view.getFieldName(), "attachment")) {
            ExpAttamentView createProcePic = (ExpAttamentView) rootView.findView(view.getFieldName());
            // Points the base class's image layout and add button at this field before the sheet
            // opens, so chosen images are added inside the attachment field.
            imagesLayout = createProcePic.getLl_images();
            addImageView = createProcePic.getImageView();
            showActionSheetDialog();
        } else if (TextUtils.equals(view.getFieldName(), "approver")) {
            Intent intent = new Intent(this, SelectApproverActivity.class);
            if (approverEntity != null && approverEntity.member_id != null)
                intent.putExtra("assignee_id", approverEntity.member_id);
            startActivity(intent);
        } else if (TextUtils.equals(view.getFieldName(), "header")) {
            Intent intent = new Intent(this, SelectAssignActivity.class);
            if (headMembersEntity != null && headMembersEntity.member_id != null)
                intent.putExtra("assignee_id", headMembersEntity.member_id);
            // Type "0" here and "1" for the seller are the codes onEvent(GainMembersEvent) uses to
            // decide which field the picked member fills; "2" fills the approver.
            intent.putExtra("type", "0");
            startActivity(intent);
        } else if (TextUtils.equals(view.getFieldName(), "seller")) {
            Intent intent = new Intent(this, SelectAssignActivity.class);
            if (salesMembersEntity != null && salesMembersEntity.member_id != null)
                intent.putExtra("assignee_id", salesMembersEntity.member_id);
            intent.putExtra("type", "1");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: photo picker, 2: camera capture
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                // Each returned path becomes an attachment with type 1 and goes through
                // dealSelectedImage from the base class.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String ph : photos) {
                    dealSelectedImage(new AttachmentEntity(ph, 1));
                }
            }
        } else if (requestCode == 2) {
            // takePhotoTime is zero when no capture was started; otherwise it names the expected
            // file under the camera folder.
            if (takePhotoTime != 0) {
                String cameraPath = AppConfig.CAMERA_PIC_PATH + takePhotoTime + ".jpg";
                File file = new File(cameraPath);
                long filesize = file.length();
                // File.length returns 0 for a missing or empty file, so a cancelled capture adds
                // nothing.
                if (filesize != 0) {
                    dealSelectedImage(new AttachmentEntity(cameraPath, 1));
                }
            }
        }
        // The base class still receives every result after the cases handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and leaves only through the confirmation
        // dialog, the same as the top bar's back arrow; other keys return false so normal handling
        // continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showDialog(this, "确认放弃保存？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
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
                // checkEmpty returning false means a required field is empty, and nothing is sent.
                if (!rootView.checkEmpty()) return;
                // inDealCount counts attachments still uploading; saving now would leave them out
                // of attachment_ids because they have no id yet.
                if (inDealCount != 0) {
                    T.showShort(AddPriceActivity_new.this, "还有附件正在上传，请稍后保存");
                    return;
                }
                OrderParamEntity paraEntity = new OrderParamEntity();
                // Only the two conversion modes link the new quote to the source document's
                // tracking record, and only when the loaded document has one.
                if (TextUtils.equals(byType, "to_price") || TextUtils.equals(byType, "to_sample")) {
                    if(orderEntity!=null && orderEntity.tracking!=null) {
                        paraEntity.tracking_id = orderEntity.tracking.id;
                    }
                }
                // Unset pickers are sent as empty strings, here and for the contact, approver,
                // header and seller ids below.
                paraEntity.customer_id = customerEntity == null ? "" : customerEntity.id;
                ExpDateView createTime = (ExpDateView) rootView.findView("createTime");
                ExpDateView finishTime = (ExpDateView) rootView.findView("finishTime");
                paraEntity.quotation_date = createTime.getContent();
                paraEntity.expires_date = finishTime.getContent();
                // totalAmount and totalQuantity hold the plain strings from the last calAmount and
                // calQuantity calls, so the sent totals match what the form last computed.
                paraEntity.total_amount = StringUtils.removeLastPoint(totalAmount);
                paraEntity.total_quantity = StringUtils.removeLastPoint(totalQuantity);
                paraEntity.note = ((ExpMuliInputView) rootView.findView("note")).getContent();
                paraEntity.currency_id = ((ExpSelectInfoView) rootView.findView("coinType")).getValue();
                // Product ids are joined with commas and the trailing comma is cut, so ids "5" and
                // "9" give "5,9"; with no products, product_ids is not set.
                if (productList != null && !productList.isEmpty()) {
                    StringBuffer sb = new StringBuffer();
                    for (ProductItemEntity p : productList) {
                        sb.append(p.id);
                        sb.append(",");
                    }
                    paraEntity.product_ids = sb.substring(0, sb.length() - 1);
                }
                // The map is cleared first, then each cost is put under its list index as the key,
                // "0", "1" and so on, with fee_name and fee copied from name and value.
                paraEntity.extra_charges_attributes.clear();
                if (costsList != null && !costsList.isEmpty()) {
                    AdditionalCostsEntity costsEntity;
                    for (int i = 0; i < costsList.size(); i++) {
                        costsEntity = costsList.get(i);
                        costsEntity.fee_name = costsEntity.name;
                        costsEntity.fee = costsEntity.value;
                        paraEntity.extra_charges_attributes.put("" + i, costsEntity);
                    }
                }
                Logger.e("csh", "==>" + new Gson().toJson(attachmentList));
                // Only attachments that already have a server id are sent, and each also gets
                // attachment_id set from that id.
                if (attachmentList != null && attachmentList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (AttachmentEntity entity : attachmentList) {
                        if (!StringUtils.strIsEmpty(entity.id)) {
                            entity.attachment_id = entity.id;
                            sb.append(entity.id);
                            sb.append(",");
                        }
                    }
                    // If no attachment had an id the buffer is empty, and substring(0, -1) would
                    // throw, so attachment_ids stays unset.
                    if (!StringUtils.strIsEmpty(sb.toString()))
                        paraEntity.attachment_ids = sb.substring(0, sb.length() - 1);
                }
                paraEntity.contact_id = contactEntity != null ? contactEntity.contact_id : "";
                paraEntity.approver_id = approverEntity != null ? approverEntity.member_id : "";
                paraEntity.member_id = headMembersEntity != null ? headMembersEntity.member_id : "";
                paraEntity.saler_id = salesMembersEntity != null ? salesMembersEntity.member_id : "";
                saveListener = new SubscriberOnNextListener<HttpResult<GidEntity>>() {
                    @Override
                    public void onNext(HttpResult<GidEntity> result) {
                        // An edit refreshes the details screen identified by its simple class
                        // name; a new quote posts a scroll-to-top event instead; both then refresh
                        // the order list and general listeners before finishing.
                        if (TextUtils.equals("isEdit", byType))
                            EventBus.getDefault().post(new RefreshDataEvent(true, SamplePriceInfoActivity.class.getSimpleName()));
                        else
                            EventBus.getDefault().post(new ScrollToTopEvent(true, ScrollToTopEvent.TO_TOP));
                        EventBus.getDefault().post(new OrderListEvent(true));
                        EventBus.getDefault().post(new RefreshDataEvent(true, ""));
                        // 通用刷新
                        EventBus.getDefault().post(new RefreshActivityEvent());
                        finish();
                    }
                };
                // Edit mode updates the document named by itemId; every other mode, including copy
                // and conversion, creates a new quote.
                if (TextUtils.equals("isEdit", byType)) {
                    PricesServiceImp.getInstance().updatePrice(new ProgressSubscriber<>(saveListener, AddPriceActivity_new.this), itemId, paraEntity);
                } else {
                    PricesServiceImp.getInstance().addPrice(new ProgressSubscriber<>(saveListener, AddPriceActivity_new.this), paraEntity);
                }
            }
        });
    }


    private void initViews() {
        // Copies each part of the loaded document into the matching field state and view, skipping
        // parts that are null or empty, so server data never clears a field that init set.
        if (orderEntity != null) {
            if (orderEntity.customer != null) {
                customerEntity = orderEntity.customer;
                rootView.setSelectContent("customName", customerEntity.name, customerEntity.id);
            }
            if (orderEntity.currency != null) {
                currencyEntity = orderEntity.currency;
                currencyEntity.currency_id = currencyEntity.id;
                rootView.setSelectContent("coinType", currencyEntity.name_en, currencyEntity.currency_id);
                exp_display.setSingleText(currencyEntity.symbol);
            }
            if (!StringUtils.strIsEmpty(orderEntity.quotation_date))
                ((ExpDateView) rootView.findView("createTime")).setContent(orderEntity.quotation_date);
            if (!StringUtils.strIsEmpty(orderEntity.expires_date))
                ((ExpDateView) rootView.findView("finishTime")).setContent(orderEntity.expires_date);
            if (orderEntity.products != null && !orderEntity.products.isEmpty()) {
                productList = orderEntity.products;
                productAdapter.setList(orderEntity.products);
                // calQuantity also refreshes totalQuantity, so the loaded products' quantity is
                // ready for saving even if the list never changes.
                expProduct.setTotal(calQuantity());
            }

            if (orderEntity.extra_charges != null && !orderEntity.extra_charges.isEmpty()) {
                costsList = orderEntity.extra_charges;
                // Looks up the same "premium" view that the expCosts field already holds.
                ExpExpAView expCosts = (ExpExpAView) rootView.findView("premium");
                costsAdapter.setList(costsList);
                expCosts.setExpAdapter(costsAdapter);
                // calCosts(false) copies fee and fee_name into value and name on entries loaded
                // without a value; it must run before calAmount, which parses value directly.
                expCosts.setTotal(calCosts(false));
            }

            //计算信息
            exp_display.setContent(calAmount());

            if (orderEntity.contact != null) {
                contactEntity = orderEntity.contact;
                contactEntity.contact_id = orderEntity.contact.id;
                rootView.setSelectContent("contact", contactEntity.name, contactEntity.contact_id);
            }
            // The loaded document's approval rule overrides the default of true, hiding the
            // approver field and making it optional when it is false.
            need_approve = orderEntity.need_approve;
            ExpSelectInfoView approver = (ExpSelectInfoView) rootView.findView("approver");
            approver.setVisibility(need_approve ? View.VISIBLE : View.GONE);
            approver.getViewBean().setRequired(need_approve);
            if (orderEntity.approver != null) {
                approverEntity = orderEntity.approver;
                // Each member entity gets member_id copied from id, since the form fields, pickers
                // and save path all read member_id.
                approverEntity.member_id = approverEntity.id;
                rootView.setSelectContent("approver", approverEntity.name, approverEntity.member_id);
            }
            if (orderEntity.member != null) {
                headMembersEntity = orderEntity.member;
                headMembersEntity.member_id = headMembersEntity.id;
                rootView.setSelectContent("header", headMembersEntity.name, headMembersEntity.member_id);
            }
            if (orderEntity.saler != null) {
                salesMembersEntity = orderEntity.saler;
                salesMembersEntity.member_id = orderEntity.saler.id;
                rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
            }
            if (!StringUtils.strIsEmpty(orderEntity.note))
                ((ExpMuliInputView) rootView.findView("note")).setContent(orderEntity.note);

            if (orderEntity.attachments != null && orderEntity.attachments.size() > 0) {
                // The attachment field's layout is set as the image target before showImage runs
                // for each stored attachment.
                ExpAttamentView createProcePic = (ExpAttamentView) rootView.findView("attachment");
                imagesLayout = createProcePic.getLl_images();
                addImageView = createProcePic.getImageView();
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
            //清空联系人
            this.contactEntity = null;
            rootView.setSelectContent("contact", "", "");
        }
    }

    @Subscribe
    public void onEvent(CurrencyEntity currencyEntity) {
        if (currencyEntity != null) {
            this.currencyEntity = currencyEntity;
            // The currency id is passed straight as the field's value, which save later reads back
            // from the coinType field.
            rootView.setSelectContent("coinType", currencyEntity.name_en, currencyEntity.id);
            exp_display.setSingleText(this.currencyEntity.symbol);
        }
    }

    @Subscribe
    public void onEvent(ContactEntity contactEntity) {
        if (contactEntity != null) {
            this.contactEntity = contactEntity;
            // The contact shows as name followed by the address in brackets when an address
            // exists; name "Sales desk" with address "Gate 2" displays as "Sales desk(Gate 2)".
            String content = StringUtils.strIsEmpty(contactEntity.delivery_address) ? contactEntity.name : contactEntity.name + "(" + contactEntity.delivery_address + ")";
            rootView.setSelectContent("contact", content, contactEntity.contact_id);
        }
    }

    @Subscribe
    public void onEvent(ProductItemEntity itemEntity) {
        if (itemEntity != null) {
            if (productList == null)
                productList = new ArrayList<>();
            if (productList.size() > 0) {
                for (ProductItemEntity e : productList) {
                    if (TextUtils.equals(e.id, itemEntity.id)) {
                        // Removing and then breaking at once ends the loop, so the list is not
                        // iterated again after being changed.
                        productList.remove(e);
                        break;
                    }
                }
            }
            productList.add(itemEntity);
            // The adapter is cleared and refilled from the list, then the quantity and amount
            // totals are recomputed to match.
            productAdapter.clear();
            productAdapter.setList(productList, true);
            expProduct.setTotal(calQuantity());
            exp_display.setContent(calAmount());
        }
    }

    @Subscribe
    public void onEvent(DeleteProductEvent deleteProductEvent) {
        if (deleteProductEvent != null && !StringUtils.strIsEmpty(deleteProductEvent.getProductId())) {
            if (productList.size() > 0) {
                for (ProductItemEntity e : productList) {
                    if (TextUtils.equals(e.id, deleteProductEvent.getProductId())) {
                        productList.remove(e);
                        break;
                    }
                }
            }
            productAdapter.clear();
            productAdapter.setList(productList, true);
            expProduct.setTotal(calQuantity());
            exp_display.setContent(calAmount());
        }
    }

    @Subscribe
    public void onEvent(AdditionalCostsEntity costsEntity) {
        if (costsEntity != null) {
            if (costsList == null)
                costsList = new ArrayList<>();
            if (costsList.size() > 0) {
                for (AdditionalCostsEntity e : costsList) {
                    if (TextUtils.equals(e.extra_charge_id, costsEntity.extra_charge_id)) {
                        costsList.remove(e);
                        break;
                    }
                }
            }
            costsList.add(costsEntity);
            costsAdapter.clear();
            costsAdapter.setList(costsList, true);
            // calCosts(true) skips the fee fallback because entries from the cost screen already
            // carry value and name.
            expCosts.setTotal(calCosts(true));
            exp_display.setContent(calAmount());
        }
    }

    @Subscribe
    public void onEvent(DeleteAdditionalCostsEvent deleteAdditionalCostsEvent) {
        if (deleteAdditionalCostsEvent != null && deleteAdditionalCostsEvent.getCostsBean() != null) {
            if (costsList.size() > 0) {
                for (AdditionalCostsEntity e : costsList) {
                    if (TextUtils.equals(e.extra_charge_id, deleteAdditionalCostsEvent.getCostsBean().extra_charge_id)) {
                        costsList.remove(e);
                        break;
                    }
                }
            }
            costsAdapter.clear();
            costsAdapter.setList(costsList, true);
            expCosts.setTotal(calCosts(true));
            exp_display.setContent(calAmount());
        }
    }

    @Subscribe
    public void onEvent(GainMembersEvent gainMembersEvent) {
        // Type "0" fills the header, "1" the seller and "2" the approver; any other type changes
        // nothing.
        if (gainMembersEvent != null) {
            if (gainMembersEvent.getType().equals("0")) {
                headMembersEntity = gainMembersEvent.getBean();
                rootView.setSelectContent("header", headMembersEntity.name, headMembersEntity.member_id);
            } else if (gainMembersEvent.getType().equals("1")) {
                salesMembersEntity = gainMembersEvent.getBean();
                rootView.setSelectContent("seller", salesMembersEntity.name, salesMembersEntity.member_id);
            } else if (gainMembersEvent.getType().equals("2")) {
                approverEntity = gainMembersEvent.getBean();
                rootView.setSelectContent("approver", approverEntity.name, approverEntity.member_id);
            }
        }
    }

    /**
     * 计算金额
     *
     * @return
     */
    private String calAmount() {
        double total = 0;
        if (costsList != null && costsList.size() > 0) {
            for (int i = 0; i < costsList.size(); i++) {
                AdditionalCostsEntity cost = costsList.get(i);
                // A value containing "-" has its first character dropped and is subtracted, so
                // "-10" subtracts 10; other values are added as parsed.
                if (cost.value.contains("-")) {
                    total -= Double.valueOf(cost.value.substring(1, cost.value.length()));
                } else {
                    total += Double.valueOf(cost.value);
                }
            }
        }

        if (productList != null && productList.size() > 0) {
            for (ProductItemEntity productItemEntity : productList) {
                total += Double.valueOf(productItemEntity.total_amount);
            }
        }
        totalAmount = BigDecimal.valueOf(total).toPlainString();
        return formatAmount(total);
    }


    /**
     * 计算数量
     *
     * @return
     */
    private String calQuantity() {
        double total = 0;
        if (productList != null && productList.size() > 0) {
            for (ProductItemEntity productItemEntity : productList) {
                total += Double.valueOf(productItemEntity.quantity);
            }
        }
        totalQuantity = BigDecimal.valueOf(total).toPlainString();
        return formatAmount(total);
    }

    /**
     * 计算额外收费金额
     *
     * @param isClick
     * @return
     */
    private String calCosts(boolean isClick) {
        double total = 0;
        if (costsList != null && costsList.size() > 0) {
            for (int i = 0; i < costsList.size(); i++) {
                AdditionalCostsEntity cost = costsList.get(i);
                if (!isClick && TextUtils.isEmpty(cost.value)) {
                    cost.value = cost.fee;
                    cost.name = cost.fee_name;
                }
                if (cost.value.contains("-")) {
                    total -= Double.valueOf(cost.value.substring(1, cost.value.length()));
                } else {
                    total += Double.valueOf(cost.value);
                }
            }
        }
        return formatAmount(total);
    }

    /**
     * 格式化金额
     *
     * @param balance
     * @return
     */
    private String formatAmount(double balance) {
        // Every displayed total goes through the shared CommonUtils format, so changing that
        // format changes all totals here at once.
        return CommonUtils.getFormat().format(balance);
    }

    /**
     * Shows nothing when the option list is null or empty; otherwise every option becomes one
     * sheet item with the same handler.
     */
    private void showModelDialog(ArrayList<ViewBean.OptBean> modelData) {
        if (modelData != null && !modelData.isEmpty()) {
            ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            for (ViewBean.OptBean opt : modelData) {
                dialog.addSheetItem(opt.getLableText(), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // which 1 opens the product screen to create a new product and 2
                                // opens the product selector; any other value does nothing.
                                if (which == 1) {
                                    Intent intent = new Intent(AddPriceActivity_new.this, AddProductActivity.class);
                                    intent.putExtra("opreate_type", "Price");
                                    intent.putExtra("canedit", true);
                                    startActivity(intent);
                                } else if (which == 2) {
                                    Intent intent = new Intent(AddPriceActivity_new.this, SelectProductActivity.class);
                                    intent.putExtra("opreate_type", "Price");
                                    startActivity(intent);
                                }
                            }
                        });
            }
            dialog.show();
        }
    }
}
