package com.zalsanor.ordermaster.entity;

/**
 * Sales figures of one row (sales person or period) in the company achievement report.
 */
public class AchievementEntity {

    public String chart_received_amount;
    public String chart_total_amount;
    public String name;
    public String orders_count;
    public String receivable_amount;
    public String received_amount;
    public String total_amount;
    public String uncollected_amount;
}
