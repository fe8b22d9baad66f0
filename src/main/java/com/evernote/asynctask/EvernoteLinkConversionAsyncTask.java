/*
 * Resolves links in a piece of text on a background thread and hands the resulting
 * SpannableStringBuilder to an AsyncTaskCallback on the main thread. It uses a LinkResolver built
 * once per instance for the given account.
 */
package com.evernote.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;

import com.evernote.client.Account;
import com.evernote.note.composer.LinkResolver;

public class EvernoteLinkConversionAsyncTask {
    protected final LinkResolver converter;
    protected final AsyncTaskCallback callback;

    public EvernoteLinkConversionAsyncTask(final Account account, Context context, AsyncTaskCallback callback) {
        // A null context is rejected up front with IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        this.callback = callback;
        this.converter = new LinkResolver(account);
    }

    public void convert(final CharSequence text) {
        try {
            new AsyncTask<Void, Void, SpannableStringBuilder>() {
                Exception error;

                @Override
                protected void onCancelled() {
                    callback.onCancelled();
                }

                @Override
                protected SpannableStringBuilder doInBackground(Void... v) {
                    try {
                        // On failure the exception is kept and null is returned, so onResult
                        // receives the exception with a null result; on success the error stays
                        // null.
                        return converter.resolve(text);
                    } catch (Exception e) {
                        error = e;
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(SpannableStringBuilder result) {
                    callback.onResult(error, result);
                }
            }.execute();
        } catch (Exception e) {
            callback.onResult(e, null);
        }
    }
}
