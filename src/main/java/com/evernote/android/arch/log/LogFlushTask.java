/*
 * RxJava Action that, when run, disposes the scheduler of the FileLogWriter it was built with.
 */
package com.evernote.android.arch.log;

import io.reactivex.functions.Action;

public final class LogFlushTask implements Action {

    public final FileLogWriter writer;

    public LogFlushTask(FileLogWriter fileLogWriter) {
        writer = fileLogWriter;
    }

    @Override
    public final void run() {
        writer.disposeScheduler();
    }
}
