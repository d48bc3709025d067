package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * One page of notifications with the unread counts.
 */
public class NoticeEntity {

    public String is_all_read;
    public List<NoticeInfoEntity> object_t;
    public PaginateMetaEntity paginate_meta;
    public int unread_activity_notifications_count;
    public int unread_count;
    public int unread_task_notifications_count;
}
