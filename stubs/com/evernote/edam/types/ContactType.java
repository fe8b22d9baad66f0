// Stands in for the maker's thrift client library: the kinds of contact.
package com.evernote.edam.types;

public enum ContactType {
    EVERNOTE(1),
    SMS(2),
    FACEBOOK(3),
    EMAIL(4),
    TWITTER(5),
    LINKEDIN(6);

    private final int value;

    ContactType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ContactType findByValue(int value) {
        for (ContactType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
