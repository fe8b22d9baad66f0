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
        // Core size maximumPoolSize, since with an unbounded priority queue no thread past the
        // core size is ever added; idle threads, core ones included, end after 60 units.
        super( maximumPoolSize, maximumPoolSize, 60, unit, queue, threadFactory);
        allowCoreThreadTimeOut(true);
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
