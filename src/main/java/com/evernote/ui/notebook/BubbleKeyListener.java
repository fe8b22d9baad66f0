/*
 * Handles key presses in the recipient input. A delete on an empty input pops the newest address
 * from the activity's pending list and redraws the bubbles.
 */
package com.evernote.ui.notebook;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

/** Delete in an empty address input takes the last queued recipient off. */
final class BubbleKeyListener implements View.OnKeyListener {
    private final NotebookShareActivity activity;

    BubbleKeyListener(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        List<String> pending = activity.getPendingEmails();
        // Returning false in every other case lets the input handle the key itself. Only the down
        // press counts, so one tap removes one address.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
                || activity.getBubbleField().getText().length() > 0 || pending.isEmpty()) {
            return false;
        }
        pending.remove(pending.size() - 1);
        activity.refreshBubbles();
        return true;
    }
}
