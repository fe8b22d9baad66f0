/*
 * Base for the tier screens. Static factories choose the concrete fragment and pack its settings
 * into an argument bundle; onCreate reads them back, and onSaveInstanceState writes the same keys
 * so a restore sees the same values. Prices live in one static map shared by every instance;
 * configurePrices checks attachment and connectivity, then hands the map to the subclass. A
 * purchase goes from showPeriodicityDialog, through the chooser dialog's listener, into the
 * subclass's onPurchaseStarted, which can call canStartPurchase to send the SKU to the hosting
 * activity.
 */
package com.evernote.ui.tiers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import shared.helpers.common.text.ErrorLogger;
import com.evernote.Evernote;
import com.evernote.billing.BillingUtil;
import com.evernote.billing.prices.Price;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.model.promotion.PromotionDetails;
import billing2.ServiceLevel;
import com.evernote.promotions.PromotionsHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragment;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ArrayUtils;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

import java.util.List;
import java.util.Map;

public abstract class TierPurchasingFragment extends BetterFragment<BetterFragmentActivity> {

    /**
     * True whenever Evernote.isPrerelease() returns false; it gates the extra logging and the
     * SKU-map printing.
     */
    protected static final boolean debugBuild = !Evernote.isPrerelease();
    protected static final Logger2 LOG;
    /**
     * Shared by all instances and subclasses, and null until a subclass stores a map that passed
     * validation.
     */
    protected static Map<String, Price> prices;

    static {
        String simpleName = TierPurchasingFragment.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * The hosting activity must implement this for canStartPurchase to succeed; it receives the
     * chosen SKU string.
     */
    public interface PurchaseListener {
        void onPurchaseRequested(String sku);
    }

    /**
     * Restored in onCreate from saved state or arguments, falling back to PREMIUM's value.
     */
    protected ServiceLevel serviceLevel;
    protected String highlightedFeature;
    protected String offerCode;
    protected boolean headlessMode;

    protected boolean singlePurchaseButton;
    protected boolean startedFromTsd;

    /**
     * Set in onCreate from the activity, so subclasses can use it only after that call.
     */
    protected LayoutInflater inflater;

    protected boolean isTablet;

    abstract void showNotOnlineView();

    abstract void onPricesReceived(Map<String, Price> prices);

    abstract void onPurchaseStarted(ServiceLevel serviceLevel, boolean monthly);

    abstract void onFragmentVisible(String sourceCaller);

    public static TierPurchasingFragment newInstance(
            Account account,
            ServiceLevel serviceLevel,
            @Nullable String highlightedFeature,
            String offerCode) {

        // Plain single-tier screen: not multi-tier, not headless, and no single purchase button.
        return createFragment(account, serviceLevel, highlightedFeature, offerCode,
                false, false, false, false);
    }

    /**
     * Factory method for Tiers SinglePurchaseButton
     *
     * @param startedFromTsd       is that started from TSD
     */
    public static TierPurchasingFragment newTsdInstance(
            Account account,
            ServiceLevel serviceLevel,
            @Nullable String highlightedFeature,
            String offerCode,
            boolean startedFromTsd) {

        // Same as newInstance but requests the single purchase button, which createFragment still
        // turns off on Amazon builds.
        return createFragment(account, serviceLevel, highlightedFeature, offerCode,
                false, false, true, startedFromTsd);
    }

    /**
     * Use this method to show the multi-tier display.
     */
    public static TierPurchasingFragment newMultiTierInstance(Account account, @Nullable String highlightedFeature, String offerCode) {
        // PRO is stored as the level; an Amazon build gets a TierExplanationFragment with these
        // arguments instead of the multi-tier screen.
        return createFragment(account, ServiceLevel.PRO, highlightedFeature, offerCode, true, false, false, false);
    }

    private static TierPurchasingFragment createFragment(
            Account account,
            ServiceLevel serviceLevel,
            @Nullable String highlightedFeature,
            String offerCode,
            boolean multiTierFragment,
            boolean headlessMode,
            boolean singlePurchaseButton,
            boolean startedFromTsd) {

        final TierPurchasingFragment singleTierFragment;
        final boolean isAmazonVersion = BillingUtil.isAmazon();

        // A multi-tier request on a non-Amazon build gives MultiTierDisplayFragment; every other
        // case gives TierExplanationFragment.
        if (!multiTierFragment || isAmazonVersion) {
            singleTierFragment = new TierExplanationFragment();
        } else {
            singleTierFragment = new MultiTierDisplayFragment();
        }

        Bundle args = new Bundle();

        /* serviceLevel cannot be null */
        args.putInt("EXTRA_SERVICE_LEVEL", serviceLevel.getValue());
        args.putString("EXTRA_HIGHLIGHTED_FEATURE", highlightedFeature);
        args.putString("EXTRA_COMMERCE_OFFER_CODE", offerCode);
        args.putBoolean("EXTRA_HEADLESS_MODE", headlessMode);

        args.putBoolean("EXTRA_STARTED_FROM_TSD", startedFromTsd);

        // Amazon builds never get a single purchase button, whatever the caller passed.
        if (isAmazonVersion) {
            singlePurchaseButton = false;
        }
        args.putBoolean("EXTRA_SINGLE_PURCHASE_BUTTON", singlePurchaseButton);

        singleTierFragment.setArguments(args);

        return singleTierFragment;
    }

    /**
     * This fragment should be used as a headless fragment (without view attached).
     */
    public static TierPurchasingFragment newHeadlessInstance(Account account, ServiceLevel serviceLevel, @Nullable String highlightedFeature, String offerCode) {
        TierPurchasingFragment headlessFragment = createFragment(account, serviceLevel, highlightedFeature, offerCode, false, true, false, false);
        return headlessFragment;
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    /**
     * The checks run in order: a detached fragment returns at once, and an offline device shows
     * the not-online view instead of prices. Only after both checks does the subclass receive the
     * map.
     */
    public void configurePrices(Map<String, Price> prices) {
        if (!isAttachedToActivity()) {
            LOG.warn("configurePrices - isAttachedToActivity() returned false; aborting!", null);
            return;
        }

        if (DisplayUtils.isNetworkUnreachable(mActivity)) {
            LOG.warn("configurePrices - isNetworkUnreachable() returned true; not online!", null);
            showNotOnlineView();
            return;
        }

        if (debugBuild) {
            getAccount().getBillingUtil().printSkuMaps("configurePrices");
        }

        onPricesReceived(prices);
    }

    public void onBecameVisible() {
        onFragmentVisible("fragmentIsNowVisible");
    }

    protected View createSpacer(int spaceInPx) {
        View spacer = new View(mActivity);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                spaceInPx));
        return spacer;
    }

    /**
     * Reports one promotion name, selectedString, as shown for the current account; logString
     * appears only in the debug log.
     */
    protected void logTierSelection(String logString, String selectedString) {

        if (debugBuild) {
            LOG.debug("logTierSelectionEvent - called for mServiceLevel = " +
                            serviceLevel.name() + "; sourceCaller = " + logString,
                    null);
        }

        List<String> promotions = PromotionsHelper.newPromotionList();
        promotions.add(selectedString);

        PromotionsHelper.reportPromotionsShown(getAccount(), promotions, promotionsShownListener);
    }

    /**
     * The outcome of the promotion report is only logged; neither success nor failure changes the
     * screen.
     */
    private PromotionsHelper.PromotionsShownListener promotionsShownListener = new PromotionsHelper.PromotionsShownListener() {
        @Override
        public void onErrorReported() {
            LOG.error("mPromotionsShownInterface/errorReportingPromotionsShown - called", null);
        }

        @Override
        public void onPromotionsShown(List<PromotionDetails> promotions) {
            LOG.debug("mPromotionsShownInterface/promotionShownSucceeded - called", null);
        }
    };

    /**
     * Opening a tier's feature list is delegated to TierCarouselActivity; with a null level, no
     * activity or any other host, this method only logs.
     */
    protected void showFeatureList(ServiceLevel serviceLevel) {

        if (serviceLevel == null) {
            LOG.warn("showDetailedFeatureList - serviceLevel is null; aborting!", null);
            return;
        }

        LOG.debug("showDetailedFeatureList - called for serviceLevel = " + serviceLevel.name(),
                null);

        if (mActivity == null) {
            LOG.warn("showDetailedFeatureList - mActivity is null; aborting!", null);
            return;
        }

        if (mActivity instanceof TierCarouselActivity) {
            ((TierCarouselActivity) mActivity).addSingleTierFragment(serviceLevel);
        } else {
            LOG.error("showDetailedFeatureList - mActivity is not instance of TierCarouselActivity; not doing anything!", null);
        }
    }

    protected void showPeriodicityDialog(ServiceLevel serviceLevel, final boolean calledFromMultiTierFragment) {

        if (serviceLevel == null) {
            LOG.warn("showPeriodicitySelectionDialog - serviceLevel is null; aborting!", null);
            return;
        }

        // BASIC has nothing to buy, so no dialog is shown for it.
        if (serviceLevel.equals(ServiceLevel.BASIC)) {
            LOG.warn("showPeriodicitySelectionDialog - serviceLevel is BASIC. This should NOT happen. Aborting!", null);
            return;
        }

        LOG.debug("showPeriodicitySelectionDialog - called for serviceLevel = " + serviceLevel.name(),
                null);

        // Without a valid price map or a network, the chooser cannot open. A multi-tier caller
        // first gets the feature list, and then an alert says that going online is needed.
        if (!Price.isValidMap(prices) || DisplayUtils.isNetworkUnreachable(mActivity)) {
            LOG.warn("showPeriodicitySelectionDialog - price map is not valid; calledFromMultiTierFragment = " + calledFromMultiTierFragment, null);

            if (calledFromMultiTierFragment) {
                showFeatureList(serviceLevel);
            }

            // Uses the fragment's own level, not the parameter. For a fragment built by
            // newMultiTierInstance that level is PRO, so neither branch reports anything.
            if (this.serviceLevel.equals(ServiceLevel.PLUS)) {
                logTierSelection("buy_plus_monthly", "selected_plus_mo");
            } else if (this.serviceLevel.equals(ServiceLevel.PREMIUM)) {
                logTierSelection("buy_premium_monthly", "selected_premium_mo");
            }

            new ENAlertDialogBuilder(mActivity)
                    .setMessage(
                            this.serviceLevel == getAccount().getInfo().getServiceLevel() ? R.string.be_online_to_extend :
                                    R.string.be_online_to_upgrade)
                    .setPositiveButton(R.string.got_it, new BalanceCallback(this)).show();
            return;
        }

        Price monthlyPrice;
        Price annualPrice;

        // Any level other than PLUS that reaches here, such as PRO, reads the premium SKUs.
        if (serviceLevel.equals(ServiceLevel.PLUS)) {
            monthlyPrice = prices.get("plus_1mon");
            annualPrice = prices.get("plus_1year");
        } else {
            monthlyPrice = prices.get("premium_1mon");
            annualPrice = prices.get("premium_1year");
        }

        final SubscriptionPickerDialog dialog = new SubscriptionPickerDialog(mActivity, serviceLevel, monthlyPrice, annualPrice);
        // If the dialog reports itself invalid, nothing is shown or tracked.
        if (!dialog.isValid()) {
            LOG.error("showPeriodicitySelectionDialog - error creating SubscriptionPickerDialog; aborting!", null);
            return;
        }

        // Choosing a period dismisses the dialog and then calls onPurchaseStarted with the level
        // and period; the chosen Price itself is not passed on.
        dialog.listener = new SubscriptionPickerDialog.Listener() {
            @Override
            public void onSelected(Price chosenPrice, boolean isMonthly) {

                LOG.debug("showPeriodicitySelectionDialog/nextSelected - called; serviceLevel = " + serviceLevel.name() + "; isMonthly = " + isMonthly, null);

                dialog.dismiss();

                onPurchaseStarted(serviceLevel, isMonthly);
            }

            @Override
            public void onCancelled() {
                LOG.debug("showPeriodicitySelectionDialog/cancelSelected - called; dismissing dialog", null);
                dialog.dismiss();
            }
        };

        // Tracking happens as the dialog opens, before any period is chosen.
        if (serviceLevel.equals(ServiceLevel.PLUS)) {
            trackSelection("selected_plus");
            EventTracker2.trackPageView("/tiers/billing/plus");
        } else {
            trackSelection("selected_premium");
            EventTracker2.trackPageView("/tiers/billing/premium");
        }

        dialog.show(mActivity);
    }

    /**
     * Returns true only after the SKU has been handed to the activity; every false return logs its
     * reason and sends nothing. For example, PLUS with monthly false yields plus_1year.
     */
    protected boolean canStartPurchase(ServiceLevel serviceLevel, boolean monthly) {
        if (serviceLevel == null) {
            LOG.warn("startPurchase - serviceLevel is null; returning false", null);
            return false;
        }

        if (!serviceLevel.equals(ServiceLevel.PLUS) && !serviceLevel.equals(ServiceLevel.PREMIUM)) {
            LOG.warn("startPurchase - serviceLevel is not PLUS or PREMIUM; serviceLevel = " + serviceLevel.name() + "; returning false", null);
            return false;
        }

        LOG.debug("startPurchase - called; serviceLevel = " + serviceLevel.name() + "; isMonthly = " + monthly, null);

        String upgradeSku = null;

        if (serviceLevel.equals(ServiceLevel.PLUS)) {
            if (monthly) {
                upgradeSku = "plus_1mon";
            } else {
                upgradeSku = "plus_1year";
            }
        } else if (serviceLevel.equals(ServiceLevel.PREMIUM)) {
            if (monthly) {
                upgradeSku = "premium_1mon";
            } else {
                upgradeSku = "premium_1year";
            }
        }

        if (mActivity == null) {
            LOG.error("startPurchase - mActivity is null!", null);
            return false;
        }

        if (!(mActivity instanceof PurchaseListener)) {
            LOG.error("startPurchase - mActivity is not instance of OnPurchaseEventListener!", null);
            return false;
        }

        if (TextUtils.isEmpty(upgradeSku)) {
            LOG.error("startPurchase - sku is empty!", null);
            return false;
        }

        ((PurchaseListener) mActivity).onPurchaseRequested(upgradeSku);

        return true;
    }

    /**
     * The event category comes from the account, the offer code is the label and the value is
     * always 0.
     */
    protected void trackSelection(String action) {
        EventTracker2.trackEvent(getAccount().getInfo().getTrackingCategory(), action, offerCode, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LOG.debug("onActivityResult - requestCode = " + requestCode + "; resultCode = " + resultCode, null);

        // Only this request code is handled: either of the two known result codes finishes the
        // activity, and any other is only logged.
        if (requestCode == 34215) {
            if (resultCode == 34216) {
                LOG.debug("onActivityResult - TIER_SUCCESS_CONFIRMATION_RESULT_BACK_PRESSED received", null);
                finishActivity();
            } else if (resultCode == 34217) {
                LOG.debug("onActivityResult - TIER_SUCCESS_CONFIRMATION_RESULT_GET_STARTED_PRESSED received", null);
                finishActivity();
            } else {
                LOG.warn("onActivityResult - for TIER_SUCCESS_CONFIRMATION_REQUEST_CODE received unknown resultCode = " + resultCode, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = DeviceUtil.isTablet();

        // A fresh creation reads the factory's arguments; a restore reads the bundle written by
        // onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        serviceLevel = ServiceLevel.findByValue(savedInstanceState.getInt("EXTRA_SERVICE_LEVEL", ServiceLevel.PREMIUM.getValue()));
        highlightedFeature = savedInstanceState.getString("EXTRA_HIGHLIGHTED_FEATURE");
        offerCode = savedInstanceState.getString("EXTRA_COMMERCE_OFFER_CODE");
        headlessMode = savedInstanceState.getBoolean("EXTRA_HEADLESS_MODE");

        singlePurchaseButton = savedInstanceState.getBoolean("EXTRA_SINGLE_PURCHASE_BUTTON");
        startedFromTsd = savedInstanceState.getBoolean("EXTRA_STARTED_FROM_TSD", false);

        inflater = ArrayUtils.getLayoutInflater(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Writes PREMIUM's value when the level is null, so onCreate always finds a level to
        // restore.
        if (serviceLevel != null) {
            savedInstanceState.putInt("EXTRA_SERVICE_LEVEL", serviceLevel.getValue());
        } else {
            LOG.error("onSaveInstanceState - mServiceLevel is null; this should not happen", null);
            savedInstanceState.putInt("EXTRA_SERVICE_LEVEL", ServiceLevel.PREMIUM.getValue());
        }

        savedInstanceState.putString("EXTRA_HIGHLIGHTED_FEATURE", highlightedFeature);
        savedInstanceState.putString("EXTRA_COMMERCE_OFFER_CODE", offerCode);
        savedInstanceState.putBoolean("EXTRA_HEADLESS_MODE", headlessMode);
        savedInstanceState.putBoolean("EXTRA_SINGLE_PURCHASE_BUTTON", singlePurchaseButton);
        savedInstanceState.putBoolean("EXTRA_STARTED_FROM_TSD", startedFromTsd);
    }
}
