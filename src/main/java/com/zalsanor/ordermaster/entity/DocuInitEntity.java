package com.zalsanor.ordermaster.entity;

/**
 * Defaults for a new order, price or sample.
 */
public class DocuInitEntity {

    public CurrencyEntity currency;
    public GainMembersEntity current_member;
    public boolean need_approve;
    public OrderNumEntity order_num;
}
