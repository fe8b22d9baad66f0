package com.evernote.ui;

import android.view.View;

import billing2.ServiceLevel;

/** A click on the landing view (outside the tiers) moves on to the comparison view of the tier the pager shows. */
class LandingRootClickListener implements View.OnClickListener {
    private final TierCarouselActivity activity;

    LandingRootClickListener(TierCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animateToTier(ServiceLevel.findByValue(activity.pager.getCurrentItem() + 1));
    }
}
