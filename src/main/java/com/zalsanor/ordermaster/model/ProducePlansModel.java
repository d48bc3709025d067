package com.zalsanor.ordermaster.model;

/**
 * A recorded production quantity of a product.
 */
public class ProducePlansModel {

    public String count;
    public String id;
    public String product_name;
    public String time_label;
}
