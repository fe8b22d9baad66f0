package com.evernote.ui;

import android.content.Intent;

/** Lets another app pick notes: the note list in picker mode. */
public class EvernoteNotePickerActivity extends EvernoteFragmentActivity {

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public EvernoteFragment createFragment() {
        Intent intent = getIntent();
        EvernoteFragment fragment = new NoteListPickerFragment();
        fragment.launchIntent = intent;
        return fragment;
    }
}
