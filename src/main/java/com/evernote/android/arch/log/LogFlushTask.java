package com.evernote.android.arch.log;

import actions.TaskAction;

/**
 * Task that hands its writer to FileLogWriter.disposeScheduler when run.
 */
public final class LogFlushTask implements TaskAction {

    public final FileLogWriter writer;

    public LogFlushTask(FileLogWriter fileLogWriter) {
        writer = fileLogWriter;
    }

    @Override
    public final void run() {
        FileLogWriter.disposeScheduler(writer);
    }
}
