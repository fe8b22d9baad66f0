package com.evernote.note.composer;

/**
 * Thrown when saving would make a note larger than the account may store.
 */
public class NoteSizeExceededException extends RuntimeException {

    public NoteSizeExceededException(String message) {
        super(message);
    }
}
