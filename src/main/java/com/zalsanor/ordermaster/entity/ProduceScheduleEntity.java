/*
 * Holds one production entry; quantity is text, so any total has to parse it first.
 */
package com.zalsanor.ordermaster.entity;

/**
 * A recorded production quantity.
 */
public class ProduceScheduleEntity {

    public String date;
    public String popedom;
    public String product_name;
    public String quantity;
}
