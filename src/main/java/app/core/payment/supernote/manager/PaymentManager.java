package app.core.payment.supernote.manager;

import com.obnevio.supernote.paywall.model.PaywallInfo;

/** Holds the last paywall state the server sent; null until one arrived. */
public final class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    private volatile PaywallInfo paywallInfo;

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public PaywallInfo getPaywallInfo() {
        return paywallInfo;
    }

    public void setPaywallInfo(PaywallInfo paywallInfo) {
        this.paywallInfo = paywallInfo;
    }

    /**
     * Asks the service to start the SuperNote free trial, off the main thread; {@code onStarted}
     * runs (on that thread) only once the trial started.
     */
    public void startFreeTrial(Runnable onStarted) {
        new Thread(() -> {
            if (app.core.payment.supernote.service.FreeTrialService.startFreeTrial()) {
                onStarted.run();
            }
        }, "startFreeTrial").start();
    }
}
