package com.zalsanor.ordermaster.entity;

/**
 * What the current member may create, and the decimal places of amounts.
 */
public class SystemPopedomEntity {

    public String create_customer_popedom;
    public String popedom_create;
    public PrecisionEntity precision;
}
