/*
 * Routes a click in the super note editor to one of three static SuperNoteFragment handlers,
 * picked by the action code fixed when the listener is built.
 */
package com.obnevio.verse.editor.fragment;

import android.view.View;

/**
 * Click listener for the super note editor.
 *
 */
public final class SuperNoteClickListener implements View.OnClickListener {

    public final int action;
    public final SuperNoteFragment fragment;

    public SuperNoteClickListener(SuperNoteFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Code 0 shows attachment options and 1 handles a note item click. Every other value, such
        // as 2 or -1, falls to onAddClicked.
        switch (action) {
            case 0:
                SuperNoteFragment.showAttachmentOptions(fragment);
                break;
            case 1:
                SuperNoteFragment.onNoteItemClick(fragment);
                break;
            default:
                SuperNoteFragment.onAddClicked(fragment);
                break;
        }
    }
}
