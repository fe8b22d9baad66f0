/*
 * Wraps callables and runnables as FutureTask subtypes and supplies a comparator that orders
 * download runnables by priority, then by sequence.
 */
package download;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityFutureTask<T> extends FutureTask<T> {

    static final class PriorityComparator implements Comparator<Runnable> {

        @Override
        public final int compare(Runnable r1, Runnable r2) {
            int result = 0;
            if (r1 instanceof DownloadQueue.DownloadRunnable && r2 instanceof DownloadQueue.DownloadRunnable) {
                DownloadRequest request1 = ((DownloadQueue.DownloadRunnable) r1).request;
                DownloadRequest request2 = ((DownloadQueue.DownloadRunnable) r2).request;
                // Higher priority sorts first: priorities 5 and 3 give 3 - 5 = -2, so r1 precedes
                // r2. A pair that is not two DownloadRunnables compares as equal.
                result = request2.priority - request1.priority;
                if (result == 0) {
                    // same priority: lower sequence first
                    result = request1.sequence - request2.sequence;
                }
            }
            return result;
        }
    }

    public PriorityFutureTask(Callable<T> callable) {
        super(callable);
    }

    public PriorityFutureTask(Runnable runnable, T result) {
        super(runnable, result);
    }

}
