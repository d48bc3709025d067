package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * An organisation the user belongs to, with the user's membership in it.
 */
public class OrganizationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String description;
    public String is_admin;
    public String member_id;
    public String member_status;
    public String org_expires_type;
    public String org_id;
    public String org_name;
    public String serial_number;
}
