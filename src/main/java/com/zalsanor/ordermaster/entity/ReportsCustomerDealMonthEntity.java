package com.zalsanor.ordermaster.entity;

/**
 * Deal total of one customer.
 */
public class ReportsCustomerDealMonthEntity {

    public String customer_name;
    public String total_amount;
}
