package com.evernote.cardscan.addressbook;

import android.content.Context;

/**
 * Stand-in for the address book look-up of the card scan library: the contacts service cannot be had
 * here, so no contact matches a query.
 */
public class AddressBookReader {

    public AddressBookReader(Context context) {
    }

    /** The contact the query (an email address) names, or null when there is none. */
    public AddressBookContact readContact(String query) {
        return null;
    }
}
