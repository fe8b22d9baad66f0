/*
 * Dispatches a click on the AI assistant panel to one of three static AiAssistantFragment
 * handlers, chosen by the action code captured at construction.
 */
package com.obnevio.verse.editor.fragment.ai;

import android.view.View;

/**
 * Click listener for the AI assistant panel.
 *
 */
public final class AiAssistantClickListener implements View.OnClickListener {

    public final int action;
    public final AiAssistantFragment fragment;

    public AiAssistantClickListener(AiAssistantFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 0 sends and 1 retries. Any other value, such as 2, closes the panel, so an unexpected
        // code ends in a close.
        switch (action) {
            case 0:
                AiAssistantFragment.onSendClicked(fragment);
                break;
            case 1:
                AiAssistantFragment.onRetryClicked(fragment);
                break;
            default:
                AiAssistantFragment.onCloseClicked(fragment);
                break;
        }
    }
}
