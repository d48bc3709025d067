package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Company achievement report, by month and by quarter.
 */
public class CompanyAchievementEntity {

    public List<AchievementEntity> month;
    public List<AchievementEntity> quarter;
}
