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
    LINKEDIN
}
