package com.evernote.service.tier;

/**
 * Which kind of tier selection dialog is shown. The numbers are the values stored in preferences.
 */
public enum TsdType {
    REGULAR_TSD(1),
    TARGETED_UPSELL(2);

    private final int value;

    TsdType(int value) {
        this.value = value;
    }

    public static TsdType findByValue(int value) {
        for (TsdType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
