/*
 * Passes every key event raised on the assistant's dialog to the fragment's onBackKey. That result
 * is returned unchanged, so the fragment decides whether the dialog consumes the key.
 */
package com.obnevio.verse.editor.fragment.ai;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key listener for the AI assistant panel.
 *
 */
public final class AiAssistantDialogKeyListener implements DialogInterface.OnKeyListener {

    public final AiAssistantFragment fragment;

    public AiAssistantDialogKeyListener(AiAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return fragment.onBackKey(dialog, keyCode, event);
    }
}
