package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * A single label/value option (filter item, type, spec line, ...).
 */
public class ConditionLastEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String description;
    public String key;
    public String label;
    public String value;
}
