/*
 * Reuses one instance for new intents, but restarts it when reuse is not possible. accountChanged
 * is set when the active account changes and is cleared in onStart and onResume. onNewIntent
 * checks it after the parent handling runs. If the account changed, or the current NewNoteFragment
 * needs a restart or cannot take the intent, the activity finishes and relaunches with the intent.
 * Otherwise the intent goes to the current fragment.
 */
package com.evernote.note.composer;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NewNoteFragment;

public class NewNoteAloneSingleTaskActivity extends NewNoteAloneActivity {

    private boolean accountChanged;

    static {
        Logger2.forClass(NewNoteAloneSingleTaskActivity.class);
    }

    @Override
    public void onActiveAccountChanged(@NonNull Account account) {
        this.accountChanged = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The parent handling runs first, so a finishing instance relaunches the intent there
        // before these checks.
        super.onNewIntent(intent);
        if (this.accountChanged) {
            finish();
            startActivity(intent);
            return;
        }
        EvernoteFragment evernoteFragment = getCurrentFragment();
        if (evernoteFragment != null) {
            if (evernoteFragment instanceof NewNoteFragment) {
                NewNoteFragment newNoteFragment = (NewNoteFragment) evernoteFragment;
                if (newNoteFragment.requiresRestart()) {
                    finish();
                    startActivity(intent);
                    return;
                } else if (newNoteFragment.cannotHandleIntent(intent)) {
                    finish();
                    startActivity(intent);
                    return;
                }
            }
            // A fragment that is not a NewNoteFragment always receives the intent, and nothing
            // happens when there is no current fragment.
            evernoteFragment.handleIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.accountChanged = false;
    }

    @Override
    protected void onStart() {
        this.accountChanged = false;
        super.onStart();
    }
}
