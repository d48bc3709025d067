package com.zalsanor.ordermaster.entity;

/**
 * A role; is_choose "1" marks it as chosen.
 */
public class RoleValueEntity {

    public String is_choose;
    public String name;
    public String role_id;
}
