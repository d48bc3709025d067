package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A group of prices or samples of a tracking.
 */
public class SamplePriceEntity {

    public String name;
    public List<SamplePriceValueEntity> value;
}
