package com.zalsanor.ordermaster.event;

/**
 * The tax rate picked in SelectTaxActivity.
 */
public class TaxEvent {
    private String tax;

    public TaxEvent(String tax) {
        this.tax = tax;
    }

    public String getTax() {
        return tax;
    }
}
