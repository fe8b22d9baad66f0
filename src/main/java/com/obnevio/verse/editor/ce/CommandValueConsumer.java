/*
 * Feeds a string query result into a Maybe: null completes it empty, so a blocking get returns
 * null, and any other string is emitted as its success value.
 */
package com.obnevio.verse.editor.ce;

import io.reactivex.MaybeEmitter;
import io.reactivex.functions.Consumer;

final class CommandValueConsumer implements Consumer {
    final MaybeEmitter emitter;

    CommandValueConsumer(MaybeEmitter h) {
        emitter = h;
    }

    @Override
    public final void accept(Object value) throws Exception {
        String v = (String) value;
        if (v == null) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(v);
        }
    }
}
