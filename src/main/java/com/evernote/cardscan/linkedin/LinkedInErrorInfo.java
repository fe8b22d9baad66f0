package com.evernote.cardscan.linkedin;

/** The error code of a failed LinkedIn call, as handed to listeners. */
public class LinkedInErrorInfo {

    public final int linkedInErrorCode;

    public LinkedInErrorInfo(int linkedInErrorCode) {
        this.linkedInErrorCode = linkedInErrorCode;
    }
}
