package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A stage filter or sort option with its choices.
 */
public class StageEntity {

    public String key;
    public List<ConditionLastEntity> task_types;
    public List<ConditionLastEntity> value;
}
