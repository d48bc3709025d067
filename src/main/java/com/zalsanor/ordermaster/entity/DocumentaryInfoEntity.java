package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Order information of a tracking, as groups of fields.
 */
public class DocumentaryInfoEntity {

    public String object_id;
    public List<DocumentaryFieldInfoEntity> object_t;
}
