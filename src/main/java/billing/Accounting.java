package billing;

import billing2.PurchaseStatus;

/** The accounting facts of a user that the client reads. */
public class Accounting {

    private int availablePoints;
    private long updated;
    private long premiumServiceStart;
    private long nextPaymentDue;
    private boolean nextPaymentDueIsSet;
    private String premiumCommerceService;
    private PurchaseStatus premiumServiceStatus;

    public int getAvailablePoints() {
        return availablePoints;
    }

    public long getUpdated() {
        return updated;
    }

    public long getPremiumServiceStart() {
        return premiumServiceStart;
    }

    public long getNextPaymentDue() {
        return nextPaymentDue;
    }

    public boolean isSetNextPaymentDue() {
        return nextPaymentDueIsSet;
    }

    public String getPremiumCommerceService() {
        return premiumCommerceService;
    }

    public PurchaseStatus getPremiumServiceStatus() {
        return premiumServiceStatus;
    }
}
