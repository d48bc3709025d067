package com.zalsanor.ordermaster.entity;

/**
 * One field of the order information. value is text, or a list of attachments for file fields.
 */
public class FieldInfoEntity {

    public String key;
    public String name;
    public Object value;
}
