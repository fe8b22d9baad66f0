package com.evernote.android.ce.crypto;

/**
 * An encrypted section of a note as the editor reports it with the ENML: its id, the cipher it was
 * encrypted with and the password hint.
 */
public class CryptInfo {
    public String id;
    public String cipher;
    public String hint;
}
