package com.zalsanor.ordermaster.entity;

/**
 * The document number, or whether the server numbers documents itself.
 */
public class OrderNumEntity {

    public boolean is_auto;
    public String value;
}
