/*
 * Plain data holder for filter options. Two-level filter groups use ConditionFirstEntity, and flat
 * choice lists use ConditionLastEntity. Orders, prices and samples each get their own condition
 * list and their own sort field.
 */
package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Filter and sort options offered by the tracking list and the reports.
 */
public class FilterEntity {

    public List<ConditionFirstEntity> completed_tasks;
    public List<ConditionFirstEntity> completing_tasks;
    public List<ConditionFirstEntity> condition_order;
    public List<ConditionFirstEntity> condition_price;
    public List<ConditionFirstEntity> condition_sample;
    public List<ConditionLastEntity> currencies;
    public List<ConditionLastEntity> customers;
    public List<ConditionFirstEntity> others;
    public StageEntity sort_order;
    public StageEntity sort_price;
    public StageEntity sort_sample;
    public StageEntity stage;
    public List<ConditionLastEntity> trackings;
    public List<ConditionLastEntity> year_regions;
}
