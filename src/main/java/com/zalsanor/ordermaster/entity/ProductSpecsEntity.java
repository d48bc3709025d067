package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * One page of the product lines of a document, with the product total.
 */
public class ProductSpecsEntity {

    public List<ProductDetailEntity> object_t;
    public PaginateMetaEntity paginate_meta;
    public String total_price;
}
