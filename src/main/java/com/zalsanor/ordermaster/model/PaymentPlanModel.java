package com.zalsanor.ordermaster.model;

/**
 * One instalment of a payment plan; popedom 1 means it may be edited.
 */
public class PaymentPlanModel {

    public String amount;
    public String compute_amount;
    public String plan_amount;
    public int popedom;
}
