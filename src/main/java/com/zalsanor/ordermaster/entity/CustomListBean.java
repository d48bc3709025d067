package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * One page of the customer list.
 */
public class CustomListBean {

    public boolean can_new;
    public List<CustomerEntity> customers;
    public PaginateMetaEntity paginate_meta;
}
