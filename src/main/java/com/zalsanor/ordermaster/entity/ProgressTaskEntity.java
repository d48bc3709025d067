package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * A task of the progress template, as offered when a follow-up is linked to a task.
 */
public class ProgressTaskEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String progress_task_id;
    public String name;

    public ProgressTaskEntity() {
    }

    public ProgressTaskEntity(String name, String progress_task_id) {
        this.name = name;
        this.progress_task_id = progress_task_id;
    }
}
