package com.zalsanor.ordermaster.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * An attachment, either from the server or a local file picked for upload. popedom "1" means
 * the user may view it, is_permission "1" that the user may edit who can view it.
 */
public class AttachmentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String attachment_id;
    public String name;
    public String content_type;
    // Local files keep their path here; url_new is the full address on the server.
    public String url;
    public String url_new;
    public String popedom;
    public String is_permission;
    public boolean isLocal;

    public AttachmentEntity() {
    }

    /**
     * An attachment given as a plain key/value map, as in the order field lists.
     */
    public AttachmentEntity(Map<String, String> map) {
        this.id = map.get("id");
        this.attachment_id = map.get("attachment_id");
        this.name = map.get("name");
        this.content_type = map.get("content_type");
        this.url = map.get("url");
        this.url_new = map.get("url_new");
        this.popedom = map.get("popedom");
        this.is_permission = map.get("is_permission");
    }

    /**
     * A local file. Name and content type come from the path; permission becomes is_permission.
     */
    public AttachmentEntity(String path, int permission) {
        this.url = path;
        this.name = path.substring(path.lastIndexOf("/") + 1);
        this.content_type = name.substring(name.lastIndexOf(".") + 1);
        this.popedom = "1";
        this.is_permission = String.valueOf(permission);
        this.isLocal = true;
    }
}
