package com.zalsanor.ordermaster.entity;

/**
 * Sales total of one sales person.
 */
public class ReportsSaleAchievementMonthEntity {

    public String avatar_url;
    public String sale_name;
    public String total_amount;
}
