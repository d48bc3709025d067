package com.zalsanor.ordermaster.entity;

/**
 * A payment recorded against a payment task.
 */
public class TaskPayScheduleBean {

    public String amount_format;
    public String id;
    public String member;
    public String time_label;
}
