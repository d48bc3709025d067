package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ReceivableTypeEntity;
import com.zalsanor.ordermaster.utils.CommonUtils;

/**
 * One receivable row of an ExpModelView: name, percentage of the total and the amount. The
 * amount is the total times the entity's collection_percent; typing an amount writes the new
 * percentage back into the entity. While hidden, the amount shows as "****".
 */
public class ExpCalculateView extends RelativeLayout {

    TextView txt_lable;
    EditText txt_content;
    TextView txt_percent;
    View v_line;

    private ReceivableTypeEntity mEntity;
    private double mTotalAmount;
    private String mValue = "";
    private boolean isHide = false;

    public ExpCalculateView(Context context) {
        this(context, null);
    }

    public ExpCalculateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpCalculateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.exp_calculate_layout, this, true);
        ButterKnife.bind(this, view);
        txt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing counts; text set by setTotalAmount arrives without focus.
                if (!txt_content.hasFocus() || mEntity == null) {
                    return;
                }
                mValue = s.toString().trim();
                if (mTotalAmount > 0) {
                    double value = TextUtils.isEmpty(mValue) ? 0 : parse(mValue);
                    mEntity.collection_percent = String.format(Locale.US, "%.2f", value * 100 / mTotalAmount);
                    txt_percent.setText(mEntity.collection_percent + "%");
                }
            }
        });
    }

    public void initData(ReceivableTypeEntity entity) {
        mEntity = entity;
        txt_lable.setText(entity.name);
        txt_percent.setText((TextUtils.isEmpty(entity.collection_percent) ? "0" : entity.collection_percent) + "%");
    }

    /**
     * Recomputes the amount from the total, e.g. 30% of 1000 gives 300.
     */
    public void setTotalAmount(double amount) {
        mTotalAmount = amount;
        if (mEntity == null) {
            return;
        }
        double percent = TextUtils.isEmpty(mEntity.collection_percent) ? 0 : parse(mEntity.collection_percent);
        mValue = CommonUtils.getFormat().format(amount * percent / 100);
        txt_content.setText(isHide ? "****" : mValue);
    }

    /**
     * The amount of this row; while hidden, the computed amount rather than the mask.
     */
    public String getContent() {
        return isHide ? mValue : txt_content.getText().toString().trim();
    }

    public void setCanEdit(boolean canEdit) {
        txt_content.setEnabled(canEdit);
        txt_content.setFocusable(canEdit);
        txt_content.setFocusableInTouchMode(canEdit);
    }

    /**
     * Masks the amount as "****" from the next setTotalAmount on.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }

    // Numbers may come formatted with grouping commas.
    private static double parse(String s) {
        try {
            return Double.parseDouble(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
