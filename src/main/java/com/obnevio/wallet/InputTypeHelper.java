package com.obnevio.wallet;

import com.evernote.payment.PaymentManager;
import com.obnevio.wallet.request.orders.OrderResult;

/**
 * Answer to creating a recharge (deposit) order on the recharge screen: a created order goes on
 * to payment with the chosen channel; when no order could be created the screen stays as it is.
 */
final class InputTypeHelper implements PaymentManager.OrderResultCallback {

    private final WalletRechargeActivity activity;

    InputTypeHelper(WalletRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderResult(OrderResult orderResult) {
        if (orderResult != null && orderResult.order != null) {
            activity.startPayment(orderResult.order.orderNumber);
        }
    }

    @Override
    public void onError() {
    }
}
