package com.zalsanor.ordermaster.entity;

/**
 * One tracking reloaded by gid; only the part matching its type (order, price or sample) is set.
 */
public class TrackItemModel<T> {

    public T order;
    public T price;
    public T sample;
}
