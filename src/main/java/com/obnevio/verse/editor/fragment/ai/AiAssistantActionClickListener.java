/*
 * Sends a click on the AI assistant panel to AiAssistantFragment.onApplyClicked for action 0, and
 * to onDiscardClicked for any other action code.
 */
package com.obnevio.verse.editor.fragment.ai;

import android.view.View;

/**
 * Secondary click listener for the AI assistant panel.
 *
 */
public final class AiAssistantActionClickListener implements View.OnClickListener {

    public final int action;
    public final AiAssistantFragment fragment;

    public AiAssistantActionClickListener(AiAssistantFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only 0 applies. Every other code, including negatives, discards, so a new action needs
        // its own case added here.
        switch (action) {
            case 0:
                AiAssistantFragment.onApplyClicked(fragment);
                break;
            default:
                AiAssistantFragment.onDiscardClicked(fragment);
                break;
        }
    }
}
