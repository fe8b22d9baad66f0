/*
 * Gives the note screen class as PhoneNoteActivityResolver decides it, and always
 * DrawerNoteViewAloneActivity as the alternate class.
 */
package com.evernote.ui.phone;

public final class PhoneActivityResolver {

    private PhoneActivityResolver() {
    }

    public static Class<?> getNoteActivity() {
        return PhoneNoteActivityResolver.getNoteActivityClass();
    }

    public static Class<?> getAlternateNoteActivity() {
        return DrawerNoteViewAloneActivity.class;
    }
}
