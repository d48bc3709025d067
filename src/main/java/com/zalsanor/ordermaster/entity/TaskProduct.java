package com.zalsanor.ordermaster.entity;

import com.zalsanor.ordermaster.model.ProducePlansModel;

import java.util.List;

/**
 * Products and recorded production of a production task.
 */
public class TaskProduct {

    public List<ProductInfoEntity> products;
    public List<ProducePlansModel> schedules;
}
