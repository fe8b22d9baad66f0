// Stands in for android-job's JobConfig (loggers, verbose flag, enabled scheduler APIs), under the shortened name (f) the code uses.
package com.evernote.android.job;

import com.evernote.android.job.util.JobLogger;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class f {

    static final List<JobLogger> loggers = new CopyOnWriteArrayList<>();
    static volatile boolean verbose;
    private static final Map<e, Boolean> enabledApis = new EnumMap<>(e.class);

    private f() {
    }

    /** addLogger */
    public static boolean a(JobLogger logger) {
        if (loggers.contains(logger)) {
            return false;
        }
        return loggers.add(logger);
    }

    /** setVerbose */
    public static void m(boolean value) {
        verbose = value;
    }

    /** setApiEnabled */
    public static synchronized void l(e api, boolean enabled) {
        enabledApis.put(api, enabled);
    }

    public static synchronized boolean isApiEnabled(e api) {
        Boolean enabled = enabledApis.get(api);
        return enabled == null || enabled;
    }

    static void log(int priority, String tag, String message, Throwable t) {
        if (!verbose && priority < android.util.Log.INFO) {
            return;
        }
        for (JobLogger logger : loggers) {
            logger.log(priority, tag, message, t);
        }
    }
}
