package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A product group (second level) with its custom fields.
 */
public class ProductChildTypeEntity {

    public List<ProductTemplatesValuesEntity> custom_fields;
    public String group_id;
    public String name;
}
