/*
 * Adds no members and forwards the capacity to TailIndexedQueue.
 */
package app.concurrent;

abstract class TailedQueue<E> extends TailIndexedQueue<E> {
    TailedQueue(final int capacity) {
        super(capacity);
    }
}
