package com.evernote.audio.record.wave;

import android.util.Log;

/**
 * Decodes the activity's input file off the main thread. When it ends, the dialog goes away; a
 * cancelled load closes the screen, otherwise the activity finishes loading on the main thread.
 */
final class LoadThread extends Thread {
    private final RingdroidEditActivity activity;
    private final SoundFile.ProgressListener callback;

    LoadThread(RingdroidEditActivity activity, SoundFile.ProgressListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            activity.soundFile = SoundFile.create(activity.inputFile.getAbsolutePath(), callback);
        } catch (Exception e) {
            Log.e("Ringdroid", "Error loading " + activity.inputFile, e);
            activity.isCancelled = true;
        }
        activity.isLoading = false;
        activity.handler.post(() -> {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            if (activity.isCancelled || activity.soundFile == null) {
                activity.finish();
            } else {
                RingdroidEditActivity.finishLoading(activity);
            }
        });
    }
}
