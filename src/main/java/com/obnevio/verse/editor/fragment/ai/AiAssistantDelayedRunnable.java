/*
 * When run, either refreshes the AI assistant content (action 0) or hides the panel (any other
 * action). It does no scheduling itself, so any delay and the thread come from whoever posts it.
 */
package com.obnevio.verse.editor.fragment.ai;

/**
 * Runnable for the AI assistant panel.
 *
 */
public final class AiAssistantDelayedRunnable implements Runnable {

    public final int action;
    public final AiAssistantFragment fragment;

    public AiAssistantDelayedRunnable(AiAssistantFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                AiAssistantFragment.refreshContent(fragment);
                break;
            default:
                AiAssistantFragment.hidePanel(fragment);
                break;
        }
    }
}
