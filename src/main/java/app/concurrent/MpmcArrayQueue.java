package app.concurrent;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class MpmcArrayQueue<E> extends HeadedArrayQueue<E> {
    public MpmcArrayQueue(final int capacity) {
        super(capacity);
    }

    @Override
    public final boolean offer(final E e) {
        if (null == e) {
            throw new NullPointerException();
        }

        // use a fixed snapshot of the buffer mask
        final int mask2 = this.mask;

        long cachedH;

        cachedH = producerLimit();

        long pIndex;
        do {
            pIndex = producerIndex();

            if (pIndex >= cachedH) {

                // refresh the limit from the consumer index before reporting the queue as full
                cachedH = consumerIndex() + mask2 + 1;

                if (pIndex >= cachedH) {
                    return false;
                } else {
                    setProducerLimit(cachedH);
                }
            }
        } while (!casProducerIndex(pIndex, 1 + pIndex));

        buffer.lazySet((int) (mask2 & pIndex), e);

        return true;
    }

    // consumers take turns (peek and poll hold the queue's lock), so no two read the same head index
    @Override
    public final synchronized E peek() {
        E e;

        final AtomicReferenceArray<E> lb = this.buffer;

        final long cIndex = readHeadIndex();

        final long l = (cIndex & mask);

        final int offset = (int) l;

        e = lb.get(offset);
        if (e == null) {
            if (cIndex == producerIndex()) {
                return null;
            }

            while ((e = lb.get(offset)) == null) {
                // spin until the producer publishes the element
            }
        }

        return e;
    }

    @Override
    public final synchronized E poll() {
        E e;

        final long cIndex = readHeadIndex();

        final long l = (cIndex & mask);

        final int offset = (int) l;

        final AtomicReferenceArray<E> lb = this.buffer;

        e = lb.get(offset);
        if (e == null) {
            if (cIndex == producerIndex()) {
                return null;
            }

            while ((e = lb.get(offset)) == null) {
                // spin until the producer publishes the element
            }
        }

        lb.lazySet(offset, null);
        setHeadIndexLazy(cIndex + 1);

        return e;
    }
}
