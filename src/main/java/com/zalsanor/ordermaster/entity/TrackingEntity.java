package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A tracking with its tasks, as shown in the task screens.
 */
public class TrackingEntity {

    public String customer_name;
    public String gid;
    public String order_num;
    public String products;
    public String status;
    public List<TaskEntity> tasks;
    public String urgent_type;
}
