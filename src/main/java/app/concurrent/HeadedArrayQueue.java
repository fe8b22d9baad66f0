/*
 * Adds no members and forwards the capacity up to HeadIndexedQueue.
 */
package app.concurrent;

abstract class HeadedArrayQueue<E> extends HeadIndexedQueue<E> {
    HeadedArrayQueue(final int capacity) {
        super(capacity);
    }
}
