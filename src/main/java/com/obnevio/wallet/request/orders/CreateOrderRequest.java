/*
 * Request body for creating an order, carrying a product code and a redemption code.
 */
package com.obnevio.wallet.request.orders;

public class CreateOrderRequest {
    public String productCode;
    public String redemptionCode;
}
