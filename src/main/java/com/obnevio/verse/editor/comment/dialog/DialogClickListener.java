/*
 * Click listener whose type chooses between two branches. Each branch only reads a static field of
 * another class and returns, leaving the view untouched.
 */
package com.obnevio.verse.editor.comment.dialog;

import android.view.View;

import com.obnevio.verse.editor.fragment.SuperNoteFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;

    public DialogClickListener(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 reads from MentionListDialog; every other value reads from SuperNoteFragment.
        switch (this.type) {
            case 0:
                int unused = MentionListDialog.STABLE;
                return;
            default:
                int unused2 = SuperNoteFragment.FRAGMENT_INDEX;
                return;
        }
    }
}
