/*
 * Defers one of two calls until run: kind 0 runs text as script on the DataLayerEngine target,
 * passing argument as its ValueCallback; any other kind passes target, text and argument to
 * AiAssistantFragment.deliverResult.
 */
package com.obnevio.verse.datalayer.engine;

import android.webkit.ValueCallback;

import com.obnevio.verse.editor.fragment.ai.AiAssistantFragment;

public final class CallbackDispatchTask implements Runnable {

    public final int kind;

    public final Object target;

    public final String text;

    public final Object argument;

    public CallbackDispatchTask(int kind, String text, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.text = text;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Casts are unchecked until here, so a target or argument of the wrong type for the kind
        // fails with ClassCastException when the task runs.
        switch (this.kind) {
            case 0:
                ((DataLayerEngine) this.target).runJavascript(this.text, (ValueCallback) this.argument);
                return;
            default:
                AiAssistantFragment.deliverResult((AiAssistantFragment) this.target, this.text, (String) this.argument);
                return;
        }
    }
}
