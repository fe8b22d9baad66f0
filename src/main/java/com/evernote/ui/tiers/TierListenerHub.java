/*
 * Hands one PaymentInfoModel to every registered TierStateListener, in the order the listeners
 * were added.
 */
package com.evernote.ui.tiers;

import com.evernote.ui.new_tier.PaymentInfoModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tier pages that wait for the payment info of the tier screen.
 */
public class TierListenerHub {

    public interface TierStateListener {
        void onPaymentInfoReceived(PaymentInfoModel paymentInfoModel);
    }

    /**
     * Because the list is copy-on-write, a listener may add or remove listeners while it is being
     * notified, and the loop keeps walking the snapshot it started with. Duplicate entries are
     * kept, and each entry is called once.
     */
    private final List<TierStateListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(TierStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TierStateListener listener) {
        listeners.remove(listener);
    }

    public void onPaymentInfoReceived(PaymentInfoModel paymentInfoModel) {
        for (TierStateListener listener : listeners) {
            listener.onPaymentInfoReceived(paymentInfoModel);
        }
    }
}
