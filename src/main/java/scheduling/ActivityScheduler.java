package scheduling;

/**
 * Delivers results to an activity only while it is resumed: paused with the activity, resumed
 * with it, and cancelled for good when the activity goes away.
 */
public abstract class ActivityScheduler<T> {
    private boolean paused;
    private boolean cancelled;

    public abstract void onResult(T result);

    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
    }

    public final synchronized void cancel() {
        cancelled = true;
    }
}
