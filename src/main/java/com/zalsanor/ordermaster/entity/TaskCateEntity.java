package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A task category with its tasks.
 */
public class TaskCateEntity {

    public String name;
    public List<TaskInfoEntity> tasks;
}
