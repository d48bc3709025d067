/*
 * Holds one payment as plain strings, so amount must be parsed before it is summed.
 */
package com.zalsanor.ordermaster.entity;

/**
 * A recorded payment.
 */
public class PaymentScheduleEntity {

    public String amount;
    public String date;
    public String popedom;
}
