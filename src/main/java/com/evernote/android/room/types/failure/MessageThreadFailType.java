package com.evernote.android.room.types.failure;

/** Why an outbound message thread could not be created; stored as its value in fail_type. */
public enum MessageThreadFailType {
    NONE(0),
    CONTACTS(1);

    private final int value;

    MessageThreadFailType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
