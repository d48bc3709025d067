/*
 * Plain data holder for a customer: its id, name and settlement, all as strings.
 */
package com.zalsanor.ordermaster.entity;

/**
 * A customer.
 */
public class CustomerEntity {

    public String id;
    public String name;
    public String settlement;
}
