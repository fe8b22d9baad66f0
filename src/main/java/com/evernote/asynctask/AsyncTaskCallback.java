package com.evernote.asynctask;

/**
 * Hears how a background task ended: cancelled, or finished with an error or a result.
 */
public interface AsyncTaskCallback {
    void onCancelled();

    void onResult(Exception exception, Object result);
}
