package com.zalsanor.ordermaster.entity;

import java.util.HashMap;

/**
 * Request body for creating or updating an order, price or sample.
 */
public class OrderParamEntity {

    public String approver_id;
    public String attachment_ids;
    public String billing_date;
    public String clause_service;
    public String contact_id;
    public String currency_id;
    public String customer_id;
    public String delivery_date;
    public String delivery_type;
    public String expires_date;
    // Starts empty: the price form clears it before putting the charges in.
    public HashMap<String, AdditionalCostsEntity> extra_charges_attributes = new HashMap<>();
    public String member_id;
    public String note;
    public String order_num;
    public String payment_type;
    public String product_ids;
    public String progress_template_id;
    public String quotation_date;
    public String saler_id;
    public String total_amount;
    public String total_quantity;
    public String tracking_id;
}
