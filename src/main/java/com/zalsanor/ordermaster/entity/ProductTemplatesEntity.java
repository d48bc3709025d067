/*
 * Holds one library product, with its group and parent group given both by id and by name.
 */
package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A product from the product library.
 */
public class ProductTemplatesEntity {

    public String file_name;
    public String file_path;
    public String group_id;
    public String group_name;
    public String group_parent_id;
    public String group_parent_name;
    public String name;
    public String price;
    public String product_template_id;
    /**
     * No list is created here, so this stays null until it is assigned.
     */
    public List<ProductTemplatesValuesEntity> product_template_values;
    public String serial_number;
    public String unit;
}
