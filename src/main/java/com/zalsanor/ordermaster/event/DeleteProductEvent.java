/*
 * Carries only the deleted product's id as a string, set once in the constructor.
 */
package com.zalsanor.ordermaster.event;

/**
 * A product deleted in AddProductActivity.
 */
public class DeleteProductEvent {
    private String productId;

    public DeleteProductEvent(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
