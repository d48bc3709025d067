package com.zalsanor.ordermaster.entity;

/**
 * Sales figures of one customer or sales person in a report.
 */
public class CustomerAchievementEntity {

    public String name;
    public String orders_count;
    public String receivable_amount;
    public String received_amount;
    public String total_amount;
    public String uncollected_amount;
}
