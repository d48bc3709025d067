package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * Reply to login: the user's token and, unless the user must first choose an organisation
 * (is_chioce_org "1"), the organisation logged into.
 */
public class LoginEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String is_chioce_org;
    public String is_temp_password;
    public OrganizationEntity object_t;
    public String user_id;
    public String user_token;
}
