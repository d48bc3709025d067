package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * One page of the tracking list.
 */
public class DocumentListBean {

    public boolean can_new;
    public PaginateMetaEntity paginate_meta;
    public List<DocumentBean> trackings;
}
