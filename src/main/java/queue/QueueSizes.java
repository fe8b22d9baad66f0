package queue;

/** Size of a queue that keeps a consumer and a producer index. */
public final class QueueSizes {
    private QueueSizes() {
    }

    /** A queue that exposes the indexes its consumer and its producer have reached. */
    public interface IndexedQueue {
        long consumerIndex();

        long producerIndex();
    }

    /**
     * The elements between the two indexes; the consumer index is read before and after the
     * producer index until both reads agree, so a concurrent poll does not give a wrong count.
     */
    public static int size(IndexedQueue queue) {
        long after = queue.consumerIndex();
        long size;
        while (true) {
            final long before = after;
            final long producerIndex = queue.producerIndex();
            after = queue.consumerIndex();
            if (before == after) {
                size = producerIndex - after;
                break;
            }
        }
        if (size > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) size;
    }
}
