/*
 * RxJava consumer that casts each emitted value to String, hands it to the composer's updateText
 * and then runs an optional follow-up callback.
 */
package com.obnevio.verse.editor.composer.richtext;

import io.reactivex.functions.Consumer;

final class RichTextUpdateConsumer implements Consumer {
    final Runnable callback;
    final RichTextComposerCe composer;

    RichTextUpdateConsumer(RichTextComposerCe composer) {
        this.composer = composer;
        // This constructor always leaves the callback null, so the run step in accept is skipped.
        this.callback = null;
    }

    @Override
    public final void accept(Object o) throws Exception {
        this.composer.updateText((String) o);
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
    }
}
