package com.zalsanor.ordermaster.entity;

/**
 * A price or sample in a group.
 */
public class SamplePriceValueEntity {

    public String date;
    public String no;
    public String retry_index;
}
