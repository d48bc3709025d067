package com.zalsanor.ordermaster.entity;

/**
 * A page of a list response: the items in object_t plus paging data.
 */
public class CommonDataEntity<T> {

    public T object_t;
    public PaginateMetaEntity paginate_meta;
    public boolean can_new;
}
