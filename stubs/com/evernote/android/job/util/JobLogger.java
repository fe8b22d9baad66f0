// Stands in for android-job's JobLogger (receives the job scheduler's log lines).
package com.evernote.android.job.util;

public interface JobLogger {

    void log(int priority, String tag, String message, Throwable t);
}
