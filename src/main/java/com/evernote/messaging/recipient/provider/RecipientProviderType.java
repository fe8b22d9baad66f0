/*
 * Maps each kind of suggestion to its RecipientProvider. UserProfiles gets the shared
 * UserProfileProvider object. Every other constant gets its own anonymous provider, which names
 * itself after the constant, disables no item and leaves each picked item to be added by the
 * field.
 */
package com.evernote.messaging.recipient.provider;

import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.ui.RecipientField;

/**
 * The kinds of recipient suggestions. RecipientField picks each kind's adapter by ordinal, so the
 * order of the constants matters.
 */
public enum RecipientProviderType {
    Identities,
    ThreadParticipants,
    UserProfiles,
    NoteStore,
    EmailContacts,
    PhoneContacts,
    ExistingThreads,
    RelatedPeople;

    private final RecipientProvider mProvider = new RecipientProvider() {
        @Override
        public String getName() {
            return name();
        }

        @Override
        public boolean isDisabled(RecipientItem item) {
            return false;
        }

        @Override
        public boolean onItemSelected(RecipientItem item, RecipientField.ActivityListener listener) {
            return false;
        }
    };

    public RecipientProvider getProvider() {
        return this == UserProfiles ? UserProfileProvider.INSTANCE : mProvider;
    }
}
