/*
 * Full-screen activity that hosts the shared-with-me note list, using the redesigned layout, and
 * can be pin-locked. Whether the toolbar shows a shadow is decided by the hosted fragment.
 */
package com.evernote.messaging.notesoverview;

import android.os.Bundle;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

public class SharedWithMeActivity extends EvernoteFragmentActivity {
    @Override
    public EvernoteFragment createFragment() {
        return new SharedWithMeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Deprecated
    public boolean shouldToolbarCastShadow() {
        // The toolbar shadow follows the main fragment's choice; if no fragment is attached yet, a
        // shadow is shown.
        EvernoteFragment f = getMainFragment();
        if (f != null) {
            return f.shouldToolbarCastShadow();
        } else {
            return true;
        }
    }

    @Override
    public String getGAName() {
        return "SharedWithMeActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.redesign_activity_share_with_me;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }
}
