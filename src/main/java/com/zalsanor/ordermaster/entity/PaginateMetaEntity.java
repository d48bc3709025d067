package com.zalsanor.ordermaster.entity;

/**
 * Paging data of a list reply.
 */
public class PaginateMetaEntity {

    public int current_page;
    public int total_pages;
}
