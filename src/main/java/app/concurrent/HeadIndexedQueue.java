/*
 * Supplies consumerIndex from a volatile head index, which is read directly and advanced by an
 * ordered lazySet.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

abstract class HeadIndexedQueue<E> extends PaddedHeadQueue<E> {
    private static final AtomicLongFieldUpdater<HeadIndexedQueue> headIndexUpdater = AtomicLongFieldUpdater.newUpdater(HeadIndexedQueue.class, "headIndex");
    private volatile long headIndex;

    HeadIndexedQueue(final int capacity) {
        super(capacity);
    }

    @Override
    public final long consumerIndex() {
        return headIndex;
    }

    final long readHeadIndex() {
        return headIndex;
    }

    /**
     * This is a plain ordered store, not a CAS; MpmcArrayQueue.poll calls it only while holding
     * the queue's lock.
     */
    final void setHeadIndexLazy(final long newValue) {
        headIndexUpdater.lazySet(this, newValue);
    }
}
