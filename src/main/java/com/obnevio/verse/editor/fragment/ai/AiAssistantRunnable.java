/*
 * When run, calls AiAssistantFragment.startAction for action 0 or finishAction for any other code.
 * The fragment and code are fixed at construction, and the caller sets the timing.
 */
package com.obnevio.verse.editor.fragment.ai;

/**
 * Runnable for the AI assistant panel.
 *
 */
public final class AiAssistantRunnable implements Runnable {

    public final int action;
    public final AiAssistantFragment fragment;

    public AiAssistantRunnable(AiAssistantFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                AiAssistantFragment.startAction(fragment);
                break;
            default:
                AiAssistantFragment.finishAction(fragment);
                break;
        }
    }
}
