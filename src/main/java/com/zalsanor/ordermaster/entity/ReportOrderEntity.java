package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * One page of the order report; object_a holds the tabs.
 */
public class ReportOrderEntity {

    public List<ConditionLastEntity> object_a;
    public List<ReportOrderItemEntity> object_t;
    public PaginateMetaEntity paginate_meta;
}
