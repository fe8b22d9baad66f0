/*
 * Shows the shared-with-me note list inside a right-drawer popup, using its own drawer layout. It
 * skips window insets and can be pin-locked.
 */
package com.evernote.messaging.notesoverview;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.RightDrawerPopupActivity;
import com.obnevio.verse.R;

public class RightDrawerMessageNotesOverviewActivity extends RightDrawerPopupActivity{

    @Override
    public EvernoteFragment createFragment() {
        return new SharedWithMeFragment();
    }

    @Override
    protected boolean shouldApplyWindowInsets() {
        // Returning false leaves window insets to the popup base class's default handling.
        return false;
    }

    @Override
    public String getGAName() {
        return "RightDrawerMessageNotesOverviewActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.right_drawer_messages_note_overview;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }
}
