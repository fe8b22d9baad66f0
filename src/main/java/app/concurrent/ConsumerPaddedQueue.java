/*
 * Adds no members; it sits between ConsumerIndexedQueue and ProducerLimitedQueue.
 */
package app.concurrent;

abstract class ConsumerPaddedQueue<E> extends ConsumerIndexedQueue<E> {
}
