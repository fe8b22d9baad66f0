package com.evernote.android.room.types.enums;

/** Why an outbound message could not be sent; stored as its value in fail_type. */
public enum OutboundFailType {
    NONE(0),
    CONTACT(1),
    UNKNOWN(2);

    private final int value;

    OutboundFailType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
