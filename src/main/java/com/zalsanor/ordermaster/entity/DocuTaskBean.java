package com.zalsanor.ordermaster.entity;

/**
 * A task of a tracking as listed in the tracking list and brief.
 */
public class DocuTaskBean {

    public String assignee;
    public boolean delayed;
    public String id;
    public String note;
    public String status;
    public String task_id;
    public String task_name;
    public String task_type;
    public String time_label;
}
