package com.evernote.note.composer;

/**
 * Thrown when a note's size is within what a premium account may store, but over this account's
 * limit.
 */
public class NoteSizePremiumException extends NoteSizeExceededException {

    public NoteSizePremiumException(String message) {
        super(message);
    }
}
