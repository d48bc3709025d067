/*
 * One row of a receivable split: a title, a percentage label and an editable amount, all tied to a
 * ReceivableTypeEntity holding name, collection_percent, value and totalAmcount. setEntity fills
 * the row, deriving the amount from the percent when value is null and the percent from the amount
 * otherwise. setTotalAmcount stores a new total in the entity and recomputes the amount from the
 * stored percent through reLoadView. While the amount field has focus, the TextSwitche watcher
 * cleans and caps the typed text, writes it into entity.value and recomputes the displayed
 * percent. The entity is shared with the caller and changed in place.
 */
package com.zalsanor.ordermaster.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ReceivableTypeEntity;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

public class ReceivablesDisplayView extends RelativeLayout {

    private View rootView;
    private String title;
    private String leftText;
    private String rightText;

    TextView titleView;
    TextView leftView;
    EditText rightView;
    private Context context;


    private ReceivableTypeEntity entity;
    private String totalAmcount;


    public ReceivablesDisplayView(Context context) {
        this(context, null);
    }

    public ReceivablesDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceivablesDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // These indices are positions in the ReceivablesView styleable array, and each read string
        // is applied only when it is non-empty.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ReceivablesView, defStyleAttr, 0);
        title = typedArray.getString(2);
        leftText = typedArray.getString(0);
        rightText = typedArray.getString(1);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_receivables_display, this, true);
        ButterKnife.bind(this, rootView);

        if (!StringUtils.strIsEmpty(title)) {
            titleView.setText(title);
        }

        if (!StringUtils.strIsEmpty(leftText)) {
            leftView.setText(leftText);
        }

        if (!StringUtils.strIsEmpty(rightText)) {
            rightView.setText(rightText);
        }

        rightView.addTextChangedListener(new TextSwitche());
    }

    /**
     * Both branches write back into the passed entity, so the caller's object gains the derived
     * value or percent.
     */
    public void setEntity(ReceivableTypeEntity entity) {
        this.entity = entity;
        setTitle(entity.name);
        if (entity.value == null) {
            setLeftText(entity.collection_percent);
            // For example, collection_percent "30" and total "200" give 30 × 200 = 6000, and /100
            // gives 60. That result is cleaned by clearWrongChar1, formatted, stored as value and
            // shown.
            double val = Float.valueOf(entity.collection_percent) * Float.valueOf(entity.totalAmcount);
            String str = CommonUtils.clearWrongChar1(val / 100 + "");
            entity.value = formatOrderAmount(str);
            setRightText(entity.value);
        } else {
            setRightText(formatOrderAmount(entity.value));
            // For example, value "50" and total "200" give 50 × 100 / 200 = 25, stored as "25.00"
            // and shown as "25.00%". A total of "0" makes the quotient infinite before formatting.
            double entityVaule = (double) Float.valueOf(entity.value);
            double total = (double) Float.valueOf(entity.totalAmcount);
            this.entity.collection_percent = String.format("%.2f", (float) (entityVaule * 100 / total));
            setLeftText(this.entity.collection_percent);
        }
    }

    /**
     * The amount is always derived from the stored percent, replacing any previous value.
     * setEntity must have run first, because entity is dereferenced directly.
     */
    public void reLoadView() {
        setTitle(entity.name);
        setLeftText(entity.collection_percent);
        double val = Float.valueOf(entity.collection_percent) * Float.valueOf(entity.totalAmcount);
        String str = formatOrderAmount(CommonUtils.clearWrongChar1(val / 100 + ""));
        entity.value = str;
        setRightText(entity.value);
    }

    public ReceivableTypeEntity getEntity() {
        return entity;
    }

    /**
     * Without an entity, the total is only kept in this field. With one, the amount follows the
     * percent, so 25 percent of a new total of 400 becomes 100.
     */
    public void setTotalAmcount(String totalAmcount) {
        this.totalAmcount = totalAmcount;
        if (entity != null) {
            entity.totalAmcount = totalAmcount;
            reLoadView();
        }
    }

    /**
     * These getters read the widgets, not the fields, so getLeftText includes the "%" that
     * setLeftText adds.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    public String getLeftText() {
        return leftView.getText().toString();
    }

    public String getRightText() {
        return rightView.getText().toString();
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * The "%" is added only for display, while the field keeps the bare number. For example,
     * "25.00" shows as "25.00%".
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftView.setText(leftText + "%");
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightView.setText(rightText);
    }

    /**
     * Double.valueOf throws NumberFormatException on text that is not a number. The callers here
     * pass strings from clearWrongChar1 or from the entity.
     */
    private String formatOrderAmount(String s) {
        return CommonUtils.getFormat().format(Double.valueOf(s));
    }


    /**
     * The setText calls in setEntity, reLoadView and this watcher also trigger afterTextChanged.
     * The focus check keeps those programmatic updates from being treated as input.
     */
    private class TextSwitche implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //只处理输入框获得焦点时的输入
            if (!rightView.hasFocus()) {
                return;
            }

            String input;
            // Empty input is treated as "0" so the parse below gets a number. If cleaning leaves
            // "0" unchanged, the field stays empty while entity.value becomes "0".
            if (TextUtils.isEmpty(editable.toString())) {
                input = "0";
            } else {
                input = editable.toString();
            }
            //把非法的字符替换去除
            String val = CommonUtils.clearWrongChar1(input);
            //超出金额上限时逐位截断
            while (CommonUtils.isMoreThan_Money(val)) {
                // Each pass drops the last character until isMoreThan_Money reports false, so an
                // oversized amount loses trailing digits one at a time.
                val = val.substring(0, val.length() - 1);
            }
            // The text is written back only when cleaning or capping changed it. The rewrite
            // triggers this watcher again with the cleaned text, and the cursor is then moved to
            // the end.
            if (!val.equals(input)) {
                rightView.setText(val);
                rightView.setSelection(val.length());
            }

            // The shared entity is updated directly, so getEntity reflects typed amounts without
            // another call.
            entity.value = val;

            //有总额的时候才重新计算收款百分比，没有的就默认100%了
            if (!entity.totalAmcount.equals("") && !entity.totalAmcount.equals("0")) {
                // For example, an amount of "50" with a total of "200" shows 50 × 100 / 200 = 25
                // as "25.00". Only the label changes; entity.collection_percent keeps its previous
                // value, and reLoadView recomputes from that value.
                double entityVaule = (double) Float.valueOf(val);
                double total = (double) Float.valueOf(entity.totalAmcount);
                setLeftText(String.format("%.2f", (float) (entityVaule * 100 / total)));
            } else {
                setLeftText("100.0");
            }
        }
    }
}
