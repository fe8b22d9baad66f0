/*
 * An AbstractQueue that also implements QueueSizes.IndexedQueue, adding no members.
 */
package app.concurrent;

import java.util.AbstractQueue;

import queue.QueueSizes;

abstract class QueueBase<E> extends AbstractQueue<E> implements QueueSizes.IndexedQueue {
}
