/*
 * Shows the PLUS and PREMIUM tiers as summary cards in a scrolling column and fills in their
 * monthly prices once the shared price map holds valid data. onCreateView builds the cards and
 * wires their taps: tapping a card opens that tier's feature list, and its purchase button opens
 * the base class's periodicity dialog. Prices arrive through configurePrices, which calls either
 * showNotOnlineView or onPricesReceived. Both of those change only cards already kept in plusItem
 * and premiumItem, so a call made before the view exists changes nothing.
 */
package com.evernote.ui.tiers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import shared.helpers.common.text.ErrorLogger;
import com.evernote.billing.InternalSKUs;
import com.evernote.billing.prices.Price;
import com.evernote.client.tracker.EventTracker2;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.EvernoteScrollView;
import com.evernote.ui.widget.EvernoteTextView;
import com.evernote.ui.widget.MaxWidthLinearLayout;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

import java.util.Map;

public class MultiTierDisplayFragment extends TierPurchasingFragment {

    protected static final Logger2 LOG;

    static {
        String simpleName = MultiTierDisplayFragment.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * 15 dp is converted to pixels once, when the class loads; this gap goes before the first card
     * and after each card.
     */
    private static final int tierSpacing = DisplayUtils.dpToPx(15.0F);

    private View rootView;
    private MaxWidthLinearLayout tiersContainer;
    private TierSummaryListItem plusItem, premiumItem;
    private EvernoteTextView dismissButton;
    private EvernoteScrollView scrollView;

    /**
     * When offline, each card that exists switches to its learn-more state instead of showing a
     * price.
     */
    @Override
    protected void showNotOnlineView() {
        LOG.debug("addNotOnlineViewIfNeeded - called", null);

        if (plusItem != null) {
            plusItem.showLearnMore(mActivity);
        }

        if (premiumItem != null) {
            premiumItem.showLearnMore(mActivity);
        }
    }

    @Override
    protected void onPricesReceived(Map<String, Price> prices) {
        LOG.debug("pricesReceived - called", null);

        // The map must hold valid entries for every SKU in InternalSKUs.ALL_SKUS; otherwise
        // neither the shared map nor the cards are updated.
        if (!Price.isValidMap(prices, InternalSKUs.ALL_SKUS)) {
            LOG.warn("pricesReceived - isValidMap returned false; aborting", null);
            return;
        }
        // Stored in the base class's static field, so every tier fragment, including a later
        // periodicity dialog, reads these prices.
        TierPurchasingFragment.prices = prices;

        // Only monthly prices appear on the cards; the yearly prices are read later by the
        // periodicity dialog.
        Price plusPrice = prices.get("plus_1mon");
        Price premiumPrice = prices.get("premium_1mon");

        LOG.debug("pricesReceived", null);
        if (plusItem != null && plusPrice != null) {
            plusItem.addMonthlyPrice(mActivity, plusPrice);
        }

        if (premiumItem != null && premiumPrice != null) {
            premiumItem.addMonthlyPrice(mActivity, premiumPrice);
        }
    }

    @Override
    void onFragmentVisible(String sourceCaller) {
    }

    @Override
    protected void onPurchaseStarted(ServiceLevel serviceLevel, boolean monthly) {
        // canStartPurchase has already handed the SKU to the activity when it returns true, so the
        // logging and tracking below run after the request is made.
        if (!canStartPurchase(serviceLevel, monthly)) {
            LOG.warn("startPurchase - something went wrong in startPurchase; aborting", null);
            return;
        }

        // Each level and period pair maps to one promotion name and one tracking action; for
        // example, PREMIUM yearly gives buy_premium_yearly and selected_premium_yr.
        if (serviceLevel.equals(ServiceLevel.PLUS)) {
            if (monthly) {
                logTierSelection("buy_plus_monthly", "selected_plus_mo");
                trackSelection("selected_plus_mo");
            } else {
                logTierSelection("buy_plus_yearly", "selected_plus_yr");
                trackSelection("selected_plus_yr");
            }
        } else if (serviceLevel.equals(ServiceLevel.PREMIUM)) {
            if (monthly) {
                logTierSelection("buy_premium_monthly", "selected_premium_mo");
                trackSelection("selected_premium_mo");
            } else {
                logTierSelection("buy_premium_yearly", "selected_premium_yr");
                trackSelection("selected_premium_yr");
            }
        }
    }

    @Override
    protected String getFragmentName() {
        return "MultiTierDisplayFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        if (debugBuild) {
            LOG.debug("onCreateView - savedInstanceState is null = " + (savedInstanceState == null), null);
        }

        rootView = inflater.inflate(R.layout.multi_tier_display_fragment, container, false);

        if (!DeviceUtil.isTablet()) {
            View topBar = rootView.findViewById(R.id.top_bar);
            topBar.setBackgroundColor(mActivity.getResources().getColor(R.color.black_32_alpha));
        }

        scrollView = (EvernoteScrollView) rootView.findViewById(R.id.multi_tier_scroll_view);
        tiersContainer = (MaxWidthLinearLayout) rootView.findViewById(R.id.tiers_container_view);
        dismissButton = (EvernoteTextView) rootView.findViewById(R.id.dismiss_multi_tier_button);

        tiersContainer.removeAllViews();
        tiersContainer.addView(createSpacer(tierSpacing));

        // Counts down from PREMIUM's value and stops before BASIC's, so the PREMIUM card is added
        // first and BASIC never gets a card.
        for (int i = ServiceLevel.PREMIUM.getValue(); i > ServiceLevel.BASIC.getValue(); i--) {

            ServiceLevel serviceLevel = ServiceLevel.findByValue(i);
            TierSummaryListItem listItem = null;

            try {
                // attachToRoot is false, so the card joins the container only through the addView
                // below, after prepareForServiceLevel has succeeded.
                listItem = (TierSummaryListItem) this.inflater.inflate(R.layout.tier_summary_list_item, tiersContainer, false);
                listItem.prepareForServiceLevel(mActivity, serviceLevel);
            } catch (Exception ex) {
                LOG.error("refreshTierView - exception thrown: ", ex);
                listItem = null;
            }

            if (listItem != null) {
                if (serviceLevel.equals(ServiceLevel.PLUS)) {
                    plusItem = listItem;
                } else if (serviceLevel.equals(ServiceLevel.PREMIUM)) {
                    premiumItem = listItem;
                }
                tiersContainer.addView(listItem);
                tiersContainer.addView(createSpacer(tierSpacing));
            }
        }

        dismissButton.setOnClickListener(v -> mActivity.finish());
        plusItem.setOnClickListener(v -> showFeatureList(ServiceLevel.PLUS));
        plusItem.setOnPurchaseClickListener(v -> showPeriodicityDialog(ServiceLevel.PLUS, true));
        premiumItem.setOnClickListener(v -> showFeatureList(ServiceLevel.PREMIUM));
        premiumItem.setOnPurchaseClickListener(v -> showPeriodicityDialog(ServiceLevel.PREMIUM, true));

        // Replays whatever the shared static map already holds, so the cards can show prices as
        // soon as they are built.
        configurePrices(prices);

        // The page view is tracked only on a fresh creation, not when the fragment is restored.
        if (savedInstanceState == null) {
            EventTracker2.trackPageView("/tiers/all");
        }

        return rootView;
    }
}
