/*
 * Opens a screen that loads an audio file from external storage on a background thread while a
 * cancelable horizontal progress dialog is shown. onCreate records the screen density, the input
 * file and a start time. It then raises isLoading, clears isCancelled and hands itself and a
 * LoadCallback to a LoadThread. The dialog's CancelListener also receives this activity, and the
 * flags and dialog are package-visible. onDestroy clears loading, marks the load cancelled and
 * dismisses a still-showing dialog before the base teardown.
 */
package com.evernote.audio.record.wave;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obnevio.base.BaseActivity;
import com.obnevio.verse.R;

import java.io.File;

/**
 * Activity that loads an audio file in the background while showing
 * a progress dialog.
 */

public class RingdroidEditActivity extends BaseActivity {

    private String filePath;
    private float density;
    private Thread loadThread;
    ProgressDialog progressDialog;
    SoundFile soundFile;
    Handler handler;

    File inputFile;
    boolean isLoading;
    boolean isCancelled;
    String title;
    long startTime;

    public String getScreenName() {
        return null;
    }

    /**
     * Converts the monotonic nanosecond clock to milliseconds, for example 5,000,000,000 ns gives
     * 5000, so the value is only useful as a difference between two readings.
     */
    static long nowMillis(RingdroidEditActivity activity) {
        return System.nanoTime() / 1000000L;
    }

    static void finishLoading(RingdroidEditActivity activity) {
        throw new NullPointerException();
    }

    @Override
    public void onCreate(Bundle icicle) {
        Log.v("Ringdroid", "EditActivity OnCreate");
        super.onCreate(icicle);

        progressDialog = null;
        loadThread = null;
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1111.amr";

        soundFile = null;
        // A no-argument Handler created in onCreate is bound to the main thread's looper, so
        // anything posted to it runs on the UI thread.
        handler = new Handler();

        setContentView(R.layout.layout_record_mark);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density is the ratio of pixels to density-independent pixels, for example 2.0 on a 320
        // dpi screen.
        density = metrics.density;

        inputFile = new File(filePath);

        // Create a new thread that will asynchronously load the
        // audio.

        startTime = nowMillis(RingdroidEditActivity.this);
        // The flags are set before the thread starts, so its first run already sees loading in
        // progress and not cancelled.
        isLoading = true;
        isCancelled = false;
        progressDialog = new ProgressDialog(RingdroidEditActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("加载中");
        // A cancelable dialog can be dismissed with the back key, which fires the CancelListener
        // attached next.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(RingdroidEditActivity.this));
        progressDialog.show();

        LoadCallback callback = new LoadCallback(RingdroidEditActivity.this);
        loadThread = new LoadThread(RingdroidEditActivity.this, callback);
        loadThread.start();
    }

    @Override
    protected void onDestroy() {
        isLoading = false;
        isCancelled = true;
        // The dialog is only dismissed if it exists and is still up, because the user may already
        // have cancelled it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
