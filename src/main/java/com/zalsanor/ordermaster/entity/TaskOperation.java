package com.zalsanor.ordermaster.entity;

/**
 * A hint shown on a task screen, optionally with a link.
 */
public class TaskOperation {

    public String href;
    public String status;
    public String text;
}
