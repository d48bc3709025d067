package com.zalsanor.ordermaster.entity;

/**
 * One task of a tracking with the data its task screen needs (payment, production, price, ...).
 */
public class AloneTaskStatusEntity {

    public String due_popedom;
    public String gid;
    public TaskPayment invoice;
    public String is_edit;
    public String last_price_id;
    public String member_popedom;
    public TaskPayment payment;
    public ItemRef price;
    public TaskProduct produce;
    public String prompt_message;
    public ItemRef sample;
    public String task_popedom;
    public TaskEntity task_status;
    public TaskTracking tracking;

    /**
     * The price or sample record a task refers to.
     */
    public static class ItemRef {
        public String id;
    }
}
