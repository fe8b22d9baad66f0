/*
 * Filters errors from the synchronous command-value query: every error, a timeout included, is
 * logged with the command and the timeout, and test returns true so the error becomes an empty
 * completion.
 */
package com.obnevio.verse.editor.ce;

import io.reactivex.functions.Predicate;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

final class CommandTimeoutPredicate implements Predicate {
    final long timeoutMillis;
    final EditorCommand.CommandType command;

    CommandTimeoutPredicate(long timeoutMillis, EditorCommand.CommandType command) {
        this.timeoutMillis = timeoutMillis;
        this.command = command;
    }

    @Override
    public final boolean test(Object throwable) throws Exception {
        // toSeconds truncates, so 10000 ms reads as 10 and 1500 ms would read as 1.
        String format = String.format(Locale.US,
                "queryCommandValueSynchronous() command didn't complete within %d seconds %s",
                TimeUnit.MILLISECONDS.toSeconds(timeoutMillis), command);
        EditorBridge.LOG.error(format, (Throwable) throwable);
        return true;
    }
}
