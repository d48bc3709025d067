package com.zalsanor.ordermaster.entity;

/**
 * Task counts with their captions, for the home report.
 */
public class ReportsTaskEntity {

    public String delay_tasks_count;
    public String delay_tasks_name;
    public String today_expire_tasks_count;
    public String today_expire_tasks_name;
    public String yesterday_completed_tasks_count;
    public String yesterday_completed_tasks_name;
}
