package com.evernote.payment;

/**
 * A paid order: its number, the combo's names, the prices and the billing period.
 */
public class OrderResult2 {
    public String orderId;
    public Name name;
    public String orderDebit;
    public String orderTotal;
    public String period;
    public boolean isRecurring;

    /** The combo's name in Chinese and in English. */
    public static class Name {
        public String cn;
        public String en;
    }
}
