package com.evernote.api.type;

/**
 * The kind of address a contact is reached at.
 */
public enum ContactType {
    EVERNOTE,
    SMS,
    FACEBOOK,
    EMAIL,
    TWITTER,
    LINKEDIN;

    /** The wire value: 1 for EVERNOTE up to 6 for LINKEDIN. */
    public int getValue() {
        return ordinal() + 1;
    }

    public static ContactType findByValue(int value) {
        return value >= 1 && value <= values().length ? values()[value - 1] : null;
    }
}
