package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * One page of the activity log of a tracking or task.
 */
public class DocuDynamicBean {

    public List<DocumentaryDynamicEntity> activities;
    public PaginateMetaEntity paginate_meta;
}
