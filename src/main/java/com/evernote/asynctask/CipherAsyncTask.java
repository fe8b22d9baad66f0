/*
 * Encrypts a string off the main thread and reports the outcome through an AsyncTaskCallback.
 * runCipher builds and starts a one-shot AsyncTask. Its doInBackground picks the cipher,
 * onPostExecute hands back the result together with any captured exception, and onCancelled
 * forwards cancellation. If building or starting the task throws, the callback gets the error at
 * once.
 */
package com.evernote.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.evernote.android.encryption.EvernoteEncryption;
import com.evernote.shared.base.core.logging.Logger2;

public class CipherAsyncTask {

    static {
        Logger2.forClass(CipherAsyncTask.class);
    }

    protected AsyncTaskCallback callback;

    /**
     * The context is only checked here; a null context throws IllegalArgumentException before the
     * callback is stored.
     */
    public CipherAsyncTask(Context context, AsyncTaskCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        this.callback = callback;
    }

    public AsyncTask<Void, Void, String> runCipher(String plainText, String password, String cipher) {
        try {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

                // Written on the background thread and read in onPostExecute, so a failure reaches
                // the callback as a non-null exception with a null result.
                Exception exception;

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        // The match is exact and case-sensitive, so "aes" or a null cipher falls
                        // through to the default cipher.
                        if ("AES".equals(cipher)) {
                            return EvernoteEncryption.applyAesCipher(plainText, password);
                        }
                        return EvernoteEncryption.applyDefaultCipher(plainText, password);
                    } catch (Exception e) {
                        exception = e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    callback.onResult(exception, result);
                }

                @Override
                protected void onCancelled() {
                    callback.onCancelled();
                }
            };

            task.execute();
            return task;
        } catch (Exception error) {
            callback.onResult(error, null);
            return null;
        }
    }
}
