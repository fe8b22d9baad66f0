/*
 * RxJava consumer that, for each Integer it receives, decrements the composer's shared
 * focus-request counter, logs the new count and passes the value on to an optional callback.
 */
package com.obnevio.verse.editor.composer.richtext;

import logging.Logger;
import io.reactivex.functions.Consumer;

final class FocusRequestConsumer implements Consumer {
    final RichTextComposerCe composer;
    final Consumer callback;

    FocusRequestConsumer(RichTextComposerCe composer, Consumer consumer) {
        this.composer = composer;
        this.callback = consumer;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The cast throws ClassCastException if anything other than an Integer or null is emitted.
        Integer value = (Integer) o;
        Logger logger = RichTextComposerCe.logger;
        StringBuilder builder = new StringBuilder("requestRTEFocus(): DECREMENT to ");
        // decrementAndGet is atomic, so concurrent calls each lower the count exactly once; for
        // example, from 2 the log reads "DECREMENT to 1".
        builder.append(this.composer.focusRequestCount.decrementAndGet());
        logger.debug(builder.toString());
        Consumer consumer = this.callback;
        // A null callback is allowed; the value is then simply dropped after the decrement.
        if (consumer != null) {
            consumer.accept(value);
        }
    }
}
