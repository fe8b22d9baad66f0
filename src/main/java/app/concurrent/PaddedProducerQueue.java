/*
 * Adds no members; it sits between ProducerIndexedQueue and ConsumerIndexedQueue.
 */
package app.concurrent;

abstract class PaddedProducerQueue<E> extends ProducerIndexedQueue<E> {
}
