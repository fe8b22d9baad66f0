package com.evernote.payment;

/**
 * Hears how a payment ended. The order screens listen for success and for either kind of failure
 * report (onError or onFailure) and the cancel.
 */
public interface PaymentCallback {
    void onSuccess(OrderResult2 result);

    default void onError(String code, String message) {
    }

    default void onFailure(String code, String message) {
    }

    default void onCancel() {
    }
}
