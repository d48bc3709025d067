/*
 * Holds one product line as plain strings, so every money and quantity field must be parsed before
 * totals are worked out.
 */
package com.zalsanor.ordermaster.entity;

/**
 * Main data of a product line of a document.
 */
public class ProductBasicInfoEntity {

    /**
     * The balance, completed and plan quantities are separate fields; none is worked out from the
     * others here.
     */
    public String balance_quantity;
    public String completed_quantity;
    public String file_path;
    public String group_name;
    public String is_beyond;
    public String name;
    public String parent_group_name;
    public String plan_quantity;
    public String price;
    public String pro_text;
    public String quantity;
    public String tax;
    public String total_amount;
    public String unit;
}
