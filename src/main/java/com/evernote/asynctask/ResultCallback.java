/*
 * Defines the callback GenericAsyncTask uses to load a bitmap and report results.
 */
package com.evernote.asynctask;

import android.graphics.Bitmap;

public interface ResultCallback<Result> {
    void cancelled();

    Bitmap loadBitmap() throws Exception;

    void onResult(Exception exc, Object obj);
}
