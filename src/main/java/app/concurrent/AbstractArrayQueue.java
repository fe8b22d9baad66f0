/*
 * Fixed-size array queue base. The constructor sizes an AtomicReferenceArray and a wrap mask.
 * isEmpty and iterator read the consumer and producer indices through casts, so a concrete
 * subclass must also be a HeadIndexedQueue and a TailIndexedQueue. size is left to QueueSizes, and
 * clear drains through the subclass's poll.
 */
package app.concurrent;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import account.AiAssistantUiModelFactory;
import queue.QueueSizes;

abstract class AbstractArrayQueue<E> extends AbstractQueue<E> implements QueueSizes.IndexedQueue {
    protected final AtomicReferenceArray<E> buffer;
    protected final int mask;

    public AbstractArrayQueue(final int capacity) {
        final int actualCapacity = AiAssistantUiModelFactory.nextPowerOfTwo(capacity);

        // Slots are addressed as index & mask, which wraps correctly when actualCapacity is a
        // power of two; e.g. with 8 slots the mask is 7 and index 9 maps to slot 1.
        mask = actualCapacity - 1;

        final AtomicReferenceArray<E> buffer2 = new AtomicReferenceArray<E>(actualCapacity);

        buffer = buffer2;
    }

    @Override
    public void clear() {
        // Clearing is repeated poll, so it costs one poll per element and stops at the first null;
        // elements offered concurrently may remain.
        while (poll() != null) {
            // drain until empty
        }
    }

    @Override
    public final boolean isEmpty() {
        return (((HeadIndexedQueue) this).consumerIndex() == ((TailIndexedQueue) this).producerIndex());
    }

    @Override
    public final Iterator<E> iterator() {
        // Both indices are read once, so the iterator walks a snapshot range and ignores later
        // offers.
        final long cIndex = ((HeadIndexedQueue) this).consumerIndex();
        final long pIndex = ((TailIndexedQueue) this).producerIndex();

        return new ArrayIterator<E>(cIndex, pIndex, mask, buffer);
    }

    @Override
    public final int size() {
        return QueueSizes.size(this);
    }

    @Override
    public String toString() {
        return this.getClass().getName();
    }

    private static final class ArrayIterator<E> implements Iterator<E> {
        private final AtomicReferenceArray<E> buffer;
        private final long limit;
        private final int mask;
        private E nextItem;
        private long index;

        ArrayIterator(final long index, final long limit, final int mask, final AtomicReferenceArray<E> buffer) {
            this.index = index;
            this.limit = limit;
            this.mask = mask;
            this.buffer = buffer;

            this.nextItem = advance();
        }

        private E advance() {
            final int mask = this.mask;
            final AtomicReferenceArray<E> buffer = this.buffer;
            while (true) {
                // Slots in the range that read null (not yet written or already taken) are skipped
                // rather than ending the walk, so only the limit ends iteration.
                if (this.index >= this.limit) {
                    return null;
                }

                final long l = this.index;
                this.index = 1 + l;
                final E value = buffer.get((int) (l & mask));
                if (value != null) {
                    return value;
                }
            }
        }

        @Override
        public final boolean hasNext() {
            return (this.nextItem != null);
        }

        @Override
        public final E next() {
            final E e = this.nextItem;
            if (e == null) {
                throw new NoSuchElementException();
            }

            this.nextItem = advance();

            return e;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }
}
