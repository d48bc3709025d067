package com.zalsanor.ordermaster.entity;

/**
 * Company achievement of this month and the month before, for the home report.
 */
public class ReportsCompanyAchievementEntity {

    public ReportsCompanyAchievementMonthEntity preceding_month;
    public ReportsCompanyAchievementMonthEntity present_month;
}
