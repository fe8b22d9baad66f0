/*
 * Holds the consumer-side state: a volatile consumer index updated through a field updater, plus
 * the buffer and mask fields that LinkedBufferQueue uses as the consumer's current array.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;

abstract class ConsumerIndexedQueue<E> extends PaddedProducerQueue<E> {
    private static final AtomicLongFieldUpdater<ConsumerIndexedQueue> consumerIndexUpdater = AtomicLongFieldUpdater.newUpdater(ConsumerIndexedQueue.class, "consumerIndex");
    protected AtomicReferenceArray<E> buffer;
    protected long mask;
    private volatile long consumerIndex;

    @Override
    public final long consumerIndex() {
        return consumerIndex;
    }

    final long readConsumerIndex() {
        return consumerIndex;
    }

    /**
     * An ordered lazySet store without a full fence, so the index is not published by a plain
     * write.
     */
    final void setConsumerIndexLazy(final long newValue) {
        consumerIndexUpdater.lazySet(this, newValue);
    }
}
