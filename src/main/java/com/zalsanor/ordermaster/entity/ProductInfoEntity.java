package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A product of a document as edited in the product screen and in the production plan.
 */
public class ProductInfoEntity {

    public String completed_count_format;
    public List<ProductTemplatesValuesEntity> custom_fields;
    public String file_name;
    public String file_path;
    public String group;
    public String group_id;
    public String group_name;
    public String group_parent_id;
    public String group_parent_name;
    public String id;
    public String name;
    public boolean overflow;
    public String plan_count_format;
    public String plan_id;
    public String price;
    public String quantity;
    public String serial_number;
    public String tax;
    public String unit;
}
