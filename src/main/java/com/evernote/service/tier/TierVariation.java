package com.evernote.service.tier;

/**
 * How the tier selection dialog is shown. The numbers are the values stored in preferences.
 */
public enum TierVariation {
    FULLSCREEN1BUTTON_DISMISS(1),
    FULLSCREEN1BUTTON_NODISMISS(2);

    private final int value;

    TierVariation(int value) {
        this.value = value;
    }

    public static TierVariation findByValue(int value) {
        for (TierVariation variation : values()) {
            if (variation.value == value) {
                return variation;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
