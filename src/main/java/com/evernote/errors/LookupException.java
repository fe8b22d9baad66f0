package com.evernote.errors;

/** Something looked up in the app's data could not be read. */
public class LookupException extends Exception {

    public LookupException(String message) {
        super(message);
    }
}
