package app.concurrent;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/** Holds the producer index of the array queue; producers claim a slot by moving it on. */
abstract class TailIndexedQueue<E> extends PaddedArrayQueue<E> {
    private static final AtomicLongFieldUpdater<TailIndexedQueue> producerIndexUpdater = AtomicLongFieldUpdater.newUpdater(TailIndexedQueue.class, "producerIndex");
    private volatile long producerIndex;

    TailIndexedQueue(final int capacity) {
        super(capacity);
    }

    @Override
    public final long producerIndex() {
        return producerIndex;
    }

    final boolean casProducerIndex(final long expect, final long newValue) {
        return producerIndexUpdater.compareAndSet(this, expect, newValue);
    }
}
