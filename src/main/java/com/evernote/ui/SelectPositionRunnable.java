package com.evernote.ui;

/** Posted after the pager is laid out: turns it to the tier page the activity starts on. */
class SelectPositionRunnable implements Runnable {
    private final TierCarouselActivity activity;
    private final int position;

    SelectPositionRunnable(TierCarouselActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (activity.pager != null) {
            activity.pager.setCurrentItem(position, false);
        }
    }
}
