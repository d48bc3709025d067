/*
 * Holds one notification as public fields with no logic. It is Serializable, so the whole object
 * can be written out and read back.
 */
package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * A notification or system notice.
 */
public class NoticeInfoEntity implements Serializable {

    /**
     * Fixed version tag for Java serialization; if it changes, objects written before can no
     * longer be read back.
     */
    private static final long serialVersionUID = 1L;

    public String avatar_url_new;
    public String content;
    public String created_at;
    public String description;
    public String gid;
    public String id;
    public String is_deleted;
    public String notification_id;
    public String operator_name;
    /**
     * read is the only boolean here; other flags such as is_deleted are kept as strings.
     */
    public boolean read;
}
