package com.evernote.cardscan.socialsearch;

/** One email address or phone number of a contact, with its label and where it came from. */
public class ContactField {
    public final String value;
    public final String label;
    public final MergedContact.DataSource source;

    public ContactField(String value, String label, MergedContact.DataSource source) {
        this.value = value;
        this.label = label;
        this.source = source;
    }
}
