package com.evernote.android.room.model.enums;

/** How the user hears of reminders in a shared notebook. */
public enum SubscriptionSettings {
    NONE,
    NOTIFICATION,
    EMAIL_AND_NOTIFICATION;

    /** The value stored in the subscription_settings column. */
    public int getValue() {
        return ordinal();
    }
}
