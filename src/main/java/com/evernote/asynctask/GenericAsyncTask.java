/*
 * Runs one unit of background work on an Android AsyncTask and hands the outcome to whichever
 * callback the constructor received. When task is non-null it wins at every step; otherwise the
 * ResultCallback is used, and its loadBitmap is the background work. An exception thrown by that
 * work is caught off the main thread and passed to onResult with a null result. An exception while
 * building or starting the AsyncTask is reported the same way, but synchronously on the calling
 * thread.
 */
package com.evernote.asynctask;

import android.os.AsyncTask;

import com.obnevio.verse.settings.viewmodel.AccountSettingViewModel;

import java.util.concurrent.Executor;

/**
 * Runs a callback's background work (a TaskCallback's runInBackground, or a loadBitmap) off the
 * main thread and reports the outcome back through the same callback.
 */
public final class GenericAsyncTask<Result> {
    protected ResultCallback<Result> callback;
    protected TaskCallback<Result> task;

    /**
     * Leaves task null, so every branch below falls through to this callback; the cast is
     * unchecked, so an argument that is not a ResultCallback fails here with a ClassCastException.
     */
    public GenericAsyncTask(AccountSettingViewModel.BitmapLoadCallback loadCallback) {
        this.callback = (ResultCallback<Result>) loadCallback;
    }

    public GenericAsyncTask(TaskCallback<Result> task) {
        this.task = task;
    }

    public final void start(Executor executor) {
        execute(executor);
    }

    /**
     * Builds a fresh AsyncTask on each call, so calling start or execute twice runs the background
     * work twice.
     */
    public final void execute(Executor executor) {
        AsyncTask<Void, Void, Result> asyncTask;
        try {
            asyncTask = new AsyncTask<Void, Void, Result>() {
                Exception exception;

                @Override
                protected final void onCancelled(Result result) {
                    if (task != null) {
                        task.onCancelled();
                    } else {
                        GenericAsyncTask.this.callback.cancelled();
                    }
                }

                @Override
                protected final void onPostExecute(Result result) {
                    if (task != null) {
                        task.onResult(this.exception, result);
                    } else {
                        GenericAsyncTask.this.callback.onResult(this.exception, result);
                    }
                }

                @Override
                protected final Result doInBackground(Void... params) {
                    try {
                        if (task != null) {
                            return task.runInBackground();
                        }
                        return (Result) GenericAsyncTask.this.callback.loadBitmap();
                    } catch (Exception e) {
                        // kept and handed to the callback in onPostExecute
                        this.exception = e;
                        return null;
                    }
                }
            };
            // A null executor falls back to AsyncTask.execute and its default executor.
            if (executor != null) {
                asyncTask.executeOnExecutor(executor, new Void[0]);
            } else {
                asyncTask.execute(new Void[0]);
            }
        } catch (Exception e) {
            if (task != null) {
                task.onResult(e, null);
            } else {
                callback.onResult(e, null);
            }
        }
    }
}
