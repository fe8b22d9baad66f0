/*
 * Shows a MessageThreadInfoFragment in a max-width shell. Before the fragment is returned, the
 * adapters named NotebooksAdapter and NotesAdapter are registered as hidden on it. onCreate adds
 * nothing beyond the superclass.
 */
package com.evernote.messaging;

import android.os.Bundle;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

public class RemoveParticipantActivity extends EvernoteFragmentActivity {
    @Override
    public String getGAName() {
        return "RemoveParticipantActivity";
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.max_width_fragment_shell;
    }

    @Override
    public EvernoteFragment createFragment() {
        MessageThreadInfoFragment messageThreadInfoFragment = new MessageThreadInfoFragment();
        messageThreadInfoFragment.addHiddenAdapter("NotebooksAdapter");
        messageThreadInfoFragment.addHiddenAdapter("NotesAdapter");
        return messageThreadInfoFragment;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
