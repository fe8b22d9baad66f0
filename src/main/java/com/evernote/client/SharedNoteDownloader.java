package com.evernote.client;

import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.UserException;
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

    /**
     * True when the error only says the note is no longer there for this user (deleted, or the
     * share was withdrawn), which needs nothing more than the log line written here.
     */
    public boolean handleException(Exception e) {
        boolean gone = e instanceof NotFoundException
                || (e instanceof UserException && ((UserException) e).getErrorCode() == ErrorCode.PERMISSION_DENIED);
        if (gone) {
            logger.warn("Shared note no longer available", e);
        }
        return gone;
    }
}
