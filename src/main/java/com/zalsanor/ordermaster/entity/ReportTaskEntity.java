package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * One page of the task report; object_a holds the tabs.
 */
public class ReportTaskEntity {

    public List<ConditionLastEntity> object_a;
    public List<TaskCateEntity> object_t;
    public PaginateMetaEntity paginate_meta;
}
