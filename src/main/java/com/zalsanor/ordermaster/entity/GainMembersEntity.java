package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * A member of the organisation (sales person, approver, assignee, ...).
 */
public class GainMembersEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String department_name;
    public String id;
    public String member_id;
    public String name;
}
