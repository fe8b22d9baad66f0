/*
 * Turns the tier carousel's pager to the page of whichever tier is clicked on the selection
 * carousel, working directly on the activity's pager field.
 */
package com.evernote.ui;

import billing2.ServiceLevel;
import com.evernote.ui.widget.PricingTierView;

/** A tier clicked on the selection carousel turns the pager to that tier's page. */
class SelectionTierClickListener implements PricingTierView.OnPricingTierClickListener {
    private final TierCarouselActivity activity;

    SelectionTierClickListener(TierCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBasicSelected() {
        // The page index is the level's value minus one, so a level with value 2 opens page 1.
        activity.pager.setCurrentItem(ServiceLevel.BASIC.getValue() - 1);
    }

    @Override
    public void onPlusSelected() {
        activity.pager.setCurrentItem(ServiceLevel.PLUS.getValue() - 1);
    }

    @Override
    public void onPremiumSelected() {
        activity.pager.setCurrentItem(ServiceLevel.PREMIUM.getValue() - 1);
    }
}
