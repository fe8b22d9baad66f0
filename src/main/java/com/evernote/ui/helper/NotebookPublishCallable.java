/*
 * Packages one notebook sharing update as a Callable so it can be run later or off the main
 * thread. call() passes the stored update to the publisher's updateShare and returns its result,
 * and any exception it throws goes to the caller.
 */
package com.evernote.ui.helper;

import com.evernote.api.sharing.NotebookShareUpdate;
import com.evernote.api.sharing.NotebookShareUpdateResult;
import com.evernote.ui.notebook.NotebookPublisher;

import java.util.concurrent.Callable;

/**
 * Sends a set of sharing changes of a notebook through its publisher, when called.
 */
public class NotebookPublishCallable implements Callable<NotebookShareUpdateResult> {

    private final NotebookPublisher publisher;
    private final NotebookShareUpdate update;

    public NotebookPublishCallable(NotebookPublisher publisher, NotebookShareUpdate update) {
        this.publisher = publisher;
        this.update = update;
    }

    @Override
    public NotebookShareUpdateResult call() throws Exception {
        return publisher.updateShare(update);
    }
}
