package com.zalsanor.ordermaster.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A progress template: the task flow a new order or sample follows.
 */
public class ProgressTemplatesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public GainMembersEntity approver;
    public ArrayList<ReceivableTypeEntity> collections;
    public String has_approve;
    public String id;
    public String name;
    public boolean need_approve;
    public String progress_template_id;
    public ArrayList<ReceivableTypeEntity> value;
}
