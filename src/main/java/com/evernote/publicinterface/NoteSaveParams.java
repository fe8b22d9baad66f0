package com.evernote.publicinterface;

import java.util.Date;
import java.util.List;

/**
 * What a background note operation (ENOperationService) saves: the note's fields as its intent
 * carries them, and where the note goes.
 */
public class NoteSaveParams {

    /** The action the intent asked for; sent back with the result. */
    public String savedAction;

    /** The note to update; null for a new note. */
    public String noteGuid;

    public String notebookGuid;

    /** Whether notebookGuid is a linked (business) notebook. */
    public boolean linked;

    public String title;

    /** The note's text, as the intent carries it (plain text). */
    public String content;

    /** The names of the note's tags; null for none. */
    public List<String> tagNames;

    /** The reminder's due date and order, in milliseconds; 0 for none. */
    public long reminderTime;
    public long reminderOrder;

    public Date createdDate;
    public Date modifiedDate;
}
