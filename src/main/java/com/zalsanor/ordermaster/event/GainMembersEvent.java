/*
 * Pairs a picked member with a type string naming the role. Neither value is checked, so a null
 * bean or an unknown type reaches listeners as it is.
 */
package com.zalsanor.ordermaster.event;

import com.zalsanor.ordermaster.entity.GainMembersEntity;

/**
 * A member picked for the role named by type.
 */
public class GainMembersEvent {
    private String type;
    private GainMembersEntity bean;

    public GainMembersEvent(String type, GainMembersEntity bean) {
        this.type = type;
        this.bean = bean;
    }

    public String getType() {
        return type;
    }

    public GainMembersEntity getBean() {
        return bean;
    }
}
