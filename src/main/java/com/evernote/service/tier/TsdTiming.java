package com.evernote.service.tier;

/**
 * When the tier selection dialog may be shown. The numbers are the values stored in preferences.
 */
public enum TsdTiming {
    BEFORE_FLE(1),
    AFTER_FLE(2),
    IMMEDIATELY(3),
    NOTE_CLOSE(4),
    SUITABLE(5);

    private final int value;

    TsdTiming(int value) {
        this.value = value;
    }

    public static TsdTiming findByValue(int value) {
        for (TsdTiming item : values()) {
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
