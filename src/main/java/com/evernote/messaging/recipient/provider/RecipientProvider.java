package com.evernote.messaging.recipient.provider;

import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.ui.RecipientField;

/** A source of recipient suggestions (contacts, identities, thread participants ...). */
public interface RecipientProvider {

    /** The name of the provider's {@link RecipientProviderType}; items are parcelled with it. */
    String getName();

    /** Whether the item may not be picked as a recipient. */
    boolean isDisabled(RecipientItem item);

    /** Handles a picked item itself and returns true, or returns false to have it added. */
    boolean onItemSelected(RecipientItem item, RecipientField.ActivityListener listener);
}
