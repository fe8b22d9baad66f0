/*
 * Keeps pending callbacks keyed by an int id, each flagged to run either through the given Handler
 * or directly on the calling thread. complete takes the entry out and hands it the result once,
 * cancel drops it without calling it, and flushAll calls every pending entry with null and then
 * empties the registry. Every read and write of the map happens while holding the map's own lock.
 */
package com.obnevio.verse.editor.ce;

import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class CallbackRegistry<T> {
    protected static final Logger LOG = Logger.forClass(CallbackRegistry.class);
    /**
     * Each entry pairs the async flag (first) with the consumer (second); registering an id that
     * is already present replaces the earlier callback.
     */
    private final SparseArray<Pair<Boolean, Consumer<T>>> callbacks = new SparseArray<>();
    private final Handler handler;

    public CallbackRegistry(Handler handler) { this.handler = handler; }

    public final void register(int id, boolean async, Consumer<T> callback) {
        // A null callback is ignored, so complete for that id later finds nothing and only logs.
        if (callback == null) { return; }
        synchronized (callbacks) {
            callbacks.put(id, Pair.create(async, callback));
        }
    }

    public final void flushAll() {
        synchronized (callbacks) {
            for (int i = 0; i < callbacks.size(); i++) {
                Pair<Boolean, Consumer<T>> pair = callbacks.valueAt(i);
                boolean isAsync = pair.first;
                if (isAsync) {
                    handler.post(new PairConsumerTask(pair));
                } else {
                    try {
                        Consumer<T> callback = pair.second;
                        //noinspection ConstantConditions
                        callback.accept(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clearing after the loop removes every entry, including the async ones whose tasks
            // were only posted.
            callbacks.clear();
        }
    }

    public final void complete(int id, T result) throws Exception {
        Pair<Boolean, Consumer<T>> pair;
        synchronized (callbacks) {
            pair = callbacks.get(id);
            if (pair == null) {
                LOG.debug("no callback for id " + id);
                return;
            }
            // The entry is removed under the lock before it is invoked, so a second complete for
            // the same id finds nothing and the callback runs at most once.
            callbacks.remove(id);
        }
        boolean isAsync = pair.first;
        // The callback runs outside the lock; a synchronous callback's exception propagates to the
        // caller of complete.
        if (isAsync) {
            handler.post(new CallbackRunnable(pair, result));
        } else {
            pair.second.accept(result);
        }
    }

    public final void cancel(int id) { synchronized (callbacks) { callbacks.remove(id); } }
}
