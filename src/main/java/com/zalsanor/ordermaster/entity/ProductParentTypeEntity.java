package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A product category (first level) and its groups.
 */
public class ProductParentTypeEntity {

    public List<ProductChildTypeEntity> groups;
    public String name;
    public String parent_group_id;
}
