package com.evernote.payment.callback;

/**
 * Told which purchase flow to use: the in-app one (new payment) or the store billing one (old payment).
 */
public interface PaymentCallback {
    void newPayment();

    void oldPayment();
}
