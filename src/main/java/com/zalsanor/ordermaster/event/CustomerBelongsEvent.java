/*
 * Wraps one picked attribution so it can be handed to listeners. The value is set once in the
 * constructor and has no setter.
 */
package com.zalsanor.ordermaster.event;

import com.zalsanor.ordermaster.entity.ConditionLastEntity;

/**
 * The customer attribution picked in SelectCustomerBelongsActivity.
 */
public class CustomerBelongsEvent {
    private ConditionLastEntity customerBelongs;

    public CustomerBelongsEvent(ConditionLastEntity customerBelongs) {
        this.customerBelongs = customerBelongs;
    }

    public ConditionLastEntity getCustomerBelongs() {
        return customerBelongs;
    }
}
