package timing;

import android.os.Handler;
import android.os.Looper;

/**
 * A value that falls back after a timeout: each set restarts the timer, and when it runs out
 * onTimeout is called on the main thread (it usually sets the resting value).
 */
public abstract class TimedState<T> {

    private final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::expire;
    private boolean expiring;
    private T value;

    protected TimedState(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    protected abstract void onTimeout();

    public synchronized T getValue() {
        return value;
    }

    public synchronized void setValue(T value) {
        this.value = value;
        handler.removeCallbacks(timeout);
        if (!expiring) {
            handler.postDelayed(timeout, timeoutMillis);
        }
    }

    public void set(T value) {
        setValue(value);
    }

    /** Ends the timed period now. */
    public synchronized void reset() {
        handler.removeCallbacks(timeout);
        expire();
    }

    private synchronized void expire() {
        expiring = true;
        try {
            onTimeout();
        } finally {
            expiring = false;
        }
    }
}
