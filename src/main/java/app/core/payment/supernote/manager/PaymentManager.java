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
}
