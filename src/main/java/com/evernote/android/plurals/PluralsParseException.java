/*
 * Declares a package-private checked exception whose sole state is its message text.
 */
package com.evernote.android.plurals;

final class PluralsParseException extends Exception {
    PluralsParseException(String str) {
        super(str);
    }
}
