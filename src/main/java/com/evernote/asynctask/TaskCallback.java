package com.evernote.asynctask;

/**
 * Work for GenericAsyncTask: runInBackground runs off the main thread, then onResult (or
 * onCancelled) on it.
 */
public interface TaskCallback<Result> {
    void onCancelled();

    Result runInBackground() throws Exception;

    /** exception is non-null only on failure, in which case result is null. */
    void onResult(Exception exception, Result result);
}
