/*
 * Drawer-based activity whose main content is a NoteViewFragment; it marks dialogs as triggered
 * from inside a note and registers a logger under its simple class name when the class loads.
 */
package com.evernote.ui.phone;

import android.os.Bundle;

import com.evernote.messages.DialogProducer.DialogTrigger;
import com.evernote.ui.DrawerAbstractActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NoteViewFragment;

import shared.helpers.common.text.ErrorLogger;

public class DrawerNoteViewActivity extends DrawerAbstractActivity {

    static {
        String simpleName = DrawerNoteViewActivity.class.getSimpleName();
        ErrorLogger.initLogger(simpleName, "tag", simpleName, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class's creation steps already see the
        // in-note origin.
        mShowDialogCallOrigin = DialogTrigger.IN_NOTE;
        super.onCreate(savedInstanceState);        
    }

    @Override
    public EvernoteFragment createFragment() {
        return new NoteViewFragment();
    }
    
    @Override
    public String getGAName() {
        return "DrawerNoteViewActivity";
    }
}
