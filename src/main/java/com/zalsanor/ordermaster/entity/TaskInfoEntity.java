package com.zalsanor.ordermaster.entity;

/**
 * A task in the task lists; cateName is set on the device for the category headers.
 */
public class TaskInfoEntity {

    public String cateName;
    public String customer_name;
    public String date;
    public String gid;
    public String number;
    public String number_name;
    public String progress_task_id;
    public String progress_task_name;
    public String special;
    public String status;
    public String task_status_id;
    public String task_type;
    public String urgent_type;
}
