package com.zalsanor.ordermaster.entity;

/**
 * A block of the report home page; value says which of the report fields is set.
 */
public class ReportsHomeEntity {

    public ReportsCompanyAchievementEntity company_achievement_reports;
    public ReportsCustomerDealEntity customer_deal_reports;
    public String label;
    public ReportsOrderEntity order_reports;
    public ReportsSaleAchievementEntity sale_achievement_reports;
    public ReportsTaskEntity task_reports;
    public String value;
}
