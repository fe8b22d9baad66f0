// Stands in for the maker's thrift client library: the account tiers.
package com.evernote.edam.type;

public enum ServiceLevel {
    BASIC(1),
    PLUS(2),
    PREMIUM(3),
    BUSINESS(4),
    PRO(5);

    private final int value;

    ServiceLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ServiceLevel findByValue(int value) {
        for (ServiceLevel item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
