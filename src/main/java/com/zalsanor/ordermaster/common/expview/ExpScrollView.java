/*
 * Builds a vertical form inside a scroll view from a list of ViewBean descriptions, choosing one
 * child widget per bean by comparing its label type with the FiledsType strings. Each widget it
 * creates is stored by field name in mapView, for findView and the typed setters, and by bean in
 * mapBean, for the required-field pass in checkEmpty. Rows report taps back through onExpClick,
 * which passes them on to the single OnExpCallbacklistener. setCustomView must first run with a
 * non-empty list before findView, the setters, getAllView or checkEmpty are used, because the maps
 * are created there.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpScrollView extends ScrollView implements OnExpClickListener {
    private OnExpCallbacklistener onExpCallbacklistener;
    private final LinearLayout contentView;
    /**
     * Maps field name to widget. A second bean with the same field name replaces the earlier entry
     * here, while both widgets stay in the layout.
     */
    private ConcurrentHashMap<String, View> mapView;
    /**
     * Keeps beans in insertion order, which matches the order rows were added on screen, so
     * checkEmpty reports the topmost missing field first.
     */
    private LinkedHashMap<ViewBean, View> mapBean;
    /**
     * Read by setCustomView as each widget is built. It starts true.
     */
    private boolean isCanEdit = true;
    public ExpScrollView(Context context) {
        this(context, null);
    }

    public void setOnExpCallbacklistener(OnExpCallbacklistener onExpCallbacklistener){
        this.onExpCallbacklistener = onExpCallbacklistener;
    }

    public ExpScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes a row's tap to the outer listener unchanged. With no listener set, the tap is
     * dropped.
     */
    @Override
    public void onExpClick(ViewBean viewBean,String fieldName,boolean isRequired) {
        if(onExpCallbacklistener != null){
            onExpCallbacklistener.onCallBack(viewBean,fieldName,isRequired);
        }
    }

    public ExpScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All rows go into this one vertical LinearLayout, because a ScrollView holds only a
        // single direct child.
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.removeAllViews();
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(contentView);
    }

    /**
     * Appends rows for the given beans after any existing ones, so calling it again adds rows
     * instead of replacing them. A null or empty list changes nothing. A bean whose label type
     * matches no constant gets no row.
     */
    public void setCustomView(Context context,ArrayList<ViewBean> beanList) {
        if(beanList == null || beanList.isEmpty()){
            return;
        }
        if(mapView==null){
            mapView = new ConcurrentHashMap<>(beanList.size());
            mapBean = new LinkedHashMap<>(beanList.size());
        }
        for (ViewBean bean : beanList) {
            if(TextUtils.equals(bean.getLableType(),FiledsType.SELECT)){
                ExpSelectInfoView selectInfoView = new ExpSelectInfoView(context);
                selectInfoView.initData(bean);
                selectInfoView.setOnExpClickListener(this);
                contentView.addView(selectInfoView);
                // setCanEdit runs after initData, so when editing is off it can clear the hint
                // that initData just set.
                selectInfoView.setCanEdit(isCanEdit);
                mapView.put(bean.getFieldName(),selectInfoView);
                mapBean.put(bean,selectInfoView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.INPUT)){
                ExpInputView inputView = new ExpInputView(context);
                inputView.setOnExpClickListener(this);
                inputView.initData(bean);
                contentView.addView(inputView);
                inputView.setCanEdit(isCanEdit);
                mapView.put(bean.getFieldName(),inputView);
                mapBean.put(bean,inputView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.MULITEXT)){
                ExpMuliInputView muliInputView = new ExpMuliInputView(context);
                muliInputView.setOnExpClickListener(this);
                muliInputView.initData(bean);
                contentView.addView(muliInputView);
                muliInputView.setCanEdit(isCanEdit);
                mapView.put(bean.getFieldName(),muliInputView);
                mapBean.put(bean,muliInputView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.DATETIME)){
                // Date rows get no click listener here. The edit flag is also applied through
                // setClickable.
                ExpDateView dateView = new ExpDateView(context);
                dateView.initData(bean);
                contentView.addView(dateView);
                dateView.setCanEdit(isCanEdit);
                dateView.setClickable(isCanEdit);
                mapView.put(bean.getFieldName(),dateView);
                mapBean.put(bean,dateView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.EXP_TYPEA)){
                ExpExpAView expAView = new ExpExpAView(context);
                expAView.setOnExpClickListener(this);
                expAView.initData(bean);
                contentView.addView(expAView);
                expAView.setCanEdit(isCanEdit);
                mapView.put(bean.getFieldName(),expAView);
                mapBean.put(bean,expAView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.EXP_TYPEB)){
                ExpExpAView expAView = new ExpExpAView(context);
                expAView.setOnExpClickListener(this);
                expAView.initData(bean);
                contentView.addView(expAView);
                expAView.setCanEdit(isCanEdit);
                mapView.put(bean.getFieldName(),expAView);
                mapBean.put(bean,expAView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.ATTACHMENT)){
                ExpAttamentView expAView = new ExpAttamentView(context);
                expAView.setOnExpClickListener(this);
                expAView.initData(bean);
                contentView.addView(expAView);
                // Attachment rows receive the edit flag through setShowAdd instead of setCanEdit.
                expAView.setShowAdd(isCanEdit);
                mapView.put(bean.getFieldName(),expAView);
                mapBean.put(bean,expAView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.MODELA)){
                ExpModelView expAView = new ExpModelView(context);
                expAView.setOnExpClickListener(this);
                expAView.initData(bean);
                contentView.addView(expAView);
                expAView.setCanEdit(isCanEdit);
                mapView.put(bean.getFieldName(),expAView);
                mapBean.put(bean,expAView);
            }else if(TextUtils.equals(bean.getLableType(),FiledsType.LABLE)){
                ExpDriverLineView lineView = new ExpDriverLineView(context);
                lineView.setLable(bean.getLableText());
                contentView.addView(lineView);
            }
        }
    }

    /**
     * Only stores the flag for rows built by later setCustomView calls. Rows already on screen
     * keep their state, since requestLayout only schedules a layout pass.
     */
    public void setCanEdit(boolean isCanEdit){
        this.isCanEdit = isCanEdit;
        requestLayout();
    }

    /**
     * The cast is unchecked and targets whatever type the caller assigns to, so asking for a field
     * with the wrong widget class fails with ClassCastException at the call site. An unknown field
     * name throws a RuntimeException that names it.
     */
    public <T extends View> T findView(String fieldName){
        if(!mapView.containsKey(fieldName)){
            throw new RuntimeException("Unable to bind views by "+fieldName);
        }
        return (T) mapView.get(fieldName);
    }

    /**
     * The value is stored apart from the displayed text. checkEmpty tests the value, so setting
     * only the content would still fail a required check.
     */
    public void setSelectContent(String fieldName,String content,String value){
        ExpSelectInfoView selectInfoView = findView(fieldName);
        selectInfoView.setValue(value);
        selectInfoView.setContent(content);
        requestLayout();
    }

    public void setModelContent(String fieldName,String content,String id,boolean hasApprove,boolean isApproveEdit){
        ExpModelView modelView = findView(fieldName);
        modelView.setContent(content,id);
        modelView.showApprover(hasApprove,isApproveEdit);
    }

    /**
     * has_approve counts as true only when it is exactly "1". entity.approver must be non-null,
     * because its name and id are read directly.
     */
    public void setModelContent(String fieldName,ProgressTemplatesEntity entity,boolean isApproveEdit){
        ExpModelView modelView = findView(fieldName);
        modelView.setContent(entity.name,entity.progress_template_id);
        modelView.showApprover(TextUtils.equals(entity.has_approve,"1"),isApproveEdit,entity.approver.name, entity.approver.id);
    }

    public void setModelApprover(String fieldName,String name,String id){
        ExpModelView modelView = findView(fieldName);
        // Passes a fixed label text together with the approver's name and id.
        modelView.setApproveBase("审批人",name,id);
    }

    /**
     * Returns the live map itself, so changes the caller makes also affect findView.
     */
    public ConcurrentHashMap<String, View> getAllView(){
        return mapView;
    }

    /**
     * Stops at the first required row that has no data, in screen order. It shows that bean's hint
     * as a short toast through T and returns false; true means every required row of a checked
     * type holds data. ExpModelView and ExpAttamentView rows match no branch, so they never fail
     * the check. For example, with a required select row whose value is "" above an empty required
     * input, only the select row's hint appears.
     */
    public boolean checkEmpty(){
        for (Map.Entry<ViewBean, View> entry : mapBean.entrySet()) {
            ViewBean bean = entry.getKey();
            if(!bean.isRequired()){
                continue;
            }
            View view = entry.getValue();
            if(view instanceof ExpSelectInfoView){
                ExpSelectInfoView selectInfoView = (ExpSelectInfoView) view;
                // mValue is null until setValue is called, and TextUtils.isEmpty treats null as
                // empty too.
                if(TextUtils.isEmpty(selectInfoView.getValue())) {
                    T.showShort(getContext(),bean.getHintText());
                    return false;
                }
            }else if(view instanceof ExpDateView){
                ExpDateView dateView = (ExpDateView) view;
                if(TextUtils.isEmpty(dateView.getValue())) {
                    T.showShort(getContext(),bean.getHintText());
                    return false;
                }
            }else if(view instanceof ExpInputView){
                ExpInputView inputView = (ExpInputView) view;
                if(TextUtils.isEmpty(inputView.getContent())){
                    T.showShort(getContext(),bean.getHintText());
                    return false;
                }
            }else if(view instanceof ExpExpAView){
                ExpExpAView expAView = (ExpExpAView) view;
                if(expAView.isListEmpty()){
                    T.showShort(getContext(),bean.getHintText());
                    return false;
                }
            }else if(view instanceof ExpMuliInputView){
                ExpMuliInputView muliInputView = (ExpMuliInputView) view;
                if(TextUtils.isEmpty(muliInputView.getContent())){
                    T.showShort(getContext(),bean.getHintText());
                    return false;
                }
            }
        }
        return true;
    }
}
