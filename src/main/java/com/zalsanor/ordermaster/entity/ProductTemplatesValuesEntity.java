package com.zalsanor.ordermaster.entity;

/**
 * A custom field of a product (spec): label, key name and value.
 */
public class ProductTemplatesValuesEntity {

    public String label;
    public String name;
    public String value;
}
