/*
 * Adds no members and forwards the capacity to its superclass constructor.
 */
package app.concurrent;

abstract class PaddedHeadQueue<E> extends PaddedQueueRoot<E> {
    PaddedHeadQueue(final int capacity) {
        super(capacity);
    }
}
