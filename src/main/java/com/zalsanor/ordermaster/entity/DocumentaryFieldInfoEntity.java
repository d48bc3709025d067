package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A named group of fields of a tracking's order information.
 */
public class DocumentaryFieldInfoEntity {

    public String name;
    public List<FieldInfoEntity> value;
}
