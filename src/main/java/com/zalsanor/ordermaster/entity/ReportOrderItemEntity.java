package com.zalsanor.ordermaster.entity;

/**
 * An order in the order report.
 */
public class ReportOrderItemEntity {

    public String delivery_date;
    public String gid;
    public String order_num;
    public String saler_name;
    public String total_amount;
}
