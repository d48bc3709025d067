/*
 * Shows a read-only detail screen for one sample, quotation or order document. init builds the
 * form from a JSON layout in assets, chosen by the docu_type extra, and requests the document for
 * tab_id from TrackingsServiceImp. onNext then copies each field of the response into the named
 * child views of the ExpScrollView. It also sums product and extra-charge amounts into totalAmount
 * for the header display. The can_edit and can_new flags from the response decide whether the
 * top-bar right button appears and which actions its sheet offers, and a RefreshDataEvent on the
 * EventBus repeats the same request.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.DocuCostsAdapter;
import com.zalsanor.ordermaster.adapter.DocuProductAdapter;
import com.zalsanor.ordermaster.adapter.TAdapter;
import com.zalsanor.ordermaster.common.AssetsUtils;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.expview.ExpAttamentView;
import com.zalsanor.ordermaster.common.expview.ExpDateView;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.common.expview.ExpExpAView;
import com.zalsanor.ordermaster.common.expview.ExpInputView;
import com.zalsanor.ordermaster.common.expview.ExpModelView;
import com.zalsanor.ordermaster.common.expview.ExpMuliInputView;
import com.zalsanor.ordermaster.common.expview.ExpScrollView;
import com.zalsanor.ordermaster.common.expview.ExpSelectInfoView;
import com.zalsanor.ordermaster.common.expview.ViewBean;
import com.zalsanor.ordermaster.common.view.ActionSheetDialog;
import com.zalsanor.ordermaster.common.view.JsonUtils;
import com.zalsanor.ordermaster.entity.AdditionalCostsEntity;
import com.zalsanor.ordermaster.entity.DocuDetailsInfo;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.ProductItemEntity;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.view.CopyPopupWindow;
import com.zalsanor.ordermaster.view.TopBarView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DocuDetailsActivity extends BaseActivity implements SubscriberOnNextListener<DocuDetails_p>, TopBarView.TopBarRightCallback {
    /**
     * Intent extra key for the document id; the id is sent with every detail request and passed on
     * as item_id to the edit and copy screens.
     */
    public static final String TAB_ID = "tab_id";
    /**
     * Intent extra key for the document kind; the code matches "sample", "price" and "order"
     * ignoring case, and any other value loads no layout and starts no request.
     */
    public static final String DOCU_TYPE = "docu_type";
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.exp_scrollView)
    ExpScrollView rootView;
    @BindView(R.id.exp_display)
    ExpDisplayView exp_display;
    private String tab_id;
    private String docu_type;
    /**
     * Header total, rebuilt on every onNext: it is zeroed there, then calQuantity adds each
     * product's total_amount and calCosts adds the signed sum of the extra charges.
     */
    private double totalAmount = 0.00;
    /**
     * Both edit flags come from the last response and are read by showModelDialog, so the sheet
     * offers only what the server allowed at the last load.
     */
    private boolean can_edit = false;
    private boolean can_careate = false;
    /**
     * When true, every amount shown by this screen becomes "****" and the order schedule view is
     * hidden.
     */
    private boolean amount_sensitive = false;

    /**
     * Reads both extras before init runs, because init branches on docu_type. The EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_docu_details);
        //注册EventBus
        EventBus.getDefault().register(this);
        tab_id = getIntent().getStringExtra(TAB_ID);
        docu_type = getIntent().getStringExtra(DOCU_TYPE);
    }

    @Override
    public void init() {
        // The right button stays hidden until onNext has seen can_edit or can_new set.
        topBarView.setRightTextViewVisibility(View.GONE);
        topBarView.setRightCallback(this);
        exp_display.setContentColor(R.color.main_tone);
        exp_display.setContent("0.00");

        // Each branch loads its own asset layout, builds the views read-only, then requests data
        // with the plural type name ("samples", "prices", "orders"). setCustomView must run before
        // any findView lookup, and before onNext fills the views.
        if (docu_type.equalsIgnoreCase("sample")) {
            topBarView.setCenterTextView("打样详情");
            exp_display.setLable("打样金额：");
            String sampleJson = AssetsUtils.readJson("des_samples.json", this);
            ArrayList<ViewBean> viewbeanss = JsonUtils.json2List(sampleJson);

            rootView.setCanEdit(false);
            rootView.setCustomView(this, viewbeanss);
            TrackingsServiceImp.getInstance()
                    .docuDetailsInfo(new ProgressSubscriber<>(this, this), tab_id, "samples");
        } else if (docu_type.equalsIgnoreCase("price")) {
            topBarView.setCenterTextView("报价详情");
            exp_display.setLable("报价金额：");
            String sampleJson = AssetsUtils.readJson("des_price.json", this);
            ArrayList<ViewBean> viewbeanss = JsonUtils.json2List(sampleJson);

            rootView.setCanEdit(false);
            rootView.setCustomView(this, viewbeanss);
            TrackingsServiceImp.getInstance()
                    .docuDetailsInfo(new ProgressSubscriber<>(this, this), tab_id, "prices");
        } else if (docu_type.equalsIgnoreCase("order")) {
            topBarView.setCenterTextView("订单详情");
            exp_display.setLable("订单金额：");
            String sampleJson = AssetsUtils.readJson("des_order.json", this);
            ArrayList<ViewBean> viewbeanss = JsonUtils.json2List(sampleJson);

            rootView.setCanEdit(false);
            rootView.setCustomView(this, viewbeanss);
            TrackingsServiceImp.getInstance()
                    .docuDetailsInfo(new ProgressSubscriber<>(this, this), tab_id, "orders");
        }

        //截止日期
        ExpDateView finishTimeView = (ExpDateView) rootView.findView("finishTime");
        // Blank until onNext writes the delivery or expiry date into it.
        finishTimeView.setContent("");

        //附件信息
        ExpAttamentView attamentView = ((ExpAttamentView) rootView.findView("attachment"));
        attamentView.setLable("附件信息");
    }

    /**
     * The button is visible only when can_edit or can_careate is true, so a sheet opened from here
     * has at least one item.
     */
    @Override
    public void setRightOnClickListener() {
        showModelDialog();
    }

    /**
     * A null response is ignored, so the views keep what they already show. The document is taken
     * from the sample, price or order member matching docu_type. When that member is null, nothing
     * is filled and the right button keeps its previous state.
     */
    @Override
    public void onNext(DocuDetails_p docuDetails_p) {
        if (docuDetails_p != null) {
            // Zeroed first so that a refresh recomputes the header total instead of adding to the
            // previous one.
            totalAmount = 0.00;
            DocuDetailsInfo infoCommen = null;
            if (docu_type.equalsIgnoreCase("sample")) {
                infoCommen = docuDetails_p.sample;
            } else if (docu_type.equalsIgnoreCase("price")) {
                infoCommen = docuDetails_p.price;
            } else if (docu_type.equalsIgnoreCase("order")) {
                infoCommen = docuDetails_p.order;
            }

            //编辑属性
            if (infoCommen != null) {
                //设置单据是否可以编辑
                can_edit = infoCommen.can_edit;
                can_careate = infoCommen.can_new;
                amount_sensitive = infoCommen.amount_sensitive;
                // Shows the right button when either action is allowed.
                topBarView.setRightTextViewVisibility((can_edit || can_careate) ? View.VISIBLE : View.GONE);

                // Filled per kind: delivery_date for samples and orders, expires_date for
                // quotations. It is written into the finishTime view further down.
                String finishtime = "";
                if (docu_type.equalsIgnoreCase("sample")) {
                    DocuDetailsInfo sampleDetailsInfo = infoCommen;
                    //1. 日期
                    finishtime = sampleDetailsInfo.delivery_date;

                    //2. 审批工作流
                    if (sampleDetailsInfo.progress_template != null && sampleDetailsInfo.progress_template.need_approve) {
                        ExpModelView modelView = ((ExpModelView) rootView.findView("schedule"));
                        modelView.setContent(sampleDetailsInfo.progress_template.name, "");
                        modelView.showApprover(sampleDetailsInfo.progress_template.need_approve, false);
                        if (sampleDetailsInfo.approver != null) {
                            //审批人
                            modelView.setApproveBase("审批人", sampleDetailsInfo.approver.name, "");
                        }
                    }

                } else if (docu_type.equalsIgnoreCase("price")) {
                    DocuDetailsInfo priceDetailsInfo = infoCommen;
                    //1. 日期
                    String quotationDate = priceDetailsInfo.quotation_date;
                    finishtime = priceDetailsInfo.expires_date;
                    //2. 审批人
                    if (priceDetailsInfo.approver != null) {
                        rootView.setSelectContent("approver", priceDetailsInfo.approver.name, "");
                    }
                    ExpDateView createTimeView = (ExpDateView) rootView.findView("createTime");
                    createTimeView.setContent(quotationDate);

                } else if (docu_type.equalsIgnoreCase("order")) {
                    // This is the same object as infoCommen in this branch.
                    DocuDetailsInfo orderDetailsInfo = docuDetails_p.order;
                    //1. 创建时间
                    String billingDate = orderDetailsInfo.billing_date;
                    finishtime = orderDetailsInfo.delivery_date;

                    //审批人
                    if (orderDetailsInfo.progress_template != null) {
                        ExpModelView modelView = ((ExpModelView) rootView.findView("schedule"));
                        // The order schedule is hidden whenever amounts are sensitive, before its
                        // content is set.
                        modelView.setHide(amount_sensitive);
                        modelView.setContent(orderDetailsInfo.progress_template.name, "");

                        if (orderDetailsInfo.progress_template.need_approve) {
                            modelView.showApprover(orderDetailsInfo.progress_template.need_approve, false);

                            if (orderDetailsInfo.approver != null) {
                                //审批人
                                modelView.setApproveBase("审批人", orderDetailsInfo.approver.name, "");
                            }
                        }

                        // Receivable stages are passed along with trackable_amount converted to a
                        // Double, and are shown read-only (false).
                        if (orderDetailsInfo.progress_template.collections != null && !orderDetailsInfo.progress_template.collections.isEmpty()) {
                            modelView.setReceivableType(orderDetailsInfo.progress_template.collections, false, Double.valueOf(orderDetailsInfo.trackable_amount));
                        }
                    }

                    //订单编号
                    if (orderDetailsInfo.order_num != null) {
                        ExpInputView orderNum = ((ExpInputView) rootView.findView("orderNum"));
                        orderNum.setContent(orderDetailsInfo.order_num.value);
                        // Every filled text field in this method gets its own CopyPopupWindow
                        // anchored on the field and tied to the field's edit view.
                        new CopyPopupWindow().init(this).showPopupWindow(orderNum).setContectView(orderNum.getEditView());
                    }

                    //插入交货方式
                    if (!TextUtils.isEmpty(orderDetailsInfo.delivery_type)) {
                        ExpInputView deliveryType = ((ExpInputView) rootView.findView("deliveryType"));
                        deliveryType.setContent(orderDetailsInfo.delivery_type);
                        new CopyPopupWindow().init(this).showPopupWindow(deliveryType).setContectView(deliveryType.getEditView());
                    }

                    //服务条款
                    if (!TextUtils.isEmpty(orderDetailsInfo.clause_service)) {
                        ExpMuliInputView clauseService = (((ExpMuliInputView) rootView.findView("desc")));
                        clauseService.setContent(orderDetailsInfo.clause_service);
                        new CopyPopupWindow().init(this).showPopupWindow(clauseService).setContectView(clauseService.getEditView());
                    }

                    //开单日期
                    ExpDateView createTimeView = (ExpDateView) rootView.findView("createTime");
                    createTimeView.setContent(billingDate);
                }

                //下单客户
                if (infoCommen.customer!= null){
                    ExpSelectInfoView orderCustom = (ExpSelectInfoView)rootView.findView("customName");
                    orderCustom.setContent(infoCommen.customer.name);
                    new CopyPopupWindow().init(this).showPopupWindow(orderCustom).setContectView(orderCustom.getEditView());
                }

                //谈判币种
                if (infoCommen.currency!= null){
                    ExpSelectInfoView selectInfoView = (ExpSelectInfoView)rootView.findView("coinType");
                    selectInfoView.setContent(infoCommen.currency.name_en);
                    new CopyPopupWindow().init(this).showPopupWindow(selectInfoView).setContectView(selectInfoView.getEditView());
                    // Puts the currency symbol next to the header amount.
                    exp_display.setSingleText(infoCommen.currency.symbol);
                }

                //3. 截止日期
                ExpDateView expFinalTime = (ExpDateView) rootView.findView("finishTime");
                // Only this lookup is null-checked. The other keys used in this method are cast
                // and used directly, so they must exist in each asset layout whose data can fill
                // them.
                if (expFinalTime != null) {
                    expFinalTime.setContent(finishtime);
                    new CopyPopupWindow().init(this).showPopupWindow(expFinalTime).setContectView(expFinalTime.getEditView());
                }

                //付款方式
                if (!TextUtils.isEmpty(infoCommen.payment_type)) {
                    ExpInputView payType = ((ExpInputView) rootView.findView("payType"));
                    payType.setContent(infoCommen.payment_type);
                    new CopyPopupWindow().init(this).showPopupWindow(payType).setContectView(payType.getEditView());
                }

                //产品信息
                if (infoCommen.products != null && !infoCommen.products.isEmpty()) {
                    // The key "prodcut" is spelled as it stands in the asset layouts.
                    ExpExpAView expProductsAView = (ExpExpAView) rootView.findView("prodcut");
                    DocuProductAdapter productAdapter = new DocuProductAdapter(this);
                    productAdapter.setList(infoCommen.products);
                    expProductsAView.setExpAdapter(productAdapter);
                    // When amount_sensitive is true, the ternary skips calQuantity, so products
                    // add nothing to totalAmount; the header shows "****" anyway. Example:
                    // quantities 3 and 2 with total_amount 30 and 20 give a section total
                    // formatted from 5 and raise totalAmount by 50.
                    expProductsAView.setTotal(amount_sensitive ? "****" : calQuantity(infoCommen.products));
                    //跳转产品明细
                    productAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<ProductItemEntity>() {
                        @Override
                        public void onItemClick(ProductItemEntity productItemEntity, int postion) {
                            //进入产品详情
                            Intent productIntent = new Intent(DocuDetailsActivity.this, AddProductActivity.class);
                            productIntent.putExtra("prodoct_id", productItemEntity.id);
                            productIntent.putExtra("opreate_type", "show");
                            productIntent.putExtra("canedit", false);
                            productIntent.putExtra("deshide", amount_sensitive);
                            startActivity(productIntent);
                        }
                    });
                }

                //附加费用
                ExpExpAView expCostsAView = (ExpExpAView) rootView.findView("premium");
                if (infoCommen.extra_charges != null && !infoCommen.extra_charges.isEmpty()) {
                    DocuCostsAdapter costsAdapter = new DocuCostsAdapter(this, amount_sensitive);
                    costsAdapter.setList(infoCommen.extra_charges);
                    expCostsAView.setExpAdapter(costsAdapter);
                    expCostsAView.setTotal(amount_sensitive ? "****" : calCosts(infoCommen.extra_charges));
                } else {
                    expCostsAView.setTotal(amount_sensitive ? "****" : "0.0");
                }

                // Must come after the product and cost sections, because calQuantity and calCosts
                // are what fill totalAmount.
                exp_display.setContent(amount_sensitive ? "****" : formatAmount(totalAmount));

                //联系人
                if (infoCommen.contact != null) {
                    ExpSelectInfoView saler = (ExpSelectInfoView) rootView.findView("contact");
                    saler.setContent(infoCommen.contact.name);
                    //复制
                    new CopyPopupWindow().init(this).showPopupWindow(saler).setContectView(saler.getEditView());
                }

                //联系人电话
                if (infoCommen.contact != null) {
                    String mobile = "";
                    if (infoCommen.contact.mobile != null && infoCommen.contact.mobile.length() > 0) {
                        mobile = infoCommen.contact.mobile;
                    } else {
                        mobile = infoCommen.contact.phone;
                    }
                    ExpSelectInfoView telephonExpView = (ExpSelectInfoView) rootView.findView("contact.tel");
                    telephonExpView.setContent(mobile);
                    //复制
                    new CopyPopupWindow().init(this).showPopupWindow(telephonExpView).setContectView(telephonExpView.getEditView());
                }

                //收货地址
                if (infoCommen.contact != null) {
                    ExpMuliInputView deliveryAddress = (ExpMuliInputView) rootView.findView("contact.add");
                    deliveryAddress.setContent(infoCommen.contact.delivery_address);
                    //复制
                    new CopyPopupWindow().init(this).showPopupWindow(deliveryAddress).setContectView(deliveryAddress.getEditView());
                }

                //成员信息
                if (infoCommen.member != null) {
                    ExpSelectInfoView expHeaderView = (ExpSelectInfoView) rootView.findView("header");
                    expHeaderView.setContent(infoCommen.member.name);
                    //复制
                    new CopyPopupWindow().init(this).showPopupWindow(expHeaderView).setContectView(expHeaderView.getEditView());
                }

                //业务员
                if (infoCommen.saler != null) {
                    ExpSelectInfoView saler = (ExpSelectInfoView) rootView.findView("seller");
                    saler.setContent(infoCommen.saler.name);
                    //复制
                    new CopyPopupWindow().init(this).showPopupWindow(saler).setContectView(saler.getEditView());
                }

                //备注
                if (!TextUtils.isEmpty(infoCommen.note)) {
                    ExpMuliInputView expNoteView = (ExpMuliInputView) rootView.findView("note");
                    expNoteView.setContent(infoCommen.note);
                    //复制
                    new CopyPopupWindow().init(this).showPopupWindow(expNoteView).setContectView(expNoteView.getEditView());
                }

                //附件
                if (infoCommen.attachments != null && !infoCommen.attachments.isEmpty()) {
                    ExpAttamentView attamentView = (ExpAttamentView) rootView.findView("attachment");
                    attamentView.setAttaList(infoCommen.attachments, false);
                }
            }
        }
    }

    /**
     * Returns the summed quantities for the product section and, as a side effect, adds each
     * item's total_amount to totalAmount. A null or empty list returns the formatted zero and adds
     * nothing.
     */
    private String calQuantity(ArrayList<ProductItemEntity> productItems) {
        double quantity = 0.00;
        if (productItems != null && productItems.size() > 0) {
            for (ProductItemEntity itemBean : productItems) {
                quantity += itemBean.quantity;
                totalAmount += (itemBean.total_amount);
            }
        }
        return formatAmount(quantity);
    }

    /**
     * fee is text, and a "-" anywhere in it marks a charge as negative, so its first character is
     * dropped before parsing. Example: fees "50" and "-12.5" give 50 - 12.5 = 37.5; that value is
     * added to totalAmount and returned formatted. A fee that is not a number makes Double.valueOf
     * throw NumberFormatException.
     */
    private String calCosts(ArrayList<AdditionalCostsEntity> costsBeen) {
        double countMount = 0.00;
        if (costsBeen != null && costsBeen.size() > 0) {
            for (int i = 0; i < costsBeen.size(); i++) {
                AdditionalCostsEntity costsBean = costsBeen.get(i);
                //检查是否为负数
                if (costsBean.fee.contains("-")) {
                    countMount -= (Double.valueOf(costsBean.fee.substring(1, costsBean.fee.length())));
                } else {
                    countMount += Double.valueOf(costsBean.fee);
                }
            }
        }
        totalAmount += countMount;
        return formatAmount(countMount);
    }

    private String formatAmount(double amount) {
        // Uses the shared formatter from CommonUtils, so the number pattern is defined there.
        return CommonUtils.getFormat().format(amount);
    }

    /**
     * 事件处理 --- 刷新数据
     */
    @Subscribe
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        if (docu_type.equalsIgnoreCase("sample")) {
            TrackingsServiceImp.getInstance()
                    .docuDetailsInfo(new ProgressSubscriber<>(this, this), tab_id, "samples");
        } else if (docu_type.equalsIgnoreCase("price")) {
            TrackingsServiceImp.getInstance()
                    .docuDetailsInfo(new ProgressSubscriber<>(this, this), tab_id, "prices");
        } else if (docu_type.equalsIgnoreCase("order")) {
            TrackingsServiceImp.getInstance()
                    .docuDetailsInfo(new ProgressSubscriber<>(this, this), tab_id, "orders");
        }
    }

    /**
     * 显示弹框
     */
    private void showModelDialog() {
        // Items are added only for the allowed actions. Both actions open the same
        // Add*Activity_new screen for the document kind with item_id = tab_id, and differ only in
        // come_from: "isEdit" or "isCopy".
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        if (can_edit) {
            sheetDialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent();
                    if (docu_type.equalsIgnoreCase("sample")) {
                        intent.setClass(DocuDetailsActivity.this, AddSampleActivity_new.class);
                        intent.putExtra("come_from", "isEdit");
                        intent.putExtra("item_id", tab_id);
                    } else if (docu_type.equalsIgnoreCase("price")) {
                        intent.setClass(DocuDetailsActivity.this, AddPriceActivity_new.class);
                        intent.putExtra("come_from", "isEdit");
                        intent.putExtra("item_id", tab_id);
                    } else if (docu_type.equalsIgnoreCase("order")) {
                        intent.setClass(DocuDetailsActivity.this, AddOrderActivity_new.class);
                        intent.putExtra("come_from", "isEdit");
                        intent.putExtra("item_id", tab_id);
                    }
                    DocuDetailsActivity.this.startActivity(intent);
                }
            });
        }

        if (can_careate) {
            sheetDialog.addSheetItem("复制并新建", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent();
                    if (docu_type.equalsIgnoreCase("sample")) {
                        intent.setClass(DocuDetailsActivity.this, AddSampleActivity_new.class);
                        intent.putExtra("come_from", "isCopy");
                        intent.putExtra("item_id", tab_id);
                    } else if (docu_type.equalsIgnoreCase("price")) {
                        intent.setClass(DocuDetailsActivity.this, AddPriceActivity_new.class);
                        intent.putExtra("come_from", "isCopy");
                        intent.putExtra("item_id", tab_id);
                    } else if (docu_type.equalsIgnoreCase("order")) {
                        intent.setClass(DocuDetailsActivity.this, AddOrderActivity_new.class);
                        intent.putExtra("come_from", "isCopy");
                        intent.putExtra("item_id", tab_id);
                    }
                    DocuDetailsActivity.this.startActivity(intent);
                }
            });
        }
        sheetDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in loadLayout, so the destroyed activity stops receiving
        // refresh events.
        EventBus.getDefault().unregister(this);
    }
}
