package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Customer deals of this month and the month before, for the home report.
 */
public class ReportsCustomerDealEntity {

    public List<ReportsCustomerDealMonthEntity> preceding_month;
    public List<ReportsCustomerDealMonthEntity> present_month;
}
