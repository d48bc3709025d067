/*
 * Carries the removed cost object itself, set once with no setter, so listeners get the same
 * reference the sender passed in.
 */
package com.zalsanor.ordermaster.event;

import com.zalsanor.ordermaster.entity.AdditionalCostsEntity;

/**
 * An additional cost removed in AddAdditionalCostsActivity.
 */
public class DeleteAdditionalCostsEvent {
    private AdditionalCostsEntity costsBean;

    public DeleteAdditionalCostsEvent(AdditionalCostsEntity costsBean) {
        this.costsBean = costsBean;
    }

    public AdditionalCostsEntity getCostsBean() {
        return costsBean;
    }
}
