/*
 * Holds the volatile producer index that producers claim with casProducerIndex and that resize
 * rolls back or publishes with setProducerIndexLazy.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

abstract class ProducerIndexedQueue<E> extends QueueBase<E> {
    private static final AtomicLongFieldUpdater<ProducerIndexedQueue> producerIndexUpdater = AtomicLongFieldUpdater.newUpdater(ProducerIndexedQueue.class, "producerIndex");
    private volatile long producerIndex;

    @Override
    public final long producerIndex() {
        return producerIndex;
    }

    /**
     * Succeeds only if the index still equals expect, which is how concurrent producers each win a
     * distinct slot.
     */
    final boolean casProducerIndex(final long expect, final long newValue) {
        return producerIndexUpdater.compareAndSet(this, expect, newValue);
    }

    final void setProducerIndexLazy(final long newValue) {
        producerIndexUpdater.lazySet(this, newValue);
    }
}
