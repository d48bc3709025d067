/*
 * Wraps the picked payment method. The field is set once in the constructor and can only be read
 * after that.
 */
package com.zalsanor.ordermaster.event;

import com.zalsanor.ordermaster.entity.ConditionLastEntity;

/**
 * The payment method picked in SelectPaymentMethodActivity.
 */
public class PaymentMethodEvent {
    private ConditionLastEntity paymentMethod;

    public PaymentMethodEvent(ConditionLastEntity paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public ConditionLastEntity getPaymentMethod() {
        return paymentMethod;
    }
}
