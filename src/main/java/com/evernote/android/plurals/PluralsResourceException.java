/*
 * Declares a package-private checked exception built from a message and nothing else.
 */
package com.evernote.android.plurals;

final class PluralsResourceException extends Exception {
    PluralsResourceException(String str) {
        super(str);
    }
}
