package com.evernote.audio.record.wave;

/**
 * Shows the loading progress in the activity's dialog (at most every 100 ms) and tells the
 * decoder to go on while the activity still loads.
 */
final class LoadCallback implements SoundFile.ProgressListener {
    private final RingdroidEditActivity activity;
    private long lastUpdate;

    LoadCallback(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        long now = RingdroidEditActivity.nowMillis(activity);
        if (now - lastUpdate > 100 && activity.progressDialog != null) {
            activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * fractionComplete));
            lastUpdate = now;
        }
        return activity.isLoading;
    }
}
