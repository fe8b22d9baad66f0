package com.evernote.data.messages.comm;

/** Where a communication-engine message is shown, with the number it travels as in intents. */
public enum Placement {
    FULLSCREEN(1),
    BANNER(2),
    CARD(3);

    private final int value;

    Placement(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The placement with that number, or null. */
    public static Placement findByValue(int value) {
        for (Placement placement : values()) {
            if (placement.value == value) {
                return placement;
            }
        }
        return null;
    }
}
