package com.evernote.client;

import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.shared.base.core.logging.Logger2;

import shared.helpers.common.text.ErrorLogger;

/**
 * Brings a note that someone shared in a message into this account: the note arrives with the
 * sync of the notes shared with the user, so a download asks for that sync.
 */
public class SharedNoteDownloader {

    private static final Logger2 logger = ErrorLogger.createLogger(SharedNoteDownloader.class.getSimpleName(), "tag",
            SharedNoteDownloader.class.getSimpleName(), null);

    private final Account account;

    public SharedNoteDownloader(Account account) {
        this.account = account;
    }

    /** Asks for the sync that fetches the shared note; {@code userInitiated} marks a download the user asked for. */
    public void download(NoteUriBuilder.SharedNoteInfo info, boolean userInitiated) {
        logger.info("Requesting shared note download (user " + account.getUserId() + ", initiated by user: "
                + userInitiated + ")", null);
        SyncService.requestSync("shared note download");
    }
}
