package com.zalsanor.ordermaster.entity;

/**
 * Payment totals of a tracking.
 */
public class PaymentEntity {

    public String balance_amount;
    public String is_beyond;
    public String paid_amount;
    public String total_amount;
}
