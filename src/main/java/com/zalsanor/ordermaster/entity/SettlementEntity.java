package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Customer types and settlement types offered when adding a customer.
 */
public class SettlementEntity {

    public List<ConditionLastEntity> customer_type;
    public List<ConditionLastEntity> settlement_type;
}
