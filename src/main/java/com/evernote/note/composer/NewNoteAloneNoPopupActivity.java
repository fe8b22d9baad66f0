/*
 * Same as NewNoteAloneActivity, except that PIN locking always applies, whatever extras the intent
 * carries.
 */
package com.evernote.note.composer;

public class NewNoteAloneNoPopupActivity extends NewNoteAloneActivity {

    @Override
    public boolean isPinLockable() {
        return true;
    }
}
