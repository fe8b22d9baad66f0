package com.evernote.billing;

/**
 * Store billing values: the state of a purchase and the response codes of the store's billing
 * service.
 */
public final class Consts {

    private Consts() {
    }

    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED, PENDING
    }

    /** The codes the billing service answers with, in the order of their numeric values. */
    public enum ResponseCode {
        RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = values();
            return index < 0 || index >= values.length ? RESULT_ERROR : values[index];
        }
    }
}
