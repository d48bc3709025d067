/*
 * Screen for creating, editing or viewing one product, with an optional single product image
 * handled by the inherited attachment machinery. init reads the intent extras, sets the edit mode,
 * and may request the saved product (productId) and/or a template (templ_id); either reply fills
 * the form, the type entities and the custom-field rows built by initSpec. The product type and
 * the tax flag come back as EventBus events from the picker screens, so the handlers below keep
 * parentTypeEntity, childTypeEntity and tax current. The top-bar save button validates the form,
 * builds a flat request map and calls addProduct or updateProduct, then posts the result and
 * closes.
 */
package com.zalsanor.ordermaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zalsanor.ordermaster.APIService.ProductsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.BaseAttachmentActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.expview.ExpAttamentView;
import com.zalsanor.ordermaster.common.expview.OnExpClickListener;
import com.zalsanor.ordermaster.common.expview.ViewBean;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.ProductChildTypeEntity;
import com.zalsanor.ordermaster.entity.ProductInfoEntity;
import com.zalsanor.ordermaster.entity.ProductItemEntity;
import com.zalsanor.ordermaster.entity.ProductParentTypeEntity;
import com.zalsanor.ordermaster.entity.ProductTemplatesEntity;
import com.zalsanor.ordermaster.entity.ProductTemplatesValuesEntity;
import com.zalsanor.ordermaster.event.DeleteFileEvent;
import com.zalsanor.ordermaster.event.DeleteProductEvent;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.TaxEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.OnClick;

public class AddProductActivity extends BaseAttachmentActivity {
    /**
     * Intent extra keys read in init: the operation type (compared with "show" and sent as
     * productable_type), the template id, the product id, the edit flag and the flag that masks
     * the price.
     */
    public static final String OPREATE_TYPE = "opreate_type";
    public static final String TEMPL_ID = "TEMPL_ID";
    public static final String PRODOCT_ID = "prodoct_id";
    public static final String CANEDIT = "canedit";
    public static final String HIDEMONENY = "deshide";
    @BindView(R.id.topBarView)
    TopBarView topBarView;
    @BindView(R.id.product_name)
    InformationEditView productNameView;
    @BindView(R.id.product_type)
    InformationSelectView productTypeView;
    @BindView(R.id.product_num)
    InformationEditView productNum;
    @BindView(R.id.product_unitprice)
    InformationEditView unitpriceView;
    @BindView(R.id.product_count)
    InformationEditView countView;
    @BindView(R.id.lin_more)
    LinearLayout moreLayout;
    @BindView(R.id.lin_delete_product)
    LinearLayout deleteLayout;
    @BindView(R.id.product_tax)
    InformationSelectView taxView;
    @BindView(R.id.product_unit)
    InformationEditView unitView;
    @BindView(R.id.lab_other)
    HeaderTextView lab_other;
    @BindView(R.id.expAtta)
    ExpAttamentView expAtta;

    /**
     * Recreated on every save press; the delete listener below is likewise built only when the
     * deletion is confirmed.
     */
    private SubscriberOnNextListener<ProductItemEntity> saveListener ;
    private SubscriberOnNextListener<ProductInfoEntity> detailsListener;
    private SubscriberOnNextListener deleteListener;
    /**
     * Tax flag sent on save; "1" shows the tax-inclusive label and any other value the
     * tax-exclusive one, so the default "0" matches the label set in init.
     */
    private String tax = "0";
    private String productId;
    private ProductParentTypeEntity parentTypeEntity;
    private ProductChildTypeEntity childTypeEntity;
    /**
     * Defaults are overwritten in init: a missing CANEDIT extra gives false, so the screen is
     * read-only unless the caller asks otherwise.
     */
    private boolean isEdit = true;
    private boolean isHide = false;
    private String opreateType = "Price";
    private String templ_id;//带过来的模板id

    /**
     * Links each custom field definition to the row created for it; on save every row's value is
     * sent under the field's name. initSpec replaces the map and clearSpec empties it.
     */
    private Map<ProductTemplatesValuesEntity,InformationEditView> editTextViews;



    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_product);
        // Registering here lets the @Subscribe handlers receive type, tax and file-deletion events
        // while the picker screens are on top.
        EventBus.getDefault().register(this);
    }

    /**
     * Name and server path of the product's stored image, taken from the loaded product or
     * template and cleared by DeleteFileEvent; on save they are sent unless the attachment list
     * overrides them.
     */
    private String file_path,file_name;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: photos picked from the gallery, 2: photo taken with the camera
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if(data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String path : images) {
                    AttachmentEntity entity = new AttachmentEntity(path, 1);
                    dealSelectedImage(entity);
                }
            }
        } else if (requestCode == 2 && takePhotoTime != 0) {
            String name = AppConfig.CAMERA_PIC_PATH + takePhotoTime + ".jpg";
            File file = new File(name);
            if(file.length() !=0 ) {
                AttachmentEntity entity = new AttachmentEntity(name, 1);
                dealSelectedImage(entity);
            }
        }
        // The base class still sees every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init() {
        opreateType = getIntent().getStringExtra(OPREATE_TYPE);
        templ_id = getIntent().getStringExtra(TEMPL_ID);
        productId = getIntent().getStringExtra(PRODOCT_ID);
        isEdit = getIntent().getBooleanExtra(CANEDIT,false);
        // hasDelete and the other unqualified fields used below (maxCount, imagesLayout,
        // addImageView) are inherited from BaseAttachmentActivity.
        hasDelete = isEdit;
        isHide = getIntent().getBooleanExtra(HIDEMONENY,false);

        // maxCount is set to 1; the save step likewise sends at most one attachment id.
        maxCount = 1;
        // "show" forces read-only even when CANEDIT was true.
        if(opreateType.equalsIgnoreCase("show"))
            isEdit = false;

        // The image field is optional and shows its add button only in edit mode; pointing the
        // inherited imagesLayout and addImageView at this view's children makes the base class
        // draw thumbnails inside it.
        ViewBean viewBean = new ViewBean();
        viewBean.setRequired(false);
        viewBean.setFieldName("attachment");
        viewBean.setLableText("产品图片");
        expAtta.initData(viewBean);
        expAtta.setShowAdd(isEdit);
        imagesLayout = expAtta.getLl_images();
        addImageView = expAtta.getImageView();

        unitpriceView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        countView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // Default label for new products, matching tax = "0".
        taxView.setContent("不含税");
        
        // An existing product is loaded first; the title depends on the edit flag and the reply
        // goes to initProductInfo.
        if (!StringUtils.strIsEmpty(productId)){
            topBarView.setCenterTextView(isEdit ? "编辑产品" : "产品详情");
            detailsListener = new SubscriberOnNextListener<ProductInfoEntity>() {
                @Override
                public void onNext(ProductInfoEntity entity) {
                    initProductInfo(entity);
                }
            };
            ProductsServiceImp.getInstance().editProduct(new ProgressSubscriber(detailsListener, this), productId);
        }

        //加载模板
        if (!StringUtils.strIsEmpty(templ_id)) {
            // Template data prefills a new product; if both ids are present both requests run and
            // the later reply sets the shared fields.
            ProductsServiceImp.getInstance().productTemplateInfo(new ProgressSubscriber(new SubscriberOnNextListener<ProductTemplatesEntity>() {
                @Override
                public void onNext(ProductTemplatesEntity entity) {
                    initTemplates(entity);

                }
            }, this), templ_id);
        }

        // Tapping the image area opens the inherited action sheet; picked or captured photos
        // return through onActivityResult.
        expAtta.setOnExpClickListener(new OnExpClickListener() {
            @Override
            public void onExpClick(ViewBean parent, String content, boolean isFile) {
                showActionSheetDialog();
            }
        });

        setListener();

        productNum.setCanEdit(isEdit);
        productTypeView.setCanEidt(isEdit);
        // Delete appears only for an existing product in edit mode, and the save button only in
        // edit mode.
        deleteLayout.setVisibility(!TextUtils.isEmpty(productId) && isEdit ? View.VISIBLE : View.GONE);
        topBarView.setRightTextViewVisibility(isEdit ? View.VISIBLE : View.GONE);

        // The inner EditTexts get unsigned decimal input, so no minus sign can be typed into price
        // or quantity.
        countView.getContentText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        unitpriceView.getContentText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // Decimal limits apply only when the precision settings are loaded; setFilters replaces
        // any filters the EditText had.
        if(AppConfig.precisionEntity != null) {
            countView.getContentText().setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // A point typed into an empty field becomes "0.", so the value never starts
                    // with a bare point.
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    // Once the part from the point onward is count_set + 1 characters long, a
                    // keystroke after the point is rejected; the whole-number part stays editable.
                    // With count_set = 2, "3.14" gives ".14" of length 3.
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        int mlength = dest.toString().substring(index).length();
                        if (dstart > index && mlength == AppConfig.precisionEntity.count_set + 1) {
                            return "";
                        }
                    }
                    return null;
                }
            }});

            unitpriceView.getContentText().setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Same leading-point rule as the quantity filter: "." on an empty price field
                    // yields "0.".
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    // Same rule as the quantity filter, but limited by cost_set. With cost_set =
                    // 2, "9.99" blocks further input after the point.
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        int mlength = dest.toString().substring(index).length();
                        if (dstart > index && mlength == AppConfig.precisionEntity.cost_set + 1) {
                            return "";
                        }
                    }
                    return null;
                }
            }});
        }

    }

    private void setListener() {
        // The top bar's right button is the save action; checks run in order and the first failure
        // shows a toast and stops.
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                if (StringUtils.strIsEmpty(productNameView.getValue())) {
                    T.showShort(AddProductActivity.this, "请输入产品名称");
                    return;
                }

                if (childTypeEntity == null) {
                    T.showShort(AddProductActivity.this, "请选择产品类型");
                    return;
                }

                if (StringUtils.strIsEmpty(unitpriceView.getValue())) {
                    T.showShort(AddProductActivity.this, "请输入单价");
                    return;
                }
                if (StringUtils.strIsEmpty(countView.getValue())) {
                    T.showShort(AddProductActivity.this, "请输入数量");
                    return;
                }
                // Only the price gets a format check; quantity is only checked for presence.
                if(!CommonUtils.checkNumber(unitpriceView.getValue())) {
                    T.showShort(AddProductActivity.this, "请输入正确的金额格式");
                    return;
                }
                // inDealCount is inherited; a non-zero value means uploads are still in progress,
                // so saving waits until they finish.
                if(inDealCount !=0) {
                    T.showShort(AddProductActivity.this, "还有附件正在上传，请稍后保存");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("name", productNameView.getValue());
                map.put("custom_field_group_id", childTypeEntity.group_id);
                map.put("price", StringUtils.removeLastPoint(unitpriceView.getValue()));
                map.put("quantity", StringUtils.removeLastPoint(countView.getValue()));
                // productable_type is added only in edit mode, carrying the operation type from
                // the intent.
                if(isEdit)
                    map.put("productable_type", opreateType);
                map.put("unit", unitView.getValue());

                if(!StringUtils.strIsEmpty(tax))
                    map.put("tax", tax);

                // serial_number is always present, as an empty string when the field is blank.
                if(!StringUtils.strIsEmpty(productNum.getValue()))
                    map.put("serial_number", productNum.getValue());
                else
                    map.put("serial_number", "");

                // The stored image, if any, is the default for file_path and file_name; without
                // one both are sent empty.
                if (!StringUtils.strIsEmpty(file_name)&& !StringUtils.strIsEmpty(file_path)) {
                    map.put("file_path", file_path);
                    map.put("file_name", file_name);
                }else {
                    map.put("file_path", "");
                    map.put("file_name","");
                }

                StringBuffer stringBuffer = new StringBuffer();
                Logger.e("csh","===>" + new Gson().toJson(attachmentList));
                // The loop stops at the first attachment that has an attachment_id, sending its
                // url_new and name; each earlier entry without an id blanks the file fields. So at
                // most one id is sent, e.g. entries [no id, id "7"] give attachment_id "7" with
                // that entry's file.
                if(attachmentList != null && attachmentList.size() >0) {


                    for (AttachmentEntity entity : attachmentList) {
                        if(StringUtils.strIsEmpty(entity.attachment_id)){
                            map.put("file_path", "");
                            map.put("file_name","");
                            continue;
                        }
                        stringBuffer.append(entity.attachment_id);
                        stringBuffer.append(",");
                        map.put("file_path", entity.url_new);
                        map.put("file_name", entity.name);
                        break;
                    }
                }
                // Drops the trailing comma, "7," becoming "7"; skipped when no id was collected.
                if(!StringUtils.strIsEmpty(stringBuffer.toString()))
                    map.put("attachment_id", stringBuffer.deleteCharAt(stringBuffer.length() -1).toString());

                // Custom fields go in flat under their own names, after the fixed keys, so a field
                // whose name equals a fixed key replaces that value.
                if(editTextViews != null){//加入自定义字段
                    for(ProductTemplatesValuesEntity entity: editTextViews.keySet()){
                        InformationEditView editView = editTextViews.get(entity);
                        map.put(entity.name,editView.getValue());
                    }
                }

                // On success the saved entity and a FinishActivityEvent(true) are posted before
                // this screen closes, so subscribers can refresh and close themselves.
                saveListener = new SubscriberOnNextListener<ProductItemEntity>() {
                    @Override
                    public void onNext(ProductItemEntity entity) {
                        Logger.e("csh","=结果=>" + new Gson().toJson(entity));
                        EventBus.getDefault().post(entity);
                        EventBus.getDefault().post(new FinishActivityEvent(true));
                        finish();
                    }
                };

                Logger.e("csh","==>" +new Gson().toJson(map));


                // A known productId means update; otherwise a new product is created.
                if (!StringUtils.strIsEmpty(productId)) {
                    ProductsServiceImp.getInstance().updateProduct(new ProgressSubscriber(saveListener, AddProductActivity.this), productId, map);
                } else {
                    ProductsServiceImp.getInstance().addProduct(new ProgressSubscriber(saveListener, AddProductActivity.this), map);
                }

            }
        });
    }

    /**
     * Builds the type entities from the template so save validation passes without opening the
     * type picker; unit and price are copied only when the template has them, and the template
     * values become the custom fields.
     */
    private void initTemplates(ProductTemplatesEntity entity) {
        if (entity != null) {
            productNameView.setContent(entity.name);
            productNum.setContent(entity.serial_number);
            productTypeView.setContent(entity.group_parent_name + " - " + entity.group_name);
            if (!StringUtils.strIsEmpty(entity.unit)) {
                unitView.setContent(entity.unit);
            }
            if (!StringUtils.strIsEmpty(entity.price)) {
                unitpriceView.setContent(entity.price);
            }

            parentTypeEntity = new ProductParentTypeEntity();
            parentTypeEntity.parent_group_id = entity.group_parent_id;
            parentTypeEntity.name = entity.group_parent_name;

            childTypeEntity = new ProductChildTypeEntity();
            childTypeEntity.group_id = entity.group_id;
            childTypeEntity.name = entity.group_name;
            childTypeEntity.custom_fields = entity.product_template_values;


            // A path starting with "https" is used as is; any other path is prefixed with
            // IApplication.Base_Image_Url, so "p/a.jpg" becomes that base plus "p/a.jpg".
            // is_permission is "1" in edit mode.
            if (!StringUtils.strIsEmpty(entity.file_name) && !StringUtils.strIsEmpty(entity.file_path)) {
                file_path = entity.file_path;
                file_name = entity.file_name;
                AttachmentEntity entity1 = new AttachmentEntity();
                entity1.name = entity.file_name;
                if(entity.file_path.startsWith("https")){
                    entity1.url = entity.file_path;
                }else {
                    entity1.url = IApplication.Base_Image_Url + entity.file_path;
                }

                entity1.url_new =entity.file_path.startsWith("https")? entity.file_path : IApplication.Base_Image_Url + entity.file_path;
                entity1.popedom = "1";
                entity1.is_permission =! isEdit ? "0" : "1";
                entity1.isLocal = false;
                entity1.content_type = "jpg";
                showImage(entity1);
            }
            initSpec(entity.product_template_values);
        }
    }

    /**
     * Fills every field from the saved product and applies the edit flag to each; the type
     * entities are rebuilt so saving without changes resends the same group.
     */
    private void initProductInfo(ProductInfoEntity entity) {
        if (entity != null) {
            productNameView.setContent(entity.name);
            productNameView.setCanEdit(isEdit);
            productTypeView.setContent(entity.group_parent_name + " - " + entity.group_name);
            productTypeView.setCanEidt(isEdit);
            productNum.setContent(entity.serial_number);
            productNum.setCanEdit(isEdit);

            parentTypeEntity = new ProductParentTypeEntity();
            parentTypeEntity.parent_group_id = entity.group_parent_id;
            parentTypeEntity.name = entity.group_parent_name;

            childTypeEntity = new ProductChildTypeEntity();
            childTypeEntity.group_id = entity.group_id;
            childTypeEntity.name = entity.group_name;
            childTypeEntity.custom_fields = entity.custom_fields;

            unitpriceView.setContent(entity.price);
            unitpriceView.setCanEdit(isEdit);
            // With the hide flag the loaded price is replaced by "****" in the field.
            if(isHide)
                unitpriceView.setContent("****");
            countView.setContent(entity.quantity);
            countView.setCanEdit(isEdit);
            unitView.setContent(entity.unit);
            unitView.setCanEdit(isEdit);

            // Only an explicit "1" counts as tax-inclusive; null, empty or other values reset tax
            // to "0".
            if( !StringUtils.strIsEmpty(entity.tax) && entity.tax.equals("1")) {
                taxView.setContent("含税");
                tax = "1";
            }else {
                taxView.setContent("不含税");
                tax = "0";
            }
            taxView.setCanEidt(isEdit);
            // Same image handling as for templates: relative paths get the base URL and
            // is_permission follows the edit flag.
            if (!StringUtils.strIsEmpty(entity.file_name) && !StringUtils.strIsEmpty(entity.file_path)) {
                file_path = entity.file_path;
                file_name = entity.file_name;
                AttachmentEntity entity1 = new AttachmentEntity();
                entity1.name = entity.file_name;
                if(entity.file_path.startsWith("https")){
                    entity1.url = entity.file_path;
                }else {
                    entity1.url = IApplication.Base_Image_Url + entity.file_path;
                }

                entity1.url_new =entity.file_path.startsWith("https")? entity.file_path : IApplication.Base_Image_Url + entity.file_path;
                entity1.popedom = "1";
                entity1.is_permission = isEdit ? "1" : "0";
                entity1.isLocal = false;
                entity1.content_type = "jpg";
                showImage(entity1);
            }

            initSpec(entity.custom_fields);
        }
    }

    /**
     * Builds one editable row and one divider per field and records each row in a fresh map; the
     * header shows only when there are fields. Existing rows are not removed here, which is why
     * the type handler calls clearSpec first.
     */
    private void initSpec(List<ProductTemplatesValuesEntity> customFields) {
        editTextViews = new HashMap<>();
        if (customFields != null && customFields.size() > 0) {
            lab_other.setVisibility(View.VISIBLE);
            for (int i = 0; i< customFields.size(); i++) {
                ProductTemplatesValuesEntity entity = customFields.get(i);
                InformationEditView specView = new InformationEditView(this);
                specView.setTitle(entity.label);
                specView.setContent(entity.value);
                specView.setCanEdit(isEdit);
                moreLayout.addView(specView);
                editTextViews.put(entity,specView);

                LineView lineView = new LineView(this);
                lineView.setPaddingLeft(16);
                moreLayout.addView(lineView);
            }
        } else {
            lab_other.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are removed only when the map is non-empty; initSpec adds rows only alongside map
     * entries, so an empty map means no rows exist.
     */
    private void clearSpec(){
        lab_other.setVisibility(View.GONE);
        if(editTextViews != null && editTextViews.size() > 0){
            moreLayout.removeAllViews();
            editTextViews.clear();
        }
    }

    @OnClick(R.id.product_type)
    public void clickProductType() {
        // The current ids let the picker mark the selection; the picker is started without a
        // result request, so its choice arrives through the onEvent handlers.
        Intent intent = new Intent(this, SelectProductTypeActivity.class);
        if(parentTypeEntity != null)
            intent.putExtra("GroupParentId", parentTypeEntity.parent_group_id);
        if(childTypeEntity != null)
            intent.putExtra("GroupId", childTypeEntity.group_id);
        startActivity(intent);
    }

    @OnClick(R.id.product_tax)
    public void clickTax() {
        // The current flag is passed along; the choice comes back as a TaxEvent.
        Intent intent = new Intent(this, SelectTaxActivity.class);
        intent.putExtra("tax", tax);
        startActivity(intent);
    }

    @OnClick(R.id.lin_delete_product)
    public void deleteProduct() {
        // Asks for confirmation first; on success a DeleteProductEvent with this id is posted
        // before the screen closes.
        if(!StringUtils.strIsEmpty(productId)) {
            DialogUtils.showDialog(this, "删除该产品？", "删除后将无法恢复，确认删除吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener = new SubscriberOnNextListener() {
                        @Override
                        public void onNext(Object o) {
                            EventBus.getDefault().post(new DeleteProductEvent(productId));
                            finish();
                        }
                    };
                    ProductsServiceImp.getInstance().deleteProduct(new ProgressSubscriber(deleteListener, AddProductActivity.this), productId);
                }
            }, "取消");
        }
    }

    /**
     * Only stores the parent; the label is updated when the child event arrives, using whichever
     * parent was stored last.
     */
    @Subscribe
    public void onEvent(ProductParentTypeEntity parentTypeEntity) {
        if (parentTypeEntity != null)
            this.parentTypeEntity = parentTypeEntity;
    }

    /**
     * A new child type replaces the custom-field rows with that type's fields, so values typed
     * into the old rows are discarded.
     */
    @Subscribe
    public void onEvent(ProductChildTypeEntity childTypeEntity) {
        if (childTypeEntity != null) {
            this.childTypeEntity = childTypeEntity;
            clearSpec();
            initSpec(childTypeEntity.custom_fields);
            productTypeView.setContent(parentTypeEntity.name + " - " + this.childTypeEntity.name);
        }
    }

    /**
     * Keeps the stored flag and the label in step; any value other than "1" shows the
     * tax-exclusive label.
     */
    @Subscribe
    public void onEvent(TaxEvent event) {
        if (event != null) {
            tax = event.getTax();
            if(event.getTax().equals("1"))
                taxView.setContent("含税");
            else
                taxView.setContent("不含税");
        }
    }

    /**
     * After the inherited handling the stored image is forgotten, so save sends empty file fields
     * unless an attachment with an id remains.
     */
    @Subscribe
    @Override
    public void onEvent(DeleteFileEvent event){
        super.onEvent(event);
        file_path = "";
        file_name = "";
    }


    /**
     * Hides the soft keyboard whenever the screen loses focus, including when a picker opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this);
    }
}
