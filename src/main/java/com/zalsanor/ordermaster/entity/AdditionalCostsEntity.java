package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * An extra charge of an order, price or sample. The server sends fee/fee_name; the edit screens
 * work on name/value and copy them back before saving.
 */
public class AdditionalCostsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String extra_charge_id;
    public String fee;
    public String fee_name;
    public String name;
    public String value;
    // True for charges loaded from the server (Gson uses the no-arg constructor); a charge added
    // on the device is not known to the server yet.
    public boolean isServiceData = true;

    public AdditionalCostsEntity() {
    }

    public AdditionalCostsEntity(String extra_charge_id, String name, String value) {
        this.extra_charge_id = extra_charge_id;
        this.name = name;
        this.value = value;
        this.isServiceData = false;
    }
}
