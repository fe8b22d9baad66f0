// Stands in for the markup kit's tracking (com.evernote.markupkit.tracking): times a load or a save.
package com.evernote.markupkit.tracking;

import android.os.SystemClock;

public class Stopwatch {
    private long startedAt;
    private long stoppedAt;
    private boolean running;

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
        running = true;
    }

    public void stop() {
        if (running) {
            stoppedAt = SystemClock.elapsedRealtime();
            running = false;
        }
    }

    /** Milliseconds since start, or from start to stop once stopped. */
    public long elapsed() {
        return (running ? SystemClock.elapsedRealtime() : stoppedAt) - startedAt;
    }

    public long getElapsedTime() {
        return elapsed();
    }
}
