/*
 * Each monthly figure has a caption field ending in _name, so a screen can show the label next to
 * the value; both are strings.
 */
package com.zalsanor.ordermaster.entity;

/**
 * Company achievement figures of one month with their captions.
 */
public class ReportsCompanyAchievementMonthEntity {

    /**
     * name has no paired value, and orders_count pairs with orders_name, not with an
     * orders_count_name field.
     */
    public String name;
    public String orders_count;
    public String orders_name;
    public String proportion;
    public String proportion_name;
    public String receivable_amount;
    public String receivable_amount_name;
    public String received_amount;
    public String received_amount_name;
    public String total_amount;
    public String total_amount_name;
    public String uncollected_amount;
    public String uncollected_amount_name;
}
