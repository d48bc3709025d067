package com.zalsanor.ordermaster.common.expview;

import java.util.ArrayList;

/**
 * Describes one row of an ExpScrollView form. The form JSON in assets is read into this class
 * with Gson, so its keys are the field names below: lableType (a FiledsType value), fieldName,
 * lableText, lableIcon, hintText, required, arrowIcom and optList (entries with lableText).
 */
public class ViewBean {

    private String lableType;
    private String fieldName;
    private String lableText;
    private String lableIcon;
    private String hintText;
    private boolean required;
    private boolean arrowIcom;
    private ArrayList<OptBean> optList;

    public String getLableType() {
        return lableType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getLableText() {
        return lableText;
    }

    public void setLableText(String lableText) {
        this.lableText = lableText;
    }

    public String getLableIcon() {
        return lableIcon;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isArrowIcom() {
        return arrowIcom;
    }

    /**
     * Choices offered for this row (e.g. the product row's action sheet), in display order.
     */
    public ArrayList<OptBean> getOptList() {
        return optList;
    }

    public static class OptBean {
        private String lableText;

        public String getLableText() {
            return lableText;
        }
    }
}
