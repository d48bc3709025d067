/*
 * Holds one task as public fields: who is assigned to it and who approves it, its times and
 * status, and what the current member may do. The assignee and approver appear both as
 * GainMembersEntity objects and as separate id or name strings, and nothing here keeps the two in
 * step.
 */
package com.zalsanor.ordermaster.entity;

import java.util.ArrayList;

/**
 * A task of a tracking with what the current member may do with it.
 */
public class TaskEntity {

    public GainMembersEntity approver;
    public String approver_name;
    public GainMembersEntity assignee;
    public String assignee_id;
    public String assignee_name;
    /**
     * The can_ and member_can_ rights are real booleans, while is_operate is a string flag.
     */
    public boolean can_edit_note;
    public boolean can_set_due_at;
    public String completed_at;
    public String due_at;
    public String is_operate;
    public boolean member_can_assignee;
    public boolean member_can_edit;
    public String name;
    public String note;
    /**
     * No list is created here, so this is null until it is assigned.
     */
    public ArrayList<TaskOperation> operation_tips;
    public String price_count;
    public String progress_task_id;
    public String retry_count;
    public String status;
    public String task_id;
    public String task_name;
    public String task_status_id;
    public String task_type;
    public String taskable_id;
    public String taskable_no;
    public String taskable_type;
    public String time_label;
    public String time_title;
    public String to_price;
}
