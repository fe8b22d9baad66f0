/*
 * Adds no members and forwards the capacity to AbstractArrayQueue.
 */
package app.concurrent;

abstract class PaddedArrayQueue<E> extends AbstractArrayQueue<E> {
    PaddedArrayQueue(final int capacity) {
        super(capacity);
    }
}
