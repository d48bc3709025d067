package com.zalsanor.ordermaster.entity;

/**
 * A product line of a document, with amounts as numbers for the totals.
 */
public class ProductItemEntity {

    public String file_path;
    public String id;
    public String name;
    public String price_format;
    public double quantity;
    public String quantity_format;
    public String serial_number;
    public String tax;
    public double total_amount;
    public String total_amount_format;
}
