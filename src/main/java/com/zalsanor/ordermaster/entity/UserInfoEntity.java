/*
 * Holds the logged-in user's profile as public strings, with no checks.
 */
package com.zalsanor.ordermaster.entity;

/**
 * Profile of the logged-in user.
 */
public class UserInfoEntity {

    public String avatar_url_new;
    public String department_name;
    public String email;
    public String gender;
    public String name;
    public String phone;
}
