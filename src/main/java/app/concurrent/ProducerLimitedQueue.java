/*
 * Holds producer-side state for LinkedBufferQueue: the array and mask that producers write into,
 * and a volatile limit below which offer skips its slow path.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;

abstract class ProducerLimitedQueue<E> extends ConsumerPaddedQueue<E> {
    protected AtomicReferenceArray<E> buffer2;
    protected long mask2;
    /**
     * Raised by CAS in offerSlowPath and reset with lazySet by the resizing producer.
     */
    private volatile long producerLimit;

    private static final AtomicLongFieldUpdater<ProducerLimitedQueue> producerLimitUpdater = AtomicLongFieldUpdater.newUpdater(ProducerLimitedQueue.class, "producerLimit");

    final boolean casProducerLimit(final long expect, final long newValue) {
        return producerLimitUpdater.compareAndSet(this, expect, newValue);
    }

    final long readProducerLimit() {
        return producerLimit;
    }

    final void setProducerLimitLazy(final long newValue) {
        producerLimitUpdater.lazySet(this, newValue);
    }
}
