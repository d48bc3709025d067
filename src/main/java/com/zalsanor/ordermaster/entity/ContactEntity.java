/*
 * Plain serializable holder for one contact person of a customer, with all fields kept as strings.
 */
package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * A contact person of a customer.
 */
public class ContactEntity implements Serializable {

    /**
     * The fixed serialVersionUID keeps already serialized forms readable as long as the fields
     * stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String contact_id;
    public String delivery_address;
    public String id;
    public String mobile;
    public String name;
    public String phone;
}
