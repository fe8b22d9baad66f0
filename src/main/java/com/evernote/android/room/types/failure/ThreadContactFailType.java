package com.evernote.android.room.types.failure;

/**
 * Why a contact of an outbound message thread could not be reached; stored as its value in the
 * outbound_thread_contacts fail_type column (0 by default).
 */
public enum ThreadContactFailType {
    NONE(0),
    INVALID_CONTACT(1);

    private final int value;

    ThreadContactFailType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
