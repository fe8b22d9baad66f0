// Stands in for android-job's JobConfig (loggers, verbose flag, enabled scheduler APIs).
package com.evernote.android.job;

import com.evernote.android.job.util.JobLogger;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JobConfig {

    static final List<JobLogger> loggers = new CopyOnWriteArrayList<>();
    static volatile boolean verbose;
    private static final Map<JobApi, Boolean> enabledApis = new EnumMap<>(JobApi.class);

    private JobConfig() {
    }

    public static boolean addLogger(JobLogger logger) {
        if (loggers.contains(logger)) {
            return false;
        }
        return loggers.add(logger);
    }

    public static void setVerbose(boolean value) {
        verbose = value;
    }

    /**
     * Only recorded here: the stub's JobManager never reads these flags, while android-job picks
     * its scheduler by them.
     */
    public static synchronized void setApiEnabled(JobApi api, boolean enabled) {
        enabledApis.put(api, enabled);
    }

    public static synchronized boolean isApiEnabled(JobApi api) {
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
