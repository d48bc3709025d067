package com.zalsanor.ordermaster.entity;

/**
 * Decimal places the organisation allows for money, quantities and unit prices.
 */
public class PrecisionEntity {

    public int money_set;
    public int count_set;
    public int cost_set;
}
