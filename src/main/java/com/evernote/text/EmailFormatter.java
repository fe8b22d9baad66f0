package com.evernote.text;

import android.text.TextUtils;

/**
 * Puts an account's email address into a message that is read as HTML: escaped, and empty when the account has
 * none.
 */
public final class EmailFormatter {

    private EmailFormatter() {
    }

    public static String format(String email) {
        return email == null ? "" : TextUtils.htmlEncode(email);
    }
}
