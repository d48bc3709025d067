package com.zalsanor.ordermaster.entity;

import java.io.Serializable;

/**
 * A currency that documents can be priced in.
 */
public class CurrencyEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String currency_id;
    public String id;
    public String name_en;
    public String symbol;
}
