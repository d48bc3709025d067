package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Who may view an attachment: the roles to choose from and the current choice.
 */
public class AccessRightsEntity {

    public String current_role;
    public List<RoleEntity> object_t;
}
