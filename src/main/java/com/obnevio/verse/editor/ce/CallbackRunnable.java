/*
 * Delivers a stored result to the consumer held in a pair's second slot when run, which
 * CallbackRegistry.complete uses for async callbacks posted to its Handler.
 */
package com.obnevio.verse.editor.ce;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class CallbackRunnable implements Runnable {
    final Pair pair;
    final Object result;

    CallbackRunnable(Pair pair, Object result) {
        this.pair = pair;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // Exceptions from the consumer are printed and not rethrown, so they never reach the
            // Handler's thread loop.
            Consumer callback = (Consumer)pair.second;
            //noinspection unchecked
            callback.accept(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
