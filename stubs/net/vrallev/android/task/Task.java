// Stands in for vrallev android-task's Task (work run off the main thread whose result goes to an @TaskResult method).
package net.vrallev.android.task;

public abstract class Task<RESULT> {

    private volatile boolean cancelled;
    volatile boolean finished;
    private volatile java.lang.ref.WeakReference<Object> callbackTarget;

    protected abstract RESULT execute();

    private volatile String callbackId = "";

    /** Delivers the result to this Activity or Fragment from now on; false once the task has finished. */
    public boolean replaceCallback(Object target) {
        return replaceCallback(target, callbackId);
    }

    /** As {@link #replaceCallback(Object)}, to the result method with this id. */
    public boolean replaceCallback(Object target, String annotationId) {
        callbackTarget = new java.lang.ref.WeakReference<>(target);
        callbackId = annotationId == null ? "" : annotationId;
        return !finished;
    }

    String getCallbackId() {
        return callbackId;
    }

    Object getCallbackTarget() {
        java.lang.ref.WeakReference<Object> ref = callbackTarget;
        return ref == null ? null : ref.get();
    }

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
