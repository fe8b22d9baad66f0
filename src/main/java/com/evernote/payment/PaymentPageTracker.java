/*
 * One shared instance logs each payment screen opening as a page view of "/payment" through
 * EventTracker2; it holds no state of its own.
 */
package com.evernote.payment;

import com.evernote.client.tracker.EventTracker2;

/** Counts the openings of the payment screen. */
public final class PaymentPageTracker {
    private static final PaymentPageTracker INSTANCE = new PaymentPageTracker();

    private PaymentPageTracker() {
    }

    public static PaymentPageTracker getInstance() {
        return INSTANCE;
    }

    public void onPaymentPageOpened() {
        EventTracker2.trackPageView("/payment");
    }
}
