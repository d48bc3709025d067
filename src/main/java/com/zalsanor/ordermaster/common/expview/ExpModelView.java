/*
 * A composite form section made of a schedule selector row, an approver row and a container of
 * per-receivable-type calculation rows, all inflated into this layout. Most setters forward to
 * modelSchedules. The approver methods give modelHeader a new ViewBean with field name "approver"
 * and then set its required and editable state. setReceivableType rebuilds the container from a
 * list, creating one ExpCalculateView per entry and recording each in mapRTE so that callers can
 * reach the row for an entity; setTotalAmount later pushes a new amount into every calculation row
 * already in the container.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ReceivableTypeEntity;
import com.zalsanor.ordermaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpModelView extends RelativeLayout {


    private HashMap<ReceivableTypeEntity, ExpCalculateView> mapRTE;
    ExpSelectInfoView modelSchedules;
    ExpSelectInfoView modelHeader;
    LinearLayout layContianer;
    private boolean isHide = false;

    public ExpModelView(Context context) {
        this(context, null);
    }

    public ExpModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpModelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(R.layout.exp_model_a_layout, this, true);
        ButterKnife.bind(this, mMenuView);

    }

    public void setOnExpClickListener(OnExpClickListener onExpClickListener) {
        // Both rows share one listener; the approver row's bean has field name "approver", which
        // the listener can use to tell the rows apart.
        modelSchedules.setOnExpClickListener(onExpClickListener);
        modelHeader.setOnExpClickListener(onExpClickListener);
    }


    public void initData(ViewBean viewBean) {
        modelSchedules.initData(viewBean);
    }

    public void setLable(String lable) {
        if (!StringUtils.strIsEmpty(lable)) {
            modelSchedules.setLable(lable);
        }
    }
    public void setExpIcon(String lable) {
    }

    public void setContent(String content, String value) {
        modelSchedules.setContent(content);
        modelSchedules.setValue(value);
    }

    public void setHintText(String hintText) {
        // Whatever strIsEmpty treats as empty is passed on as "".
        if (StringUtils.strIsEmpty(hintText))
            modelSchedules.setHintText("");
        else
            modelSchedules.setHintText(hintText);
        modelSchedules.requestLayout();
    }

    public void setCanEdit(boolean b) {
        modelSchedules.setCanEdit(b);
        modelHeader.setCanEdit(b);
    }

    public void showApprover(boolean b, boolean canEdit) {
        // b also becomes the required flag in setApproveBase, so a shown approver row is marked
        // required and a hidden one is not.
        modelHeader.setVisibility(b ? VISIBLE : GONE);
        modelHeader.requestLayout();
        // Resets the approver row to empty content and value, with the fixed label and hint
        // strings.
        setApproverInfo("审批人", "", "", "请选择审批人");
        setApproveBase(b, canEdit);
    }

    public void showApprover(boolean b, boolean canEdit, String content, String value) {
        modelHeader.setVisibility(b ? VISIBLE : GONE);
        modelHeader.requestLayout();
        setApproverInfo("审批人", content, value, "请选择审批人");
        setApproveBase(b, canEdit);
    }

    public void setApproverInfo(String lable, String content, String value, String hintText) {
        // Each call builds a new ViewBean for the header. showApprover calls this before
        // setApproveBase, which reads that bean back through getViewBean and sets required on it.
        ViewBean viewBean = new ViewBean();
        viewBean.setFieldName("approver");
        viewBean.setLableText(lable);
        viewBean.setHintText(hintText);
        modelHeader.initData(viewBean);
        modelHeader.setValue(value);
        modelHeader.setContent(content);
        modelHeader.requestLayout();
    }

    public void setApproveBase(String lable, String content, String value) {
        // Unlike setApproverInfo, this keeps the header's current bean and updates only the label,
        // value and content.
        modelHeader.setLable(lable);
        modelHeader.setValue(value);
        modelHeader.setContent(content);
    }

    public void setApproveBase(boolean required, boolean canEdit) {
        modelHeader.getViewBean().setRequired(required);
        modelHeader.setCanEdit(canEdit);
        modelHeader.setShowArrow(canEdit);
    }

    public void setReceivableType(ArrayList<ReceivableTypeEntity> rtes, boolean canEdit, double amount) {
        // Old rows and map entries are dropped first, so a second call replaces the rows rather
        // than adding to them.
        layContianer.removeAllViews();
        if (mapRTE != null) {
            mapRTE.clear();
        }
        // With null or empty input the container stays empty, and mapRTE stays null if it was
        // never created, or empty if it was.
        if (rtes == null || rtes.isEmpty()) {
            requestLayout();
            return;
        }
        if (mapRTE == null)
            mapRTE = new HashMap<>(rtes.size());
        for (ReceivableTypeEntity rte : rtes) {
            ExpCalculateView expCalculateView = new ExpCalculateView(getContext());
            // The hide flag is copied when the row is created, so a later setHide does not reach
            // existing rows.
            expCalculateView.setHide(isHide);
            // A missing collection_percent falls back to percent and is written into the caller's
            // entity; for example, an entry with percent "30" and an empty collection_percent
            // leaves with collection_percent "30".
            if (TextUtils.isEmpty(rte.collection_percent))
                rte.collection_percent = rte.percent;
            expCalculateView.setCanEdit(canEdit);
            expCalculateView.initData(rte);
            expCalculateView.setTotalAmount(amount);
            // Entries that are equal under ReceivableTypeEntity's equals share one key, so the map
            // keeps only the last row while the container shows all of them.
            mapRTE.put(rte, expCalculateView);
            layContianer.addView(expCalculateView);

        }
        requestLayout();
    }

    public void setTotalAmount(double amount) {
        // Only ExpCalculateView children get the amount. It is not stored here, so rows built by a
        // later setReceivableType use the amount passed to that call.
        int childCount = layContianer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = layContianer.getChildAt(i);
                if (view instanceof ExpCalculateView) {
                    ((ExpCalculateView) view).setTotalAmount(amount);

                }
            }
        }
    }

    public HashMap<ReceivableTypeEntity, ExpCalculateView> getMapRTE() {
        // Returns the live map, which is null until setReceivableType has received a non-empty
        // list.
        return mapRTE;
    }

    public void setHide(boolean hide) {
        // Affects only rows built by later setReceivableType calls.
        isHide = hide;
    }
}
