package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * One instalment of a payment plan; totalAmcount is the document total it is worked out from.
 */
public class ReceivableTypeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String collection_percent;
    public String name;
    public String percent;
    public String progress_task_id;
    public String totalAmcount;
    public String value;
}
