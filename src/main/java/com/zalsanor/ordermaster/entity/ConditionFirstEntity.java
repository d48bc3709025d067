package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * First level of a two-level filter; value holds its options.
 */
public class ConditionFirstEntity {

    public boolean isHighLight;
    public String key;
    public String label;
    public List<ConditionLastEntity> value;
}
