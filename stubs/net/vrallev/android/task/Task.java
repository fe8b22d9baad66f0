// Stands in for vrallev android-task's Task (work run off the main thread whose result goes to an @TaskResult method).
package net.vrallev.android.task;

public abstract class Task<RESULT> {

    private volatile boolean cancelled;
    volatile boolean finished;

    protected abstract RESULT execute();

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }
}
