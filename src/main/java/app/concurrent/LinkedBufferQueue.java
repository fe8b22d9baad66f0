/*
 * A queue for many producers and one consumer, built as a chain of linked arrays. Producers claim
 * slots by CAS on a producer index that advances by 2 per element. An odd index means one producer
 * is installing a new array, and the others spin until the index is even again. Each array keeps
 * an extra last slot that links to the next array. The slot the resizing producer claimed holds
 * jumpSentinel, which tells peek, poll and the iterator to follow that link. Producers use
 * buffer2/mask2, while the consumer keeps its own buffer/mask and switches over in nextBuffer.
 */
package app.concurrent;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import account.AiAssistantUiModelFactory;

abstract class LinkedBufferQueue<E> extends ProducerLimitedQueue<E> {
    /**
     * Left by resize in the old array's claimed slot; a reader seeing it finds the element under
     * the same index in the next array.
     */
    private static final Object jumpSentinel = new Object();
    private static final Object resizeSentinel = new Object();

    public LinkedBufferQueue() {
        final int capacity = 1024;
        RangeUtil.checkGreaterThanOrEqual(capacity, 2, "initialCapacity");

        final int actualCapacity = AiAssistantUiModelFactory.nextPowerOfTwo(capacity);

        final int mask = actualCapacity - 1;

        // One slot beyond the element slots holds the link to the next array. Masks are element
        // masks shifted left once because indices step by 2. With actualCapacity 1024, the mask is
        // 1023 and mask2 is 2046, and index 2050 maps to slot (2050 & 2046) >> 1 = 1.
        final AtomicReferenceArray<E> buffer2 = new AtomicReferenceArray<E>(actualCapacity + 1);

        this.mask2 = ((mask) << 1);
        this.buffer2 = buffer2;
        this.buffer = buffer2;
        this.mask = (mask2);
        // The first limit equals mask2, so producers stay on the fast path until the index reaches
        // it (1023 elements with the figures above) before offerSlowPath is consulted.
        setProducerLimitLazy(mask2);
    }

    private AtomicReferenceArray<E> nextBuffer(final AtomicReferenceArray<E> buffer, final long index) {
        // Called with the consumer's mask, so (mask + 2) >> 1 is the last array slot, the link
        // written by resize; e.g. mask 2046 gives slot 1024 of a 1025-slot array.
        final int offset = (int) (index + 2 & 0x7FFFFFFFFFFFFFFFL) >> 1;
        final AtomicReferenceArray<E> nextArray = (AtomicReferenceArray<E>) buffer.get(offset);
        this.buffer = nextArray;

        final long newMask = ((nextArray.length() - 2) << 1);
        this.mask = newMask;

        // Replacing the link with resizeSentinel drops the old array's reference to the new one
        // and tells BufferIterator the consumer has moved on.
        buffer.lazySet(offset, (E) resizeSentinel);

        return nextArray;
    }

    @Override
    public boolean isEmpty() {
        return (consumerIndex() == producerIndex());
    }

    @Override
    public Iterator<E> iterator() {
        return new BufferIterator<E>(buffer, consumerIndex(), producerIndex());
    }

    @Override
    public boolean offer(final E e) {

        if (null == e) {
            throw new NullPointerException();
        }

        while (true) {
            final long producerLimit = readProducerLimit();

            final long pIndex = producerIndex();

            // lower bit is indicative of resize, if we see it we spin until it's cleared
            if ((pIndex & 1) == 1) {
                continue;
            }

            // mask/buffer may get changed by resizing -> only use for array access after successful CAS.
            final long mask = this.mask2;
            final AtomicReferenceArray<E> buffer = this.buffer2;

            if (producerLimit <= pIndex) {
                final int result = offerSlowPath(mask, pIndex, producerLimit);

                switch (result) {
                    case 0:
                        // break only leaves the switch: with the limit now raised, control falls
                        // through to the CAS below using the same pIndex.
                        break;
                    case 1:
                        continue;
                    case 2:
                        return false;
                    case 3:
                        // This producer now holds the odd index; resize stores e itself and
                        // publishes the next even index, so the offer is complete.
                        resize(mask, buffer, pIndex, e);
                        return true;
                }
            }

            // go ahead and update pIndex, if we lose try again.
            if (casProducerIndex(pIndex, pIndex + 2)) {
                final int offset = (int) (pIndex & mask) >> 1;

                buffer.lazySet(offset, e);

                return true;
            }
        }
    }

    // 0: limit raised, 1: retry, 2: queue full, 3: this producer resizes
    private int offerSlowPath(final long mask, final long pIndex, final long producerLimit) {
        final long cIndex = consumerIndex();
        final long newLimit = getLookAheadStep(mask) + cIndex;
        if (newLimit > pIndex) {
            if (casProducerLimit(producerLimit, newLimit)) {
                return 0;
            }
            return 1;
        } else if (getAvailableCapacity(pIndex, cIndex) <= 0L) {
            return 2;
        } else if (casProducerIndex(pIndex, 1L + pIndex)) {
            // an odd producer index holds other producers off during the resize
            return 3;
        }
        return 1;
    }

    private void resize(final long oldMask, final AtomicReferenceArray<E> oldBuffer, final long pIndex, final E e) {
        final int newCapacity = getResizedCapacity(oldBuffer);
        AtomicReferenceArray<E> newBuffer;
        // If allocation fails, the index is put back to the even pIndex so waiting producers stop
        // spinning, and the error is rethrown without adding the element.
        try {
            newBuffer = new AtomicReferenceArray<E>(newCapacity);
        } catch (final OutOfMemoryError oom) {
            setProducerIndexLazy(pIndex);
            throw oom;
        }
        this.buffer2 = newBuffer;
        final long newMask = (newCapacity - 2) << 1;
        this.mask2 = newMask;
        // The element goes into the new array at the position its index has under the new mask,
        // before any marker makes the new array reachable.
        newBuffer.lazySet((int) (pIndex & newMask) >> 1, e);
        // link the new buffer from the old one, then publish the jump marker
        oldBuffer.lazySet((int) (oldMask + 2L & 0x7FFFFFFFFFFFFFFFL) >> 1, (E) newBuffer);
        final long available = getAvailableCapacity(pIndex, consumerIndex());
        RangeUtil.checkPositive(available);
        // The new limit is pIndex plus the smaller of the new array's span and the remaining
        // capacity; e.g. newMask 4094 and 100 available give pIndex + 100.
        setProducerLimitLazy(Math.min(newMask, available) + pIndex);
        setProducerIndexLazy(pIndex + 2L);
        // The jump marker is written last, after the link and the element, so a consumer that
        // reads it finds both already in place.
        oldBuffer.lazySet((int) (pIndex & oldMask) >> 1, (E) jumpSentinel);
    }

    @Override
    public E peek() {
        AtomicReferenceArray<E> buffer = this.buffer;
        final long index = readConsumerIndex();
        long mask = this.mask;

        final int offset = (int) (index & mask) >> 1;

        E element = buffer.get(offset);

        // A null slot with index behind the producer index means a producer has claimed it but not
        // yet stored it; equal indices mean the queue is empty and null is returned.
        if (element == null && index != producerIndex()) {
            while ((element = buffer.get(offset)) == null) {
                // spin until the producer publishes the element
            }
        }

        if (element == jumpSentinel) {
            // peek also moves the consumer onto the next array, so a following poll reads there
            // directly without meeting the marker again.
            buffer = nextBuffer(buffer, mask);
            element = buffer.get((int) (index & this.mask) >> 1);
            if (element == null) {
                throw new IllegalStateException("new buffer must have at least one element");
            }
        }

        return element;
    }

    @Override
    public E poll() {
        AtomicReferenceArray<E> buffer = this.buffer;
        // The consumer index is read and advanced without CAS, so poll and peek assume one
        // consumer thread.
        final long index = readConsumerIndex();
        final long mask = this.mask;

        final int offset = (int) (index & mask) >> 1;

        Object e = buffer.get(offset);

        if (e == null) {
            if (index == producerIndex()) {
                return null;
            }

            while ((e = buffer.get(offset)) == null) {
                // spin until the producer publishes the element
            }
        }

        if (e == jumpSentinel) {
            buffer = nextBuffer(buffer, mask);

            final int offset2 = (int) (index & this.mask) >> 1;
            e = buffer.get(offset2);
            if (e == null) {
                throw new IllegalStateException("new buffer must have at least one element");
            }
            // The slot is cleared before the index advances, so a producer let in by the new
            // consumer index finds it already emptied.
            buffer.lazySet(offset2, null);
            setConsumerIndexLazy(index + 2);

            return (E) e;
        }

        buffer.lazySet(offset, null);
        setConsumerIndexLazy(index + 2);

        return (E) e;
    }

    @Override
    public int size() {
        // re-read until the consumer index is stable around the producer index read
        long before;
        long after = consumerIndex();

        long currentProducerIndex;
        while (true) {
            before = after;

            currentProducerIndex = producerIndex();
            after = consumerIndex();

            if (before == after) {
                break;
            }
        }

        // indices advance by 2 per element, the low bit marks a resize
        final long size = (currentProducerIndex - after) >> 1;
        // Example: producer index 11 (mid-resize) and consumer index 4 give (11 - 4) >> 1 = 3
        // elements; counts above Integer.MAX_VALUE are capped.
        if (size > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return (int) size;
        }
    }

    @Override
    public String toString() {
        return this.getClass().getName();
    }

    protected abstract long getAvailableCapacity(long pIndex, long cIndex);

    protected abstract long getLookAheadStep(long mask);

    protected abstract int getResizedCapacity(AtomicReferenceArray<E> buffer);

    private static final class BufferIterator<E> implements Iterator<E> {
        private final long limit;
        private AtomicReferenceArray<E> buffer;
        private E nextItem;
        private long index;
        private int mask;

        BufferIterator(final AtomicReferenceArray<E> buffer, final long index, final long limit) {
            // Indices are halved to element counts, and mask is length - 2 because of the link
            // slot, so l & mask picks the array slot directly.
            this.limit = limit >> 1;
            this.index = index >> 1;
            this.buffer = buffer;
            this.mask = (buffer.length() - 2);

            this.nextItem = advance();
        }

        private E advance() {
            while (true) {
                if (this.index >= this.limit) {
                    return null;
                }

                final long l = this.index;
                this.index = 1 + l;

                final E value = this.buffer.get((int) (l & this.mask));
                if (value == null) {
                    continue;
                }

                if (value == jumpSentinel) {

                    // mask + 1 is the last slot, which holds the link to the next array,
                    // resizeSentinel, or null before resize has written the link.
                    final E next = this.buffer.get(this.mask + 1);

                    if (next == resizeSentinel) {
                        // the consumer has already left this buffer
                        return null;
                    }

                    if (next == null) {
                        return null;
                    }

                    final AtomicReferenceArray<E> nextBuffer = (AtomicReferenceArray<E>) next;

                    this.mask = (nextBuffer.length() - 2);
                    this.buffer = nextBuffer;

                    // the element sits at the same index in the next buffer
                    final E moved = this.buffer.get((int) (l & this.mask));
                    if (moved != null) {
                        return moved;
                    }
                } else {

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
