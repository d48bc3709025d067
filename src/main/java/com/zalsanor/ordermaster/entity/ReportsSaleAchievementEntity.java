package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Sales achievement of this month and the month before, for the home report.
 */
public class ReportsSaleAchievementEntity {

    public List<ReportsSaleAchievementMonthEntity> preceding_month;
    public List<ReportsSaleAchievementMonthEntity> present_month;
}
