package timing;

import android.os.SystemClock;

/** Lets a check run at most once per interval. */
public final class ThrottleTimer {

    private final long intervalMillis;
    private long lastCheckedAt;
    private boolean checked;

    public ThrottleTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /** True before the first check and once the interval has passed since the last one. */
    public boolean shouldCheck() {
        return !checked || SystemClock.elapsedRealtime() - lastCheckedAt >= intervalMillis;
    }

    public void markChecked() {
        checked = true;
        lastCheckedAt = SystemClock.elapsedRealtime();
    }
}
