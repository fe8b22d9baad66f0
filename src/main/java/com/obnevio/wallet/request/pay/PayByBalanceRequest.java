/*
 * Request to pay an order from the account balance, naming the order and the client type.
 */
package com.obnevio.wallet.request.pay;

public class PayByBalanceRequest {
    public String orderNumber;
    public int clientType;
}
