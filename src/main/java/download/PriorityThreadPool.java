package download;

import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int maximumPoolSize, TimeUnit unit, PriorityBlockingQueue<Runnable> queue,
            ThreadFactory threadFactory) {
        // Core size 0 with an unbounded priority queue: extra threads up to maximumPoolSize are
        // added only when the queue refuses a task, which it does not, and idle threads end after
        // 60 units.
        super( 0, maximumPoolSize, 60, unit, queue, threadFactory);
    }

    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Tasks passed to submit() are wrapped here.
        return new PriorityFutureTask<T>(callable);
    }

    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityFutureTask<T>(runnable, value);
    }

 }
