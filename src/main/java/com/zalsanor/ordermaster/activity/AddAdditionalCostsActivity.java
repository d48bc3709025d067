/*
 * Creates a new extra-cost entry, or edits or deletes the one passed in the
 * "AdditionalCostsEntity" intent extra. Saving checks the cost item and amount, then posts an
 * AdditionalCostsEntity on EventBus and closes the screen; in edit mode this is the changed
 * original, otherwise a new entry. Deleting asks for confirmation, calls the server only for
 * entries marked isServiceData, and always posts DeleteAdditionalCostsEvent and closes. When
 * AppConfig.precisionEntity is set, the amount field refuses digits beyond money_set decimal
 * places.
 */
package com.zalsanor.ordermaster.activity;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;

import com.zalsanor.ordermaster.APIService.OrdersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.entity.AdditionalCostsEntity;
import com.zalsanor.ordermaster.event.DeleteAdditionalCostsEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AddAdditionalCostsActivity extends BaseActivity {
    TopBarView topBarView;
    InformationEditView costItemView;
    InformationEditView amountView;
    LinearLayout deleteLayout;

    /**
     * Null means create mode; non-null means edit mode, which also shows the delete row.
     */
    private AdditionalCostsEntity costsEntity;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_additional_costs);
    }

    @Override
    public void init() {
        costsEntity = (AdditionalCostsEntity) getIntent().getSerializableExtra("AdditionalCostsEntity");
        if (costsEntity != null) {
            topBarView.setCenterTextView("编辑额外费用");
            costItemView.setContent(costsEntity.name);
            // Spaces are stripped from the stored amount before it is put into the editable field.
            amountView.setContent((costsEntity.value).replace(" ",""));
            deleteLayout.setVisibility(View.VISIBLE);
        }
        amountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // The checks run in order: missing item, missing amount, bad number format. The
                // first failure shows a toast and returns without posting or closing.
                if (StringUtils.strIsEmpty(costItemView.getValue())) {
                    T.showShort(AddAdditionalCostsActivity.this, "请输入费用项");
                    return;
                }
                if (StringUtils.strIsEmpty(amountView.getValue())) {
                    T.showShort(AddAdditionalCostsActivity.this, "请输入金额");
                    return;
                }
                if (!CommonUtils.checkNumber(amountView.getValue())) {
                    T.showShort(AddAdditionalCostsActivity.this, "请输入正确的金额格式");
                    return;
                }
                if (costsEntity != null) {
                    costsEntity.name = costItemView.getValue();
                    costsEntity.value = StringUtils.removeLastPoint(amountView.getValue());
                    EventBus.getDefault().post(costsEntity);
                } else {
                    // A new entry's id is the current time in milliseconds as a string.
                    EventBus.getDefault().post(new AdditionalCostsEntity((new Date().getTime() + ""), costItemView.getValue(), StringUtils.removeLastPoint(amountView.getValue())));
                }
                finish();
            }
        });
        // The inner EditText is set to unsigned decimal input here, after the signed setting made
        // on the wrapper above.
        amountView.getContentText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Without precision settings no filter is added, and any number of decimals is accepted.
        if (AppConfig.precisionEntity != null) {
            amountView.getContentText().setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Typing "." into an empty field inserts "0." instead, so the amount never
                    // starts with a bare dot.
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        int mlength = dest.toString().substring(index).length();
                        // The substring from the dot includes the dot itself. With money_set 2,
                        // "12.34" gives ".34", length 3 = 2 + 1, so further input after the dot is refused.
                        if (dstart > index && mlength == (AppConfig.precisionEntity.money_set + 1)) {//限制小数点后的位数
                            return "";
                        }
                    }
                    // Returning null accepts the typed text unchanged. Edits before the dot
                    // (dstart <= index) are never blocked.
                    return null;
                }
            }});
        }
    }

    public void delete() {
        if (costsEntity != null) {
            DialogUtils.showDialog(AddAdditionalCostsActivity.this, "删除该费用项？", "删除后将无法恢复，确认删除吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only entries from the server are deleted remotely; the event is posted and
                    // the screen closes right away, without waiting for the server reply.
                    if (costsEntity.isServiceData) {
                        OrdersServiceImp.getInstance().deleteExtraCharges(new ProgressSubscriber<>(new SubscriberOnNextListener() {
                            @Override
                            public void onNext(Object o) {
                                T.showShort(AddAdditionalCostsActivity.this, "额外费用删除成功");
                            }
                        }, AddAdditionalCostsActivity.this), costsEntity.extra_charge_id);
                    }else {
                        T.showShort(AddAdditionalCostsActivity.this, "额外费用删除成功");
                    }
                    EventBus.getDefault().post(new DeleteAdditionalCostsEvent(costsEntity));
                    finish();
                }
            }, "取消");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, including when it finishes
        // after save or delete.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
