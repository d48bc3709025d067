package com.zalsanor.ordermaster.entity;

/**
 * Reply to creating an order, price or sample: the gid of the new tracking.
 */
public class GidEntity {

    public String gid;
}
