/*
 * Shows one titled section with a list of entries, a total text and an arrow that reports taps.
 * initData fills the title from a ViewBean and picks the subtitle from the bean's field name. The
 * list rows come from the adapter passed to setExpAdapter. Arrow taps go to an OnExpClickListener
 * with the bean, its field name and its required flag, but only while the view is clickable.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TAdapter;
import com.zalsanor.ordermaster.utils.StringUtils;

/**
 * 只有一个标题 显示多个选项数据
 */
public class ExpExpAView extends RelativeLayout implements View.OnClickListener {

    ImageView iv_arrow;
    TextView txt_lable, txt_sublable, txt_total;
    ListView listView;
    private ViewBean mViewBean;
    private boolean isClickable = true;
    private boolean isCanEdit = true;
    private OnExpClickListener onExpClickListener;

    public void setOnExpClickListener(OnExpClickListener onExpClickListener) {
        this.onExpClickListener = onExpClickListener;
    }

    public ExpExpAView(Context context) {this(context, null);}

    public ExpExpAView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public ExpExpAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.exp_exp_a_layout, this, true));
        iv_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // onClick reads mViewBean, so initData must have run before the arrow is tapped while a
        // listener is set.
        if (isClickable) {
            if (onExpClickListener != null) {
                onExpClickListener.onExpClick(mViewBean, mViewBean.getFieldName(), mViewBean.isRequired());
            }
        }

    }

    public void initData(ViewBean viewBean) {
        this.mViewBean = viewBean;
        txt_lable.setText(viewBean.getLableText());
        setExpIcon(viewBean.getLableIcon());
        // Only the field names "prodcut" and "premium" set a subtitle; any other name leaves the
        // subtitle text from the layout.
        if (TextUtils.equals(viewBean.getFieldName(), "prodcut")) {
            txt_sublable.setText("数量合计");
        } else if (TextUtils.equals(viewBean.getFieldName(), "premium")) {
            txt_sublable.setText("费用合计");
        }
    }

    public void setExpIcon(String image) {
    }

    public void setLable(String value) {
        if (!StringUtils.strIsEmpty(value)) {
            txt_lable.setText(value);
        }
    }

    public void setHintText(String value) {
        txt_total.setHint(value);
    }

    /**
     * Both this and setCanEdit set clickability; this one removes the arrow with GONE, while
     * setCanEdit hides it with INVISIBLE and keeps its space.
     */
    public void setEnable(boolean enable) {
        isClickable = enable;
        iv_arrow.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
        isClickable = canEdit;
        iv_arrow.setVisibility(canEdit ? VISIBLE : INVISIBLE);
    }

    public void setExpAdapter(TAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setTotal(String total) {
        txt_total.setText(total);
    }

    /**
     * True when no adapter is set or the adapter reports no items.
     */
    public boolean isListEmpty() {
        return listView.getAdapter() == null || listView.getAdapter().isEmpty();
    }

}
