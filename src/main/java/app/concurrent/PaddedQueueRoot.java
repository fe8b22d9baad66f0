package app.concurrent;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Holds the producer limit: the index below which producers may claim slots without reading the
 * consumer index. It starts at the queue's capacity.
 */
abstract class PaddedQueueRoot<E> extends TailedQueue<E> {
    private static final AtomicLongFieldUpdater<PaddedQueueRoot> producerLimitUpdater = AtomicLongFieldUpdater.newUpdater(PaddedQueueRoot.class, "producerLimit");
    private volatile long producerLimit;

    PaddedQueueRoot(final int capacity) {
        super(capacity);
        this.producerLimit = mask + 1;
    }

    final long producerLimit() {
        return producerLimit;
    }

    final void setProducerLimit(final long newValue) {
        producerLimitUpdater.lazySet(this, newValue);
    }
}
