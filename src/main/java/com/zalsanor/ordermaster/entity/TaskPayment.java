package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Payment plan and progress of a payment task.
 */
public class TaskPayment {

    public String completed_amount_format;
    public String completed_percent;
    public String plan_amount_format;
    public String plan_id;
    public List<TaskPayScheduleBean> schedules;
    public String uncompleted_amount_format;
}
