/*
 * Runnable that CrashReporter starts on a new thread for reports coming from the main thread. It
 * installs the crash handlers first, then sends the throwable as a tracked error, or as an
 * analytics event named by its toString when reportAsCrash is false.
 */
package com.obnevio.verse.utils;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

final class ReportExceptionTask implements Runnable {
    final Throwable throwable;

    final boolean reportAsCrash;

    ReportExceptionTask(boolean reportAsCrash, Throwable throwable) {
        this.throwable = throwable;
        this.reportAsCrash = reportAsCrash;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Throwable th = this.throwable;
        boolean z = this.reportAsCrash;
        CrashReporter.ensureCrashHandlersInstalled();
        if (z) {
            Crashes.trackError(th);
            return;
        }
        try {
            Analytics.trackEvent(th.toString());
        } catch (Throwable th2) {
            CrashReporter.logger.error("Failed to send exception", th2);
        }
    }
}
