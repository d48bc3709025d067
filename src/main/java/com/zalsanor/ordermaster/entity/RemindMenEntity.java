package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * A member who can be reminded of a follow-up.
 */
public class RemindMenEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String member_id;
    public String name;
}
