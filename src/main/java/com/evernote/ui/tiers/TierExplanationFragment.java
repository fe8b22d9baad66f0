/*
 * Shows one service tier's page: a header with the tier's name and description, a row of purchase
 * buttons, and a scrolling list of the tier's features. onCreateView picks the monthly and yearly
 * sku ids, inflates the phone or tablet layout and calls syncAndRefreshTierView, which may run a
 * background sync before refreshTierView rebuilds the buttons and feature list on the main thread.
 * Price data reaches the buttons three ways: onPricesReceived with a billing sku map,
 * onPaymentInfoReceived with a PaymentInfoModel from a NewTierCarouselActivity host, and a
 * price-event subscription that lives only between onStart and onStop. The fields for buttons,
 * payment info and already-added feature classes are shared by these paths, and each refresh
 * rebuilds them.
 */
package com.evernote.ui.tiers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.evernote.billing.BillingUtil;
import com.evernote.billing.prices.Price;
import com.evernote.client.SyncService;
import com.evernote.client.gtm.tests.TiersDeviceFeatureHighlightTest;
import com.evernote.client.gtm.tests.TiersNoPlusTest;
import com.evernote.client.gtm.tests.TiersPriceCtaTest;
import com.evernote.client.gtm.tests.TiersSingleViewTransitionTest;
import com.evernote.client.gtm.tests.TiersVisualChangesTest;
import com.evernote.client.tracker.EventTracker2;
import logging.Logger;
import com.evernote.font.icon.FontFace;
import billing2.ServiceLevel;
import com.evernote.features.FeatureItem;
import com.evernote.features.FeatureList;
import com.evernote.PreferenceUtil.PriceFormatter;
import com.evernote.payment.NewPaymentActivity;
import com.evernote.payment.PaymentActivity;
import com.evernote.payment.callback.PaymentCallback;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.NewTierCarouselActivity;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.new_tier.PaymentInfoModel;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.util.ColorUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Page for the single tier held in the inherited serviceLevel. It is also a TierStateListener, so
 * a NewTierCarouselActivity host can deliver payment info after the fragment has been created.
 */
public class TierExplanationFragment extends TierPurchasingFragment implements TierListenerHub.TierStateListener {

    protected static final Logger logger = new Logger(TierExplanationFragment.class.getSimpleName(), null);

    private TextView evernoteLevelTextView;

    private TextView tierLevelTextView;

    private TextView levelExplanationTextView;

    private View descriptionContainerView;

    private ScrollView scrollView;

    private LinearLayout featureListLayout;

    private LinearLayout outerPurchaseLayout;

    private LinearLayout purchaseLayout;

    private TierSelectionButtonView monthlyButton;

    private TierSelectionButtonView yearlyButton;

    private TierSelectionButtonView singlePurchaseButton2;

    /**
     * The account's own level, read again at the start of each refreshTierView so it can be
     * compared with the viewed serviceLevel.
     */
    private ServiceLevel userServiceLevel;

    /**
     * featureClass values whose rows are already in featureListLayout. refreshTierView clears it
     * at the same time as the layout, and addFeatureItems uses it to skip repeats when several
     * feature lists are appended one after another.
     */
    private Set<String> addedFeatureClasses = new HashSet<>();

    private View dividerView;

    /**
     * Stays null until onPaymentInfoReceived stores it. While it is null, refreshTierView hides
     * the purchase row for PLUS, PREMIUM and PRO.
     */
    private PaymentInfoModel paymentInfoModel;

    /**
     * Set in onCreateView only for PLUS, PREMIUM and PRO. It stays null when the fragment shows
     * BASIC.
     */
    private String monthSkuId;

    private String yearSkuId;

    private View rootView;

    private View headerView;

    private Toolbar toolbar;

    /**
     * Created at most once per fragment instance. The null test in addSinglePurchaseButton keeps
     * repeated refreshes from stacking a second banner.
     */
    private TextView promotionTextView;

    /**
     * Price-event subscription opened in onStart and disposed and nulled in onStop.
     */
    private io.reactivex.disposables.Disposable subscription;

    /**
     * The dp values are converted to pixels once, when the class is initialised.
     */
    private static final int smallSpacingPx = DisplayUtils.dpToPx(12);

    private static final int buttonHeightPx = DisplayUtils.dpToPx(52);

    @Override
    protected String getFragmentName() {
        return "TierExplanationFragment";
    }

    /**
     * Appends one row per feature. A pre-pass first removes from the caller's list any item whose
     * class was added by an earlier call. The main loop then skips classes that repeat inside this
     * same list. For example, with an empty set and a list [B, B], the pre-pass removes nothing,
     * the first B is added and recorded, and the second B is skipped as already added.
     */
    private void addFeatureItems(List<FeatureItem> featureItems) {
        // remove any feature items that already exist
        Iterator<FeatureItem> iterator = featureItems.iterator();
        while (iterator.hasNext()) {

            final FeatureItem item = iterator.next();
            if (addedFeatureClasses.contains(item.featureClass)) {
                iterator.remove();
            }
        }
        for (int i = 0; i < featureItems.size(); i++) {
            FeatureItem feature = featureItems.get(i);
            if (feature == null) {
                logger.error("createListItemAndAddToScrollView - feature and/or serviceLevel is null; aborting!", null);
                continue;
            }

            if (addedFeatureClasses.contains(feature.featureClass)) {
                logger.debug("createListItemAndAddToScrollView - " +
                        "already added a feature with class = " + feature.featureClass + "; aborting!", null);
                continue;
            }
            ViewGroup listItem;
            // The two upsell experiment variants use the simplified item layout. All other cases
            // use the classic BaseFeatureListItem layout.
            if (TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks()) {
                listItem = (LinearLayout) inflater.inflate(R.layout.tier_list_item_upsells_clean, featureListLayout, false);
                BaseFeatureListItemSimplified cleanFeatureListItem = listItem.findViewById(R.id.list_item);
                // In these variants, a highlighted feature is shown as a separate card (see
                // addFeatureHighlight), so the row is bound with no highlight. Without a
                // highlighted feature, the split-group flag comes from a TierCarouselActivity host
                // and is false for any other host.
                if (highlightedFeature != null && (TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks())) {
                    cleanFeatureListItem.bindFeature(serviceLevel, feature, null, false);
                } else {
                    cleanFeatureListItem.bindFeature(serviceLevel, feature, highlightedFeature, mActivity instanceof TierCarouselActivity ? ((TierCarouselActivity) mActivity).isSplitGroupActive() : false);
                }
            } else {
                listItem = (BaseFeatureListItem) inflater.inflate(
                        R.layout.tier_feature_new_list_item, featureListLayout, false);
                ((BaseFeatureListItem) listItem).bindFeature(serviceLevel, feature, highlightedFeature);
            }
            // This narrows and centres featureListLayout itself, not the new row. It repeats for
            // every row but sets the same width each time.
            if (TiersVisualChangesTest.showUpsellsNoTracks() && isTablet) {
                applyListItemWidth(featureListLayout);
            }
            featureListLayout.addView(listItem);
            // The class is recorded only after the row is added, so a later call or a later
            // duplicate in this list skips it.
            addedFeatureClasses.add(feature.featureClass);
        }
    }

    /**
     * Builds two equal buttons separated by a spacer, with weights 1 : 0.1 : 1. On a 420 px wide
     * row, each button gets 200 px and the spacer 20 px. The monthly button passes true and the
     * yearly button false to onPurchaseStarted. Both start GONE and are shown by showPriceButtons,
     * onPricesReceived or onPaymentInfoReceived once labels are known.
     */
    private void addMonthlyYearlyButtons() {

        monthlyButton = (TierSelectionButtonView) inflater.inflate(R.layout.tier_selection_button_view, purchaseLayout, false);
        monthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseStarted(serviceLevel, true);
            }
        });

        final View spacer = new View(mActivity);
        yearlyButton = (TierSelectionButtonView) inflater.inflate(R.layout.tier_selection_button_view, purchaseLayout, false);
        yearlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseStarted(serviceLevel, false);
            }
        });


        purchaseLayout.addView(monthlyButton);
        purchaseLayout.addView(spacer);
        purchaseLayout.addView(yearlyButton);

        // Width 0 together with a weight lets the LinearLayout split the row by weight. Button
        // height is fixed at the precomputed 52 dp.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
        monthlyButton.setLayoutParams(new LinearLayout.LayoutParams(0, buttonHeightPx, 1.0f));
        yearlyButton.setLayoutParams(new LinearLayout.LayoutParams(0, buttonHeightPx, 1.0f));
        monthlyButton.setVisibility(View.GONE);
        yearlyButton.setVisibility(View.GONE);
    }

    /**
     * Builds the one-button variant. Its look comes from the viewed tier and the account's current
     * level. BASIC keeps the inflated default state. Callers reach this only after checking that
     * paymentInfoModel is non-null, which the promotion lookup further down relies on.
     */
    private void addSinglePurchaseButton() {
        singlePurchaseButton2 = (TierSelectionButtonView) inflater.inflate(R.layout.tier_selection_button_view, purchaseLayout, false);


        switch (serviceLevel) {
            case BASIC:
                break;
            case PLUS:
                singlePurchaseButton2.setPlusTierState(mActivity, getAccount().getInfo().getServiceLevel());
                break;
            case PREMIUM:
                singlePurchaseButton2.setPremiumTierState(mActivity, getAccount().getInfo().getServiceLevel());
                break;
            case PRO:
                singlePurchaseButton2.setProTierState(mActivity, getAccount().getInfo().getServiceLevel());
                break;
        }

        singlePurchaseButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks one of two payment routes. When IntentUtil reports PRO, NewPaymentActivity
                // is launched with the sku and tier data from paymentInfoModel, but only when that
                // model is present. Otherwise PaymentActivity.startPayment decides: newPayment
                // finishes the host activity, and oldPayment opens the periodicity dialog.
                if (IntentUtil.getCurrentServiceLevel() == ServiceLevel.PRO) {
                    if (paymentInfoModel != null) {
                        boolean isIncentiveRevokable = false;
                        boolean isFromExternal = false;
                        String activityCode = "";
                        // The incentive flag, commerce activity code and external-launch extra are
                        // read only from a NewTierCarouselActivity host. Any other host launches
                        // with false, an empty code and false.
                        if (mActivity instanceof NewTierCarouselActivity) {
                            isIncentiveRevokable = ((NewTierCarouselActivity) mActivity).isIncentiveRevokable();
                            activityCode = ((NewTierCarouselActivity) mActivity).getCommerceActivityCode();


                            Intent mIntent = ((NewTierCarouselActivity) mActivity).getIntent();
                            if (mIntent != null) {
                                isFromExternal = mIntent.getBooleanExtra("extra_commerce_from_external", false);
                            }
                        }
                        NewPaymentActivity.launchPayment(new WeakReference<>(mActivity),
                                serviceLevel, offerCode, getAccount().getSettings(), paymentInfoModel.getServiceLevelSkuData(serviceLevel),
                                paymentInfoModel.getTierData(), isIncentiveRevokable, activityCode, isFromExternal);
                    }
                } else {
                    PaymentActivity.startPayment(
                            new WeakReference<>(mActivity),
                            serviceLevel,
                            offerCode,
                            getAccount().getSettings(),
                            new PaymentCallback() {
                                @Override
                                public void newPayment() {
                                    mActivity.finish();
                                }

                                @Override
                                public void oldPayment() {
                                    // Guards the dialog for the case where serviceLevel is null
                                    // when the callback fires.
                                    if (null == serviceLevel) {
                                        logger.debug("addSinglePurchaseButton/onClick - mServiceLevel is null; aborting!", null);
                                        return;
                                    }

                                    logger.debug("addSinglePurchaseButton/onClick - " +
                                            "single purchase button clicked for mServiceLevel = " + serviceLevel.name(), null);

                                    showPeriodicityDialog(serviceLevel, false);

                                }
                            });
                }

                // The click event is logged after either route, whether or not a payment screen
                // was actually launched. BASIC logs nothing.
                if (serviceLevel == ServiceLevel.PRO) {
                    EventTracker2.logEvent("payment", "click_upgrade_pro", "android", null);

                } else if (serviceLevel == ServiceLevel.PLUS) {
                    EventTracker2.logEvent("payment", "click_upgrade_plus", "android", null);

                } else if (serviceLevel == ServiceLevel.PREMIUM) {
                    EventTracker2.logEvent("payment", "click_upgrade_premium", "android", null);

                }
            }
        });

        // Reads the promotion name from this tier's sku data. If that data is missing, promotion
        // stays null and no banner is made.
        String promotion = null;
        if (paymentInfoModel.getServiceLevelSkuData(serviceLevel) != null) {
            promotion = paymentInfoModel.getServiceLevelSkuData(serviceLevel).promotionName;
        }
        // The banner is 180 by 26 dp with a 10 dp top margin. It goes in at index 0 of
        // outerPurchaseLayout, so it sits above the button row, and it is never removed by later
        // refreshes.
        if (!TextUtils.isEmpty(promotion) && promotionTextView == null) {
            promotionTextView = new TextView(getContext());
            promotionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            promotionTextView.setTextColor(Color.parseColor("#E76D00"));
            promotionTextView.setGravity(Gravity.CENTER);
            promotionTextView.setBackgroundResource(R.drawable.new_tier_promotion_bg);
            promotionTextView.setText(promotion);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(180), DisplayUtils.dpToPx(26));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = DisplayUtils.dpToPx(10);
            outerPurchaseLayout.addView(promotionTextView, 0, layoutParams);
        }

        purchaseLayout.addView(singlePurchaseButton2);
        // The row is made visible here, but refreshTierView may hide it again right afterwards,
        // depending on store origin and eligibility.
        purchaseLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the view only when its params are LinearLayout.LayoutParams; any other params type
     * leaves it untouched. The width comes from the tier_list_width_without_tracks dimension,
     * converted to pixels and truncated to int.
     */
    private void applyListItemWidth(@NonNull View view) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = (int) mActivity.getResources().getDimension(R.dimen.tier_list_width_without_tracks);
            params.gravity = Gravity.CENTER;
        }
    }

    /**
     * Fallback shown when no usable price map exists: offline, or an invalid map under isAmazon.
     * The buttons get empty price strings and only the period words monthly and yearly. The yearly
     * button gets the best_value tag instead of a computed saving.
     */
    private void showPriceButtons() {

        if (monthlyButton != null && yearlyButton != null) {

            final String savings = mActivity.getResources().getString(R.string.best_value);
            // PLUS gets a Plus yearly style. Every other tier gets a Premium yearly style. The
            // monthly button's style depends only on the no-tracks experiment.
            if (serviceLevel == ServiceLevel.PLUS) {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setPremiumTierNoTracks(mActivity, "", 0, null);
                } else {
                    monthlyButton.setPlusPurchase(mActivity, "", 0, null);
                }
                yearlyButton.setPlusPurchase(mActivity, "", 1, savings);
            } else {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setPremiumTierNoTracks(mActivity, "", 0, null);
                } else {
                    monthlyButton.setPlusPurchase(mActivity, "", 0, null);
                }
                yearlyButton.setPremiumPurchase(mActivity, "", 1, savings);
            }

            monthlyButton.setPriceText(mActivity.getResources().getString(R.string.monthly));
            monthlyButton.setVisibility(View.VISIBLE);

            yearlyButton.setPriceText(mActivity.getResources().getString(R.string.yearly));
            yearlyButton.setVisibility(View.VISIBLE);

        } else {
            logger.warn("pricesReceived - skuToPriceMap is empty " +
                    "and buttons are null!", null);
        }

        // Checked separately from the monthly and yearly buttons, because only one of the two
        // layouts is built on a given refresh.
        if (null != singlePurchaseButton2) {
            singlePurchaseButton2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the inner button row. A promotion banner already added to outerPurchaseLayout
     * stays visible.
     */
    private void hidePurchaseView() {
        purchaseLayout.setVisibility(View.GONE);
        logger.debug("hidePurchaseView - called", null);
    }

    /**
     * An account counts as premium when it is PRO or PREMIUM, or is flagged as Pro-, Premium- or
     * paid-equivalent. Any other account first runs SyncService.runSync on an io thread, and
     * refreshTierView is called on the main thread when the sync completes, so the page shows the
     * freshly synced level. Premium accounts refresh at once on the calling thread. If runSync
     * throws, that pass never calls refreshTierView.
     */
    private void syncAndRefreshTierView() {
        boolean isUserPremium =
                getAccount().getInfo().getServiceLevel() == ServiceLevel.PRO
                        || getAccount().getInfo().isProEquivalent()
                        || getAccount().getInfo().getServiceLevel() == ServiceLevel.PREMIUM
                        || getAccount().getInfo().isPremiumEquivalent()
                        || getAccount().getInfo().isPaidEquivalent();

        boolean shouldSync = !isUserPremium;

        if (shouldSync) {
            io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    SyncService.runSync(getAccount());
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    refreshTierView();
                }
            });

        } else {
            refreshTierView();
        }
    }

    /**
     * Rebuilds the whole page from current state. It may run several times: from onCreateView,
     * onResume, onPaymentInfoReceived and after async syncs. Each part therefore clears its
     * container before adding to it.
     */
    private void refreshTierView() {

        userServiceLevel = getAccount().getInfo().getServiceLevel();

        // A sync can complete after the fragment has detached, and either level can be missing. In
        // any of these cases the rebuild is skipped.
        if (null == serviceLevel || null == userServiceLevel || !isAttachedToActivity()) {
            logger.warn("refreshTierView - sanity check failed; aborting", null);
            return;
        }

        if (debugBuild) {
            logger.debug("refreshTierView - viewing service level = " +
                    serviceLevel.name() + "; user service level = " +
                    userServiceLevel.name() + "; mCommerceOfferCode = " + offerCode, null);
        }

        // With the transition experiment on, a TierCarouselActivity host replays the entrance
        // animation each time it reports a change between showing features and not.
        if (TiersSingleViewTransitionTest.doTransitionAnimation()) {
            if (mActivity instanceof TierCarouselActivity) {
                ((TierCarouselActivity) mActivity).addTransitionListener(new TierCarouselActivity.TierTransitionListener() {
                    @Override
                    public void onTransitionChanged(boolean isShowingFeatures) {
                        playEntranceAnimation(TierExplanationFragment.this, isShowingFeatures);
                    }
                });
            }
        }

        // On narrow screens the header texts are hidden. setTitleAndDescriptionForServiceLevel,
        // called further down on two paths, sets them visible again unless headlessMode is on, so
        // on those paths this hiding holds only in headless mode.
        if (DisplayUtils.getScreenWidthDp() <= TierCarouselActivity.MAX_CONTENT_WIDTH_DP) {
            evernoteLevelTextView.setVisibility(View.GONE);
            levelExplanationTextView.setVisibility(View.GONE);
        }

        // In the upsell variants, the title is shown only on tablets outside the no-tracks
        // variant, or when the carousel's split group is active. There the title is black Roboto
        // Regular and the description is hidden. Everywhere else in these variants, both texts are
        // hidden.
        if (TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks()) {
            if ((isTablet && !TiersVisualChangesTest.showUpsellsNoTracks()) || mActivity instanceof TierCarouselActivity && ((TierCarouselActivity) mActivity).isSplitGroupActive()) {
                setTitleAndDescriptionForServiceLevel();
                evernoteLevelTextView.setTextColor(mActivity.getResources().getColor(R.color.black));
                evernoteLevelTextView.setTypeface(FontFace.ROBOTO_REGULAR.getTypeface(getContext()));
                levelExplanationTextView.setVisibility(View.GONE);
                if (headerView != null && tierLevelTextView != null) {
                    if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                        headerView.setBackgroundColor(mActivity.getResources().getColor(R.color.yxcommon_day_ffffff));
                        tierLevelTextView.setTextColor(mActivity.getResources().getColor(R.color.black));
                    }

                }
            } else {
                evernoteLevelTextView.setVisibility(View.GONE);
                levelExplanationTextView.setVisibility(View.GONE);
            }
        } else {
            setTitleAndDescriptionForServiceLevel();
        }

        // build the list of priced buttons
        switch (serviceLevel) {
            case BASIC:
                // display a free button if we're looking at basic
                purchaseLayout.removeAllViews();
                // A free button appears only when the account itself is BASIC. An account of any
                // other level sees no button on the BASIC page.
                if (userServiceLevel == ServiceLevel.BASIC) {
                    TierSelectionButtonView pricedButton = (TierSelectionButtonView) inflater.inflate(R.layout.tier_selection_button_view, purchaseLayout, false);
                    // Either price CTA experiment switches the free button to the basic state,
                    // passing the inherited startedFromTsd flag.
                    if (TiersPriceCtaTest.showPerMonthCta() || TiersPriceCtaTest.showMonthlyBilledAnnuallyCta()) {
                        pricedButton.setBasicState(mActivity, startedFromTsd);
                    } else {
                        pricedButton.setFreeTier(mActivity);
                    }

                    if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                        pricedButton.setBackground(mActivity.getResources().getDrawable(R.drawable.green_border_background));
                        pricedButton.setTextColor(R.color.premium_tier_green);
                        if (isTablet) {
                            applyListItemWidth(purchaseLayout);
                        }
                    }

                    pricedButton.setOnClickListener(new FreeTierClickListener(this));
                    purchaseLayout.addView(pricedButton);
                    purchaseLayout.setVisibility(View.VISIBLE);
                } else {
                    hidePurchaseView();
                }
                break;

            case PLUS:

                // remove all widgets from purchase layout
                purchaseLayout.removeAllViews();

                if (paymentInfoModel == null) {
                    hidePurchaseView();
                } else {


                    if (debugBuild) {
                        logger.debug("configureCallToActionsForPremiumFragment - "
                                + "isEligibleToPurchasePlus() returned true", null);
                    }

                    // The inherited singlePurchaseButton flag chooses between one button and the
                    // monthly/yearly pair.
                    if (singlePurchaseButton) {
                        addSinglePurchaseButton();
                    } else {
                        addMonthlyYearlyButtons();
                    }

                    // check to see if user should be able to see Plus prices
                    if (paymentInfoModel.isFromITunesIOS() || paymentInfoModel.isFromITunesMAC()) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                        singlePurchaseButton2.setFromItunesTips(paymentInfoModel.isFromITunesIOS());
                        singlePurchaseButton2.setClickable(false);
                    } else if (paymentInfoModel.isSelectableAccordingToLevel(ServiceLevel.PLUS)) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                    } else {
                        hidePurchaseView();
                    }
                }
                break;
            case PREMIUM:

                // remove all widgets from purchase layout
                purchaseLayout.removeAllViews();

                if (paymentInfoModel == null) {
                    hidePurchaseView();
                } else {


                    if (debugBuild) {
                        logger.debug("configureCallToActionsForPremiumFragment - "
                                + "isEligibleToPurchasePremium() returned true", null);
                    }

                    if (singlePurchaseButton) {
                        addSinglePurchaseButton();
                    } else {
                        addMonthlyYearlyButtons();
                    }

                    // check to see if user should be able to see premium prices
                    if (paymentInfoModel.isFromITunesIOS() || paymentInfoModel.isFromITunesMAC()) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                        singlePurchaseButton2.setFromItunesTips(paymentInfoModel.isFromITunesIOS());
                        singlePurchaseButton2.setClickable(false);
                    } else if (paymentInfoModel.isSelectableAccordingToLevel(ServiceLevel.PREMIUM)) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                    } else {
                        hidePurchaseView();
                    }
                }
                break;

            case PRO:

                // remove all widgets from purchase layout
                purchaseLayout.removeAllViews();

                if (paymentInfoModel == null) {
                    hidePurchaseView();
                } else {


                    if (debugBuild) {
                        logger.debug("configureCallToActionsForPremiumFragment - "
                                + "isEligibleToPurchasePro() returned true", null);
                    }

                    if (singlePurchaseButton) {
                        addSinglePurchaseButton();
                    } else {
                        addMonthlyYearlyButtons();
                    }

                    // check to see if user should be able to see Pro prices
                    if (paymentInfoModel.isFromITunesIOS() || paymentInfoModel.isFromITunesMAC()) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                        singlePurchaseButton2.setFromItunesTips(paymentInfoModel.isFromITunesIOS());
                        singlePurchaseButton2.setClickable(false);
                    } else if (paymentInfoModel.isSelectableAccordingToLevel(ServiceLevel.PRO)) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                    } else {
                        hidePurchaseView();
                    }
                }
                break;
        }

        // Runs after the buttons are rebuilt, so the newly inflated buttons receive the prices
        // last stored in the static TierPurchasingFragment.prices.
        configurePrices(TierPurchasingFragment.prices);

        // On a tablet with a PRO user, hide the views of lower service levels
        if (isTablet && userServiceLevel == ServiceLevel.PRO) {
            // Compares by getValue. With a PRO account on a tablet, a page whose level has a lower
            // value than PRO is made INVISIBLE, which keeps its space in the layout. The PRO page
            // itself stays visible.
            if (serviceLevel.getValue() < userServiceLevel.getValue()) {
                rootView.setVisibility(View.INVISIBLE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        // for users that are already PRO, remove the level header
        if (userServiceLevel == ServiceLevel.PRO) {
            evernoteLevelTextView.setVisibility(View.GONE);
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }

        // In the no-tracks variant, the purchase area gets a plain background colour.
        if (TiersVisualChangesTest.showUpsellsNoTracks()) {
            outerPurchaseLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.yxcommon_day_ffffff));
        }

        // fill out the list view with features enabled at the service level
        featureListLayout.removeAllViews();
        // Must be cleared together with the layout. If the set kept old classes, addFeatureItems
        // would skip features whose rows had just been removed.
        addedFeatureClasses.clear();

        // A 12 dp spacer goes before the feature rows and another after them.
        featureListLayout.addView(createSpacer(smallSpacingPx));

        List<FeatureItem> features = FeatureList.getFeatures(serviceLevel, highlightedFeature);

        // score the service type from account vs the type being viewed
        final ServiceLevel accountServiceLevel = getAccount().getInfo().getServiceLevel();
        // Both upsell variants list only the viewed tier's features, with no highlighted-feature
        // argument.
        if (TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks()) {
            addFeatureItems(FeatureList.getFeatures(serviceLevel, highlightedFeature == null ? highlightedFeature : null));
        } else {

            // BASIC lists only its own features. A tablet account below PRO, or an account below
            // the viewed level, also sees only the viewed tier's features. An account at or above
            // the viewed level gets the viewed list and, when the levels are equal, that tier's
            // and each lower tier's lists. For example, a PREMIUM account viewing PREMIUM on a
            // phone gets getFeatures, then premium, then plus features, and any class already
            // shown is skipped.
            if (serviceLevel == ServiceLevel.BASIC) {
                // if free features are selected, show just the free
                addFeatureItems(features);
            } else if ((isTablet && accountServiceLevel.getValue() < ServiceLevel.PRO.getValue()) ||
                    (accountServiceLevel.getValue() < serviceLevel.getValue())) {

                addFeatureItems(features);
            } else {

                // add the features of the viewed level, then those of the levels below it
                addFeatureItems(features);

                if (accountServiceLevel == serviceLevel) {

                    if (serviceLevel == ServiceLevel.PRO) {
                        addFeatureItems(FeatureList.getProFeatures());
                        addFeatureItems(FeatureList.getPremiumFeatures());
                        addFeatureItems(FeatureList.getPlusFeatures());
                    } else if (serviceLevel == ServiceLevel.PREMIUM) {

                        addFeatureItems(FeatureList.getPremiumFeatures());
                        addFeatureItems(FeatureList.getPlusFeatures());
                    } else if (serviceLevel == ServiceLevel.PLUS) {

                        addFeatureItems(FeatureList.getPlusFeatures());
                    }
                }
            }
        }

        featureListLayout.addView(createSpacer(smallSpacingPx));

        // without a highlighted feature, highlight the device count instead
        if (TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks()) {
            if (highlightedFeature == null && TiersDeviceFeatureHighlightTest.showDeviceFeatureHighlight()) {
                addFeatureHighlight("DEVICE_COUNT");
            } else {
                addFeatureHighlight(highlightedFeature);
            }
        }
    }

    /**
     * In headlessMode, the header texts are hidden. A header bar coloured for the tier shows the
     * tier title, and the toolbar gets a tinted back arrow that triggers the host's back press.
     * Otherwise, both texts are shown, with short tier names on tablets and full names on phones,
     * plus a per-tier description.
     */
    private void setTitleAndDescriptionForServiceLevel() {
        Resources resources = mActivity.getResources();


        if (headlessMode) {
            evernoteLevelTextView.setVisibility(View.GONE);
            levelExplanationTextView.setVisibility(View.GONE);

            int color;
            String tierTitle;
            if (serviceLevel.equals(ServiceLevel.BASIC)) {
                tierTitle = resources.getString(R.string.evernote_basic);
                color = R.color.basic_tier_gray;
            } else if (serviceLevel.equals(ServiceLevel.PLUS)) {
                tierTitle = resources.getString(R.string.evernote_plus);
                color = R.color.plus_tier_blue;
            } else if (serviceLevel.equals(ServiceLevel.PRO)) {
                tierTitle = resources.getString(R.string.evernote_pro);
                color = R.color.pro_tier_ship_gray;
            } else {
                tierTitle = resources.getString(R.string.evernote_premium);
                color = R.color.premium_tier_green;
            }
            if (headerView != null) {
                headerView.setBackgroundColor(resources.getColor(color));
                headerView.setVisibility(View.VISIBLE);

                if (tierLevelTextView != null) {
                    tierLevelTextView.setText(tierTitle);
                }

            }

            Drawable backButton = resources.getDrawable(R.drawable.ic_back_green);
            // The back arrow is tinted with the white colour resource on PRO and the 54%-alpha
            // black resource on every other tier.
            final int iconColor = resources.getColor(serviceLevel == ServiceLevel.PRO ? R.color.yxcommon_day_ffffff : R.color.black_54_alpha);
            ColorUtils.tintDrawable(backButton, iconColor, false);
            if (toolbar != null) {
                toolbar.setNavigationIcon(backButton);
            }


            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If mActivity is null at click time, the click is logged instead of
                    // dereferencing it.
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    } else {
                        logger.error("setTitleAndDescriptionForServiceLevel/onClick - back press unhandled!", null);
                    }
                }
            });
        } else {
            evernoteLevelTextView.setVisibility(View.VISIBLE);
            levelExplanationTextView.setVisibility(View.VISIBLE);
            if (serviceLevel == ServiceLevel.BASIC) {
                if (isTablet) {
                    evernoteLevelTextView.setText(resources.getString(R.string.basic));
                } else {
                    evernoteLevelTextView.setText(resources.getString(R.string.evernote_basic));
                }
                levelExplanationTextView.setText(resources.getString(R.string.basic_description));
            } else if (serviceLevel == ServiceLevel.PLUS) {
                if (isTablet) {
                    evernoteLevelTextView.setText(resources.getString(R.string.plus));
                } else {
                    evernoteLevelTextView.setText(resources.getString(R.string.evernote_plus));
                }
                levelExplanationTextView.setText(resources.getString(R.string.plus_description_gnome));
            } else if (serviceLevel == ServiceLevel.PREMIUM) {
                if (isTablet) {
                    evernoteLevelTextView.setText(resources.getString(R.string.premium));
                } else {
                    evernoteLevelTextView.setText(resources.getString(R.string.evernote_premium));
                }
                levelExplanationTextView.setText(resources.getString(R.string.premium_description_gnome));
            } else if (serviceLevel == ServiceLevel.PRO) {
                if (isTablet) {
                    evernoteLevelTextView.setText(resources.getString(R.string.pro));
                } else {
                    evernoteLevelTextView.setText(resources.getString(R.string.evernote_pro));
                }
                levelExplanationTextView.setText(resources.getString(R.string.pro_description_gnome));
            } else {
                logger.warn("setTitleAndDescriptionForServiceLevel - " +
                        "mServiceLevel is set to some unknown value", null);
            }
        }
    }

    /**
     * Adds a card for featureClass above everything else in featureListLayout. It does nothing
     * when the class is null or FeatureList has no highlight for it at the viewed level.
     */
    private void addFeatureHighlight(String featureClass) {
        // check to see if the passed in feature exists at mServiceLevel

        if (featureClass == null) {
            return;
        }
        FeatureItem item = FeatureList.getFeatureHighlight(serviceLevel, featureClass);
        if (item == null) {
            return;
        }

        View view = View.inflate(mActivity, R.layout.feature_highlight_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);

        // add quota as a parameter to string lookup
        if (item.featureClass.equals("QUOTA_LEVEL")) {
            title.setText(getString(item.title, PriceFormatter.formatQuota(serviceLevel)));
            description.setText(getString(item.description, PriceFormatter.formatQuota(serviceLevel)));
        } else {
            title.setText(item.title);
            description.setText(item.description);
        }

        final TextView icon = (TextView) view.findViewById(R.id.icon);
        icon.setText(item.icon);

        // Index 0 puts the card above the leading spacer. Because the view was inflated with a
        // null parent, addView supplies default layout params.
        featureListLayout.addView(view, 0);
    }

    /**
     * Relabels the single button with the yearly price expressed per month, as computed by
     * Price.getPerMonthPriceOfYearlyPrice, plus an optional CTA suffix. PREMIUM and PRO share the
     * setPremiumYearly style, and BASIC leaves the button unchanged. The caller must ensure that
     * singlePurchaseButton2 exists.
     */
    private void setPerMonthPrice(Price price, String billedAnnuallyCta) {
        switch (serviceLevel) {
            case BASIC:
                break;
            case PLUS:
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    singlePurchaseButton2.setPremiumTierNoTracks(mActivity, com.evernote.billing.prices.Price.getPerMonthPriceOfYearlyPrice(price), 0, billedAnnuallyCta);
                } else {
                    singlePurchaseButton2.setPlusYearlyButton(mActivity, com.evernote.billing.prices.Price.getPerMonthPriceOfYearlyPrice(price), billedAnnuallyCta);
                }
                break;
            case PREMIUM:
                singlePurchaseButton2.setPremiumYearly(mActivity, com.evernote.billing.prices.Price.getPerMonthPriceOfYearlyPrice(price), billedAnnuallyCta);
                break;
            case PRO:
                singlePurchaseButton2.setPremiumYearly(mActivity, com.evernote.billing.prices.Price.getPerMonthPriceOfYearlyPrice(price), billedAnnuallyCta);
                break;
        }
    }

    /**
     * With no connection, the buttons are shown with period labels only, and no prices.
     */
    @Override
    protected void showNotOnlineView() {
        showPriceButtons();
    }

    /**
     * Shows this fragment's prices once the billing client returns the details of the queried skus;
     * the map is also stored in TierPurchasingFragment.prices.
     *
     * @param skuToDetailsMap A map of skus with the details of the queried skus.
     */
    @Override
    protected void onPricesReceived(Map<String, com.evernote.billing.prices.Price> skuToDetailsMap) {
        // When the map fails Price.isValidMap for this fragment's ids, only the isAmazon path
        // shows the label-only fallback. Either way the method returns before storing the map, so
        // the static prices keep their earlier value.
        if (!com.evernote.billing.prices.Price.isValidMap(skuToDetailsMap, monthSkuId, yearSkuId)) {
            if (BillingUtil.isAmazon()) {
                logger.debug("pricesReceived - skuToPriceMap is empty and provider is Amazon; using hard-coded strings", null);
                showPriceButtons();
            } else {
                logger.warn("pricesReceived - skuToPriceMap is NOT valid and we are NOT using Amazon billing", null);
            }
            return;
        }

        // pull out monthly + yearly prices from map
        com.evernote.billing.prices.Price monthPrice = skuToDetailsMap.get(monthSkuId);
        com.evernote.billing.prices.Price yearPrice = skuToDetailsMap.get(yearSkuId);
        // Stored statically, so every tier fragment's later refreshTierView passes this map to
        // configurePrices.
        TierPurchasingFragment.prices = skuToDetailsMap;


        // set up the top buttons
        if (monthlyButton != null) {

            // display monthly and yearly prices
            if (serviceLevel == ServiceLevel.PLUS) {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setPlusTierNoTracks(mActivity, monthPrice.getPriceString(), 0);
                } else {
                    monthlyButton.setPlusPurchase(mActivity, monthPrice.getPriceString(), 0, null);
                }
            } else if (serviceLevel == ServiceLevel.PREMIUM) {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setPremiumTierNoTracks(mActivity, monthPrice.getPriceString(), 0, null);
                } else {
                    monthlyButton.setPremiumPurchase(mActivity, monthPrice.getPriceString(), 0, null);
                }
            } else if (serviceLevel == ServiceLevel.PRO) {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setProTierNoTracks(mActivity, monthPrice.getPriceString(), 0, null);
                } else {
                    monthlyButton.setProPurchase(mActivity, monthPrice.getPriceString(), 0, null);
                }
            }
        }

        if (yearlyButton != null) {

            // calculate the savings string, and put the yearly string in the button
            String amountSaved = com.evernote.billing.prices.Price.getYearlySavings(monthPrice, yearPrice);
            String savings;
            if (TextUtils.isEmpty(amountSaved)) {
                savings = mActivity.getResources().getString(R.string.best_value);
            } else {
                savings = mActivity.getResources().getString(R.string.save_money, amountSaved);
            }

            if (serviceLevel == ServiceLevel.PLUS) {
                yearlyButton.setPlusPurchase(mActivity, yearPrice.getPriceString(), 1, savings);
            } else if (serviceLevel == ServiceLevel.PREMIUM) {
                yearlyButton.setPremiumPurchase(mActivity, yearPrice.getPriceString(), 1, savings);
            } else if (serviceLevel == ServiceLevel.PRO) {
                yearlyButton.setProPurchase(mActivity, yearPrice.getPriceString(), 1, savings);
            }
        }

        if (monthlyButton != null) {
            monthlyButton.setVisibility(View.VISIBLE);
        }
        if (yearlyButton != null) {
            yearlyButton.setVisibility(View.VISIBLE);
        }


        if (singlePurchaseButton2 != null) {
            singlePurchaseButton2.setVisibility(View.VISIBLE);
            // The two CTA experiments both show the yearly price per month, and the second adds
            // the billed_annually text. With neither experiment on, the button keeps the state set
            // in addSinglePurchaseButton.
            if (TiersPriceCtaTest.showPerMonthCta()) {
                setPerMonthPrice(yearPrice, null);
            } else if (TiersPriceCtaTest.showMonthlyBilledAnnuallyCta()) {
                setPerMonthPrice(yearPrice, getString(R.string.billed_annually));
            }
            if (TiersVisualChangesTest.showUpsellsNoTracks() && serviceLevel == ServiceLevel.PLUS) {
                singlePurchaseButton2.setBackground(mActivity.getResources().getDrawable(R.drawable.green_border_background));
                singlePurchaseButton2.setTextColor(R.color.premium_tier_green);
            }
            // On tablets in the no-tracks variant, the button row is narrowed to the list width.
            if (TiersVisualChangesTest.showUpsellsNoTracks() && isTablet) {
                applyListItemWidth(purchaseLayout);
            }
        }
    }

    /**
     * canStartPurchase decides whether the purchase flow begins. A failure is logged, but the tier
     * selection is still logged through logTierSelection. trackSelection runs only on success.
     * BASIC records nothing.
     */
    @Override
    protected void onPurchaseStarted(ServiceLevel serviceLevel, boolean monthlySelected) {
        boolean wasSuccessful = canStartPurchase(serviceLevel, monthlySelected);
        if (!wasSuccessful) {
            logger.warn("startPurchase - something " +
                    "went wrong in startPurchase; aborting", null);
        }

        if (serviceLevel.equals(ServiceLevel.PLUS)) {
            if (monthlySelected) {
                logTierSelection("buy_plus_monthly", "selected_plus_mo");
                if (wasSuccessful) {
                    trackSelection("selected_plus_mo_expanded");
                }
            } else {
                logTierSelection("buy_plus_yearly", "selected_plus_yr");
                if (wasSuccessful) {
                    trackSelection("selected_plus_yr_expanded");
                }
            }
        } else if (serviceLevel.equals(ServiceLevel.PREMIUM)) {
            if (monthlySelected) {
                logTierSelection("buy_premium_monthly", "selected_premium_mo");
                if (wasSuccessful) {
                    trackSelection("selected_premium_mo_expanded");
                }
            } else {
                logTierSelection("buy_premium_yearly", "selected_premium_yr");
                if (wasSuccessful) {
                    trackSelection("selected_premium_yr_expanded");
                }
            }
        } else if (serviceLevel.equals(ServiceLevel.PRO)) {
            if (monthlySelected) {
                logTierSelection("buy_premium_monthly", "selected_premium_mo");
                if (wasSuccessful) {
                    trackSelection("selected_premium_mo_expanded");
                }
            } else {
                logTierSelection("buy_premium_yearly", "selected_premium_yr");
                if (wasSuccessful) {
                    trackSelection("selected_premium_yr_expanded");
                }
            }
        }
    }

    /**
     * Records which page became visible. The screen name depends on both the viewed level and the
     * account's level, while the per-tier show event is logged unconditionally. The BASIC page is
     * screen-tracked only for BASIC accounts. PLUS is tracked as current for PLUS accounts and as
     * features for BASIC accounts; any other account only gets a warning.
     */
    @Override
    protected void onFragmentVisible(String source) {
        if (null == serviceLevel) {
            logger.warn("trackScreenName - called from " + source + " and mServiceLevel is null; aborting!", null);
            return;
        }

        ServiceLevel userServiceLevel = getAccount().getInfo().getServiceLevel();

        if (debugBuild) {
            logger.debug("trackScreenName - mServiceLevel = " +
                    serviceLevel.name() + "; userServiceLevel = " +
                    userServiceLevel.name(), null);
        }

        String trackName = null;
        switch (serviceLevel) {
            case BASIC:

                if (userServiceLevel == ServiceLevel.BASIC) {
                    trackName = "/tiers/basic/features";
                } else {
                    logger.warn("trackScreenName - called from " + source +
                            " with bad case in BASIC case statement", null);
                }

                EventTracker2.logEvent("payment", "show_basic_detail", "android", null);

                break;
            case PLUS:

                if (userServiceLevel == ServiceLevel.PLUS) {
                    trackName = "/tiers/plus/current";
                } else if (userServiceLevel == ServiceLevel.BASIC) {
                    trackName = "/tiers/plus/features";
                } else {
                    logger.warn("trackScreenName - called from " + source +
                            " with bad case in PLUS case statement", null);
                }

                EventTracker2.logEvent("payment", "show_plus_detail", "android", null);

                break;
            case PREMIUM:

                if (userServiceLevel == ServiceLevel.PREMIUM) {
                    trackName = "/tiers/premium/current";
                } else {
                    trackName = "/tiers/premium/features";
                }


                EventTracker2.logEvent("payment", "show_premium_detail", "android", null);

                break;
            case PRO:

                if (userServiceLevel == ServiceLevel.PRO) {
                    trackName = "/tiers/pro/current";
                } else {
                    trackName = "/tiers/pro/features";
                }


                EventTracker2.logEvent("payment", "show_pro_detail", "android", null);

                break;
        }


        // A null name means the switch found no case to track, so no screen call is made.
        if (null != trackName) {
            if (debugBuild) {
                logger.debug("trackScreenName - called from " + source +
                        ", tracking screenName = " + trackName, null);
            }
            EventTracker2.trackScreen(trackName);
        }
    }

    /**
     * Only a NewTierCarouselActivity host supplies payment info. If it already has the model, it
     * is applied at once. Otherwise this fragment registers as a listener, and onDestroy
     * unregisters it. onCreateView has already run by now, so the views exist when
     * onPaymentInfoReceived refreshes them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity instanceof NewTierCarouselActivity) {
            NewTierCarouselActivity tierCarouselActivity = (NewTierCarouselActivity) mActivity;
            if (tierCarouselActivity.getPaymentInfoModel() != null) {
                onPaymentInfoReceived(tierCarouselActivity.getPaymentInfoModel());
            } else {
                tierCarouselActivity.addTierListener(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs the parent's setup first, since the fields used below (serviceLevel, isTablet,
        // headlessMode and others) come from the parent.
        super.onCreateView(inflater, container, savedInstanceState);

        if (debugBuild) {
            logger.debug("onCreateView - savedInstanceState is null = " +
                    (savedInstanceState == null), null);
        }

        // Sku ids are fixed per paid tier. BASIC leaves both null.
        if (serviceLevel == ServiceLevel.PLUS) {
            yearSkuId = "plus_1year";
            monthSkuId = "plus_1mon";
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            yearSkuId = "premium_1year";
            monthSkuId = "premium_1mon";
        } else if (serviceLevel == ServiceLevel.PRO) {
            yearSkuId = "pro_one_1year";
            monthSkuId = "pro_one_1mon";
        }

        // get a handle on the root view
        if (isTablet && !headlessMode) {
            rootView = inflater.inflate(R.layout.tier_explanation_fragment_tablet, container, false);
        } else {
            rootView = inflater.inflate(R.layout.tier_explanation_fragment, container, false);
        }

        evernoteLevelTextView = (TextView) rootView.findViewById(R.id.evernote_level_text_view);
        levelExplanationTextView = (TextView) rootView.findViewById(R.id.level_explanation_text_view);
        descriptionContainerView = rootView.findViewById(R.id.description_and_feature_list_container_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.tier_explanation_scroll_view);
        featureListLayout = (LinearLayout) rootView.findViewById(R.id.list_of_features_view);
        outerPurchaseLayout = (LinearLayout) rootView.findViewById(R.id.outer_purchase_view);
        purchaseLayout = (LinearLayout) rootView.findViewById(R.id.purchase_view);
        // Some of these views exist in only one of the two layouts. Later code null-checks the
        // divider, header, title and description container before using them.
        dividerView = (View) rootView.findViewById(R.id.tef_divider);
        headerView = (View) rootView.findViewById(R.id.header_view);
        toolbar = (Toolbar) rootView.findViewById(R.id.headless_mode_back_button);
        tierLevelTextView = (TextView) rootView.findViewById(R.id.tier_level_text_view);

        if (descriptionContainerView != null) {
            descriptionContainerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        // On tablets, the title is coloured with the account's own level colour, not the colour of
        // the viewed tier.
        if (isTablet) {
            evernoteLevelTextView.setTextColor(mActivity.getResources().getColor(
                    getAccount().getInfo().getServiceLevelColor()));
        }

        // these should take up entire space
        ViewUtils.setLayoutWidth(featureListLayout, ViewGroup.LayoutParams.MATCH_PARENT);

        // The first build of the page happens here, before the view is returned. onResume triggers
        // another build.
        syncAndRefreshTierView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the listener registration in onActivityCreated, so the host does not call
        // back into a destroyed fragment.
        if (mActivity instanceof NewTierCarouselActivity) {
            ((NewTierCarouselActivity) mActivity).removeTierListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the account level and rebuilds the page on every resume.
        syncAndRefreshTierView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a TierCarouselActivity host emits price events. Each emitted map is passed to
        // configurePrices on the main thread. The Disposable is kept so onStop can cancel it.
        if (mActivity instanceof TierCarouselActivity) {
            subscription = ((TierCarouselActivity) mActivity).observePriceEvents()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object skuToPriceMap) throws Exception {
                            configurePrices((Map) skuToPriceMap);
                        }
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here ends price delivery while the fragment is stopped. Nulling the field
        // leaves onStart free to create a fresh subscription.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Stores the model and writes its price strings into whichever monthly and yearly buttons
     * currently exist. syncAndRefreshTierView then rebuilds the purchase row from the stored
     * model, which now passes the non-null checks in refreshTierView.
     */
    @Override
    public void onPaymentInfoReceived(final PaymentInfoModel paymentInfoModel) {
        this.paymentInfoModel = paymentInfoModel;

        if (monthlyButton != null) {

            // display monthly and yearly prices
            if (serviceLevel == ServiceLevel.PLUS) {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setPlusTierNoTracks(mActivity, paymentInfoModel.skuData.plus.oneTime.monthSku.price, 0);
                } else {
                    monthlyButton.setPlusPurchase(mActivity, paymentInfoModel.skuData.plus.oneTime.monthSku.price, 0, null);
                }
            } else if (serviceLevel == ServiceLevel.PREMIUM) {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setPremiumTierNoTracks(mActivity, paymentInfoModel.skuData.premium.oneTime.monthSku.price, 0, null);
                } else {
                    monthlyButton.setPremiumPurchase(mActivity, paymentInfoModel.skuData.premium.oneTime.monthSku.price, 0, null);
                }
            } else if (serviceLevel == ServiceLevel.PRO) {
                if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                    monthlyButton.setProTierNoTracks(mActivity, paymentInfoModel.skuData.pro.oneTime.monthSku.price, 0, null);
                } else {
                    monthlyButton.setProPurchase(mActivity, paymentInfoModel.skuData.pro.oneTime.monthSku.price, 0, null);
                }
            }
        }

        if (yearlyButton != null) {

            // calculate the savings string, and put the yearly string in the button
            String amountSaved = paymentInfoModel.skuData.plus.oneTime.monthSku.incentive.alipay.amountSaved;
            String savings;
            if (TextUtils.isEmpty(amountSaved)) {
                savings = mActivity.getResources().getString(R.string.best_value);
            } else {
                savings = mActivity.getResources().getString(R.string.save_money, amountSaved);
            }

            // Each paid tier reads its own yearly price from the model's one-time sku data, shown
            // with the savings label computed above.
            if (serviceLevel == ServiceLevel.PLUS) {
                yearlyButton.setPlusPurchase(mActivity, paymentInfoModel.skuData.plus.oneTime.yearSku.price, 1, savings);
            } else if (serviceLevel == ServiceLevel.PREMIUM) {
                yearlyButton.setPremiumPurchase(mActivity, paymentInfoModel.skuData.premium.oneTime.yearSku.price, 1, savings);
            } else if (serviceLevel == ServiceLevel.PRO) {
                yearlyButton.setProPurchase(mActivity, paymentInfoModel.skuData.pro.oneTime.yearSku.price, 1, savings);
            }
        }

        if (monthlyButton != null) {
            monthlyButton.setVisibility(View.VISIBLE);
        }
        if (yearlyButton != null) {
            yearlyButton.setVisibility(View.VISIBLE);
        }


        if (singlePurchaseButton2 != null) {
            singlePurchaseButton2.setVisibility(View.VISIBLE);
            if (TiersVisualChangesTest.showUpsellsNoTracks() && serviceLevel == ServiceLevel.PLUS) {
                singlePurchaseButton2.setBackground(mActivity.getResources().getDrawable(R.drawable.green_border_background));
                singlePurchaseButton2.setTextColor(R.color.premium_tier_green);
            }
            // Keeps the row at list width on tablets in the no-tracks variant, matching
            // onPricesReceived.
            if (TiersVisualChangesTest.showUpsellsNoTracks() && isTablet) {
                applyListItemWidth(purchaseLayout);
            }
        }
        syncAndRefreshTierView();
    }

    /**
     * Static helper that receives the fragment explicitly, so a transition listener can call it.
     * It fades qualifying feature rows from 0.3 to full opacity, and the single purchase button
     * from 0.4, each over 250 ms, and it does nothing before the feature list exists.
     */
    static void playEntranceAnimation(final TierExplanationFragment fragment, boolean isShowingFeatures) {

        if (fragment.featureListLayout == null) {
            return;
        }

        AnimatorSet animationSet;

        animationSet = new AnimatorSet();
        animationSet.setInterpolator(new AccelerateInterpolator());

        for (int i = 0; i < fragment.featureListLayout.getChildCount(); i++) {

            // don't animate anything in the free views
            View item = fragment.featureListLayout.getChildAt(i);
            // Spacers and the highlight card have no list_item child, so findViewById returns null
            // and they are skipped by the type check.
            View listItem = item.findViewById(R.id.list_item);
            if (listItem instanceof BaseFeatureListItemSimplified) {
                ServiceLevel level = (ServiceLevel) listItem.getTag();
                // A row animates when it is not BASIC and either matches the viewed level, the
                // host is showing features, or the Plus tier is disabled. For example, viewing
                // PREMIUM with features not showing, a row tagged PLUS stays still unless
                // TiersNoPlusTest disables Plus.
                boolean itemVisible = level != ServiceLevel.BASIC
                        && (level == fragment.serviceLevel || isShowingFeatures || TiersNoPlusTest.disablePlusTier());
                if (itemVisible) {
                    listItem.setAlpha(.3f);
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(listItem, "alpha", .3f, 1f);
                    fadeIn.setDuration(250);
                    // Each animator is added without ordering, so all of them start together when
                    // the set starts.
                    animationSet.playTogether(fadeIn);
                }
            }
        }

        if (fragment.singlePurchaseButton2 != null) {
            fragment.singlePurchaseButton2.setAlpha(.4f);
            ObjectAnimator fadePurchaseIn = ObjectAnimator.ofFloat(fragment.singlePurchaseButton2, "alpha", .4f, 1.0f);
            fadePurchaseIn.setDuration(250);
            animationSet.playTogether(fadePurchaseIn);
        }

        // Posting the start to featureListLayout delays it until that view's pending work on the
        // main thread, such as layout, has run.
        fragment.featureListLayout.post(new Runnable() {
            @Override
            public void run() {
                animationSet.start();
            }
        });
    }
}
