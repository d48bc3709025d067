package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A group of roles that may be given the right to view an attachment.
 */
public class RoleEntity {

    public String is_choose;
    public String key;
    public String label;
    public List<RoleValueEntity> value;
}
