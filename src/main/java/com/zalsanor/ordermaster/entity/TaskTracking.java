package com.zalsanor.ordermaster.entity;

/**
 * State of the tracking a completed task belongs to.
 */
public class TaskTracking {

    public int status;
    public String status_name;
}
