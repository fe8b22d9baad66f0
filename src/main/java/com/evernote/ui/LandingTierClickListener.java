package com.evernote.ui;

import billing2.ServiceLevel;
import com.evernote.ui.widget.PricingTierView;

/** A tier clicked on the landing carousel animates the activity into that tier's comparison view. */
class LandingTierClickListener implements PricingTierView.OnPricingTierClickListener {
    private final TierCarouselActivity activity;

    LandingTierClickListener(TierCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBasicSelected() {
        activity.animateToTier(ServiceLevel.BASIC);
    }

    @Override
    public void onPlusSelected() {
        activity.animateToTier(ServiceLevel.PLUS);
    }

    @Override
    public void onPremiumSelected() {
        activity.animateToTier(ServiceLevel.PREMIUM);
    }
}
