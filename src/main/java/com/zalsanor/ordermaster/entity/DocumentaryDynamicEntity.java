package com.zalsanor.ordermaster.entity;

import java.util.ArrayList;

/**
 * One entry of an activity log (follow-up note, status change, ...).
 */
public class DocumentaryDynamicEntity {

    public ArrayList<AttachmentEntity> attachments;
    public String avatar_url_new;
    public String created_at;
    public String description;
    public String display_name;
    public String progress_task_name;
}
