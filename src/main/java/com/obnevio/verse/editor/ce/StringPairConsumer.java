/*
 * Adapts a string consumer to pairs by passing only the pair's second element.
 */
package com.obnevio.verse.editor.ce;

import android.util.Pair;

import io.reactivex.functions.Consumer;

public final class StringPairConsumer implements Consumer<Pair<?, String>> {

    public final Consumer<String> consumer;

    public StringPairConsumer(Consumer<String> consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Pair<?, String> pair) throws Exception {
        // A null consumer makes accept do nothing; a null pair still throws NullPointerException
        // when its second element is read.
        Consumer<String> consumer = this.consumer;
        if (consumer != null) {
            consumer.accept(pair.second);
        }
    }
}
