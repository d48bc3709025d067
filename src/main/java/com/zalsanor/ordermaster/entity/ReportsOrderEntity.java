package com.zalsanor.ordermaster.entity;

/**
 * Order counts with their captions, for the home report.
 */
public class ReportsOrderEntity {

    public String delay_orders_count;
    public String delay_orders_name;
    public String today_created_orders_count;
    public String today_created_orders_name;
    public String week_delay_orders_count;
    public String week_delay_orders_name;
    public String yesterday_created_orders_count;
    public String yesterday_created_orders_name;
}
