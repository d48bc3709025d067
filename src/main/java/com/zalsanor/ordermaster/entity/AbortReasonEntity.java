package com.zalsanor.ordermaster.entity;

/**
 * A reason offered when a task is aborted.
 */
public class AbortReasonEntity {

    public String name;
    public String reason_id;
}
