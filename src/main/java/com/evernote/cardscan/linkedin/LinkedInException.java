package com.evernote.cardscan.linkedin;

/** A failed LinkedIn call, with LinkedIn's error code. */
public class LinkedInException extends Exception {

    public final int linkedInErrorCode;

    public LinkedInException(int linkedInErrorCode, String message) {
        super(message);
        this.linkedInErrorCode = linkedInErrorCode;
    }
}
