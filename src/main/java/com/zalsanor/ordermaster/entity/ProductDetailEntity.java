package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A product line of a document: main data plus spec lines.
 */
public class ProductDetailEntity {

    public ProductBasicInfoEntity basic_info;
    public List<ConditionLastEntity> spec_info;
}
