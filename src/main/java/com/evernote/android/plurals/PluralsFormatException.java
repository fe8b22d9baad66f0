/*
 * Declares a package-private checked exception that carries only a message string.
 */
package com.evernote.android.plurals;

final class PluralsFormatException extends Exception {
    PluralsFormatException(String str) {
        super(str);
    }
}
