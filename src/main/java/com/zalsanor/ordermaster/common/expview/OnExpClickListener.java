/*
 * Implemented by ExpScrollView. Rows call it with their bean, field name and required flag.
 */
package com.zalsanor.ordermaster.common.expview;

public interface OnExpClickListener {
    void onExpClick(ViewBean viewBean,String fieldName,boolean isRequired);
}
