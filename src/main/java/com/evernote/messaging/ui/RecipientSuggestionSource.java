package com.evernote.messaging.ui;

import com.evernote.messaging.recipient.RecipientItem;

import java.util.List;

/**
 * A section of recipient suggestions. filter works out the rows for the typed text on the calling
 * thread and keeps them pending; commitResults shows the pending rows (on the UI thread).
 */
public interface RecipientSuggestionSource {

    /** Works out the rows for the text, leaving out the chosen recipients; true when they changed (always with force). */
    boolean filter(String filter, boolean force, List<RecipientItem> chosen);

    /** Shows the rows filter worked out; with notify the list is told at once. */
    void commitResults(boolean notify);
}
