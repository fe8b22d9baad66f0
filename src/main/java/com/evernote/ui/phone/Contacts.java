package com.evernote.ui.phone;

import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * The contacts' email rows the email picker lists: id, name, address.
 */
public final class Contacts {

    private Contacts() {
    }

    /** All email rows, or those matching [query]. */
    public static Uri getFilterUri(String query) {
        if (TextUtils.isEmpty(query)) {
            return ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        }
        return Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(query));
    }

    public static String[] getProjection() {
        return new String[]{ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS};
    }
}
