/*
 * Runs a purchase screen that starts on a landing view and animates into a pager of pricing-tier
 * pages, then hands purchases to a billing fragment. onCreate binds the views and restores or
 * reads its settings from the saved bundle or the launch intent. It also appends a suffix to the
 * offer code, gets the billing fragment (finishing at once if there is none) and turns the bit
 * flags in tsdVariation into a landing layout. onResume picks the start page from the service
 * level, the saved page, a highlighted feature or a requested start page, then colors the screen
 * to match. While pages scroll, pageChangeListener blends the tier colors and records
 * currentPosition, which onFling, onSaveInstanceState and the transition listeners read;
 * animateToTier collapses the landing view into the selection header over 400 ms. tierColors and
 * tierDarkColors hold resource ids until onCreate resolves them into color values, so anything
 * that paints with them must run after that step.
 */
package com.evernote.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.RangedViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.adapter.EvernoteFragmentStatePagerAdapter;
import billing2.ServiceLevel;
import com.evernote.service.tier.TierVariation;
import com.evernote.billing.BillingFragmentInterface;
import com.evernote.billing.BillingUtil;
import com.evernote.billing.prices.Price;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.SyncService;
import com.evernote.client.gtm.tests.TiersNoPlusTest;
import com.evernote.client.gtm.tests.TiersPriceCtaTest;
import com.evernote.client.gtm.tests.TiersSingleViewTransitionTest;
import com.evernote.client.gtm.tests.TiersVisualChangesTest;
import com.evernote.client.tracker.EventTracker;
import logging.Logger;
import com.evernote.engine.gnome.GnomeEngine;
import com.evernote.features.FeatureList;
import com.evernote.messages.MessageManager;
import com.evernote.messages.Card.CardState;
import com.evernote.messages.Card.CardType;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.pinlock.PinLockHelper;
import com.evernote.ui.tiers.TierPurchasingFragment;
import com.evernote.ui.widget.PagerContainer;
import com.evernote.ui.widget.PricingTierView;
import com.evernote.ui.widget.SvgImageView;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ColorUtils;
import com.evernote.util.ErrorReporter;
import com.evernote.util.MenuUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.task.PurchaseIntentFactory;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shows the tier selection dialog (TSD): a landing view that animates into a carousel of pricing tiers.
 */
public class TierCarouselActivity extends BetterFragmentActivity
    implements TierPurchasingFragment.PurchaseListener, GestureDetector.OnGestureListener {

    /**
     * The extra debug logs guarded by this flag are written only when Evernote.isPrerelease()
     * returns false.
     */
    private static final boolean DEBUG_LOGGING = !Evernote.isPrerelease();

    protected static final Logger LOG = Logger.getLogger(TierCarouselActivity.class);

    /**
     * Threshold compared with DisplayUtils.getScreenWidthDp() in onCreate and
     * onConfigurationChanged: at or below it the selection icon is collapsed to zero height and
     * the header uses its shorter size.
     */
    public static final int MAX_CONTENT_WIDTH_DP = DisplayUtils.dpToPx(540);
    /**
     * Set by onPurchaseRequested and consumed by onStop, which grants one pin lock grace period
     * per purchase and then clears the flag so a later stop does not grant another.
     */
    private boolean purchaseStarted = false;

    public static final String EXTRA_FROM_CHOICE_SCREEN = "extra_from_choice_screen";
    public static final String EXTRA_HIGHLIGHTED_FEATURE = "extra_highlighted_feature";
    private static final String EXTRA_COMMERCE_OFFER_CODE = "extra_commerce_offer_code";
    /**
     * Also used as the saved-state key, so a recreated activity comes back in the same
     * landing-or-selection mode instead of reading the intent again.
     */
    private static final String EXTRA_IN_SELECTION = "extra_in_selection";
    /**
     * Same key for the intent extra and the saved state; onCreate reads the saved value first and
     * falls back to the intent, defaulting to 2.
     */
    private static final String EXTRA_TSD_VARIATION = "extra_tsd_variation";

    /**
     * Saved-state keys only; no caller puts these into the launch intent.
     */
    private static final String SI_CURRENT_POSITION = "SI_CURRENT_POSITION";
    private static final String SI_SERVICE_LEVEL_WHEN_CREATED = "SI_SERVICE_LEVEL_WHEN_CREATED";

    /**
     * Tag of the single-tier fragment added by addSingleTierFragment; dismissSingleTierFragment
     * looks it up so the toolbar, the dismiss button and back all close that fragment before
     * anything else.
     */
    private static final String TC_SINGLE_TIER_FROM_COMBINED_TAG = "TC_SINGLE_TIER_FROM_COMBINED_TAG";

    // UI Elements
    protected TextView callToActionButton;
    protected TextView landingLogo;
    /**
     * Stays hidden until animateToTier starts; it then fades in while activeLogoView fades out,
     * but only when useLandingLogoSwap is set and the no-tiers group is not active.
     */
    protected TextView landingAppearingLogo;
    protected SvgImageView landingImageLogo;
    protected TextView landingIntroHeader;
    protected TextView landingIntroText;
    protected TextView tierCarouselText;
    protected View landingIntroTextPadding;
    protected View tierCarouselTextPadding;
    protected View floatingCtaButton;
    protected View floatingCtaButtonPadding;
    protected ImageView dismissButton;
    protected View landingRootView;
    protected View landingContainer;
    private TextView premiumText;
    private TextView selectionIcon;
    protected RangedViewPager pager;
    private PagerSlidingTabStrip pagerIndicator;
    protected PricingTierView landingTierCarousel;
    protected PricingTierView selectionTierCarousel;
    protected PagerContainer pagerContainer;
    protected SampleAdapter sampleAdapter;
    protected View selectionRootView;
    protected View selectionTopHeader;
    protected Toolbar backButtonToolbar;
    /**
     * Starts as landingLogo and is switched to landingImageLogo by the variation branches in
     * onCreate; animateToTier shrinks whichever view this is down to the selection icon's size.
     */
    protected View activeLogoView;

    static {
        Evernote.getAppContext().getResources().getDimension(R.dimen.carousel_tablet_page_max_elevation);
    }

    /**
     * During animateToTier this root gets an interceptor that swallows every touch, and
     * resetLandingView removes it, so taps cannot reach half-moved views.
     */
    protected InterceptableRelativeLayout interceptableRoot;

    // Background Colors
    protected final int[] tierColors;
    {
        // Array index equals pager page index: three entries when the plus tier is shown and two
        // when it is disabled, matching SampleAdapter.getCount. The entries are resource ids until
        // onCreate overwrites each one in place with its resolved color.
        if (!TiersNoPlusTest.disablePlusTier()) {
            tierColors = new int[]{
                    R.color.basic_tier_gray,
                    R.color.plus_tier_blue,
                    R.color.premium_tier_green
            };
        } else {
            tierColors = new int[]{
                    R.color.basic_tier_gray,
                    R.color.premium_tier_green
            };
        }
    }

    // Dark Background Colors (are used to tint the status bar)
    protected final int[] tierDarkColors;
    {
        // Must have the same length as tierColors, because onCreate's resolve loop and the color
        // lookups index both arrays with the same page index.
        if (!TiersNoPlusTest.disablePlusTier()) {
            tierDarkColors = new int[]{
                    R.color.basic_tier_gray_darker,
                    R.color.plus_tier_blue_darker,
                    R.color.premium_tier_green_darker
            };
        } else {
            tierDarkColors = new int[]{
                    R.color.basic_tier_gray_darker,
                    R.color.premium_tier_green_darker
            };
        }
    }

    /**
     * Holds a resource id until the end of onCreate, where it is replaced by the resolved color
     * value; the targeted variation swaps the id before that conversion happens.
     */
    private int statusBarColor = R.color.premium_tier_green_darker;

    // Settings
    protected boolean inSelection = false;
    /**
     * Set by every variation that shows landingImageLogo; animateToTier then cross-fades that logo
     * with landingAppearingLogo.
     */
    protected boolean useLandingLogoSwap = false;
    /**
     * True when the landing view uses a call-to-action button instead of the tappable tier
     * carousel; animateToTier then fades the carousel in rather than out.
     */
    protected boolean useFloatingCta = false;
    private boolean launchedFromChoiceScreen;
    /**
     * -1 means no page has been selected yet. onPageSelected updates it after its own checks, and
     * it is saved so onResume can return a recreated activity to the same page.
     */
    protected int currentPosition = -1;
    protected int splitTestGroup;
    /**
     * Bit flags read in onCreate, finish and onBackPressed: 1 blocks the floating CTA, 2 enables
     * the dismiss button and back on the landing view, 4, 8, 0x10, 0x20 and 0x40 pick landing
     * layouts, and 0x100 and 0x200 drive the message card state.
     */
    private int tsdVariation;
    /**
     * Zero-based page index from the "extra_start_in" extra, read only on a fresh start; onResume
     * may consume it once by resetting it to -1.
     */
    private int startInGroup = -1;

    /**
     * Bound to the main looper so the position runnable posted in onResume runs after the current
     * pass of work on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingFragmentInterface billingFragment;

    // Caches
    private ServiceLevel currentServiceLevel;
    /**
     * Compared with the level read in onResume; if the account's level changed while this screen
     * existed, for example after a purchase, the pager jumps to the new level's page.
     */
    private ServiceLevel serviceLevelWhenCreated;
    /**
     * Opened in onStart and disposed and cleared in onStop, so one subscription lives per visible
     * period.
     */
    private Disposable priceSubscription;
    /**
     * Read from the intent, then extended by appendSplitTestGroupToOfferCode; the extended value
     * is what tracking, fragments and IntentUtil.registerOfferCode receive.
     */
    protected String commerceOfferCode;

    // Deep Linking / ?evernotepro features
    protected String highlightedFeature;

    /**
     * Created lazily by addTransitionListener; null means nobody has registered, and
     * onPageSelected checks for that.
     */
    private List<TierTransitionListener> transitionListeners;
    private GestureDetector gestureDetector;

    /**
     * Called from onPageSelected only when the transition tests are on and the pager moves forward
     * by at least one page; fromStart is true for a jump of two or more pages.
     */
    public interface TierTransitionListener {
        void onTransitionChanged(boolean fromStart);
    }

    /**
     * Builds the whole screen. The steps depend on each other: state and intent values come before
     * split-group resolution, the offer-code suffix needs both tsdVariation and splitTestGroup,
     * and the color arrays are resolved before any painting code runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate() " + hashCode(), null);

        //Make sure we aren't in landscape on non-tablets
        if (!mIsTablet) {
            // Phones are locked to portrait; tablets keep rotating, and the header sizing below is
            // repeated in onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_tier_carousel_combined);

        // Landing view components
        interceptableRoot = (InterceptableRelativeLayout) findViewById(R.id.interceptable_root);
        landingTierCarousel = (PricingTierView) findViewById(R.id.landing_tier_carousel);
        // Both carousels get the account settings before any click listener or level selection is
        // applied to them.
        landingTierCarousel.setAccountInfo(getAccount().getSettings());
        callToActionButton = (TextView) findViewById(R.id.call_to_action_button);
        landingRootView = findViewById(R.id.landing_root_view);
        landingLogo = (TextView) findViewById(R.id.landing_logo);
        landingAppearingLogo = (TextView) findViewById(R.id.landing_appearing_logo);
        landingImageLogo = (SvgImageView) findViewById(R.id.landing_image_logo);
        landingIntroHeader = (TextView) findViewById(R.id.landing_intro_header);
        landingIntroText = (TextView) findViewById(R.id.landing_intro_text);
        landingIntroTextPadding = findViewById(R.id.landing_intro_text_padding);
        tierCarouselText = (TextView) findViewById(R.id.tier_carousel_text);
        tierCarouselTextPadding = findViewById(R.id.tier_carousel_text_padding);
        floatingCtaButton = findViewById(R.id.floating_cta_button);
        floatingCtaButtonPadding = findViewById(R.id.floating_cta_button_padding);
        dismissButton = (ImageView) findViewById(R.id.tsd_dismiss_button);
        landingContainer = findViewById(R.id.landing_ll_container);

        // Selection view components
        premiumText = (TextView) findViewById(R.id.evernote_premium_text);
        selectionIcon = (TextView) findViewById(R.id.selection_icon);
        backButtonToolbar = (Toolbar) findViewById(R.id.tsd_back_button_toolbar);
        selectionTierCarousel = (PricingTierView) findViewById(R.id.selection_tier_carousel);
        selectionTierCarousel.setAccountInfo(getAccount().getSettings());
        // Under either price-CTA test the selection carousel hides its check mark.
        if (TiersPriceCtaTest.showPerMonthCta() || TiersPriceCtaTest.showMonthlyBilledAnnuallyCta()) {
            selectionTierCarousel.setShowCheckMark(false);
        }

        selectionRootView = findViewById(R.id.selection_root_view);
        selectionTopHeader = findViewById(R.id.selection_top_header);
        pagerIndicator = (PagerSlidingTabStrip) findViewById(R.id.pager_indicator);

        // Default logo for the collapse animation; most variation branches below replace it with
        // landingImageLogo.
        activeLogoView = landingLogo;

        // GestureDetector for swipe to change page
        gestureDetector = new GestureDetector(this, this);


        // If we have an internal build, allow the logo "button" to trigger a sync
        if (AppGlobals.features().isInternalBuild()) {
            // Only internal builds get this listener, which starts a sync when the selection icon
            // is tapped.
            selectionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.debug("onCreate/mSelectionLogo - starting sync (available only for internal builds)",null);
                    // SyncService started only for internal build for testing
                    SyncService.startSyncWithSource(null, "TierCarouselActivity/mSelectionLogo");
                }
            });
        }

        // Tablets and the no-tracks test allow selecting disabled tiers; phones instead get a
        // transparent status bar, with status-bar padding on the landing root and selection header
        // so their content sits below it.
        if (mIsTablet || TiersVisualChangesTest.showUpsellsNoTracks()) {
            selectionTierCarousel.setAllowDisabledSelection(true);
        } else {
            // We are a phone
            ViewUtils.prepareTransparentStatusBar(this);
            selectionTopHeader.setBackgroundResource(R.color.transparent);
            ViewCompat.setElevation(backButtonToolbar, MenuUtils.DEFAULT_ELEVATION);

            ViewUtils.applyStatusBarPadding(this, landingRootView, true);
            ViewUtils.applyStatusBarPadding(this, selectionTopHeader, true);
        }

        // The same sizing rules run again in onConfigurationChanged, so both places need to be
        // changed together.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)selectionIcon.getLayoutParams();
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams)selectionTopHeader.getLayoutParams();

        // Narrow screens collapse the icon and use the shorter header; wider ones get a logo-sized
        // icon and a header height that depends on the no-tracks test.
        if (DisplayUtils.getScreenWidthDp() <= MAX_CONTENT_WIDTH_DP) {
            layoutParams.height = 0;
            headerLayoutParams.height = (int)getResources()
                    .getDimension(R.dimen.tier_header_without_evernote_logo_height);
        } else {
            if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
                headerLayoutParams.height = (int)getResources()
                        .getDimension(R.dimen.tier_header_without_tracks);
            } else {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
                headerLayoutParams.height = (int)getResources()
                        .getDimension(R.dimen.tier_header_with_evernote_logo_height);
            }
        }

        selectionIcon.setLayoutParams(layoutParams);
        selectionTopHeader.setLayoutParams(headerLayoutParams);

        Intent intent = getIntent();
        // A saved bundle wins over the intent, so a recreated activity keeps its mode, variation,
        // page and creation-time level instead of starting again.
        if (null != savedInstanceState) {
            inSelection = savedInstanceState.getBoolean(EXTRA_IN_SELECTION);
            tsdVariation = savedInstanceState.getInt(EXTRA_TSD_VARIATION);
            currentPosition = savedInstanceState.getInt(SI_CURRENT_POSITION, -1);
            // Stored as the level's int value in onSaveInstanceState and turned back into a
            // ServiceLevel here.
            serviceLevelWhenCreated = ServiceLevel.findByValue(savedInstanceState.getInt(SI_SERVICE_LEVEL_WHEN_CREATED));
        } else {
            inSelection = intent.getBooleanExtra(EXTRA_IN_SELECTION, false);
            // Read only on a fresh start; after recreation the saved currentPosition takes over in
            // onResume.
            startInGroup = intent.getIntExtra("extra_start_in", -1);
            // The default 2 sets only the dismiss bit: the dismiss button stays visible, back
            // works on the landing view, and bit 1 is clear so the floating CTA can still be
            // chosen.
            tsdVariation = intent.getIntExtra(EXTRA_TSD_VARIATION, 2);
            serviceLevelWhenCreated = getAccount().getInfo().getServiceLevel();
        }

        // Locally save off feature being highlighted
        highlightedFeature = intent.getStringExtra(EXTRA_HIGHLIGHTED_FEATURE);

        // Read from the raw intent on every creation, so the suffix below is always added to the
        // intent value and never on top of an earlier suffix.
        commerceOfferCode = intent.getStringExtra(EXTRA_COMMERCE_OFFER_CODE);

        // Split tests and Experiments
        splitTestGroup = determineSplitTestGroup(getAccount().getInfo(), commerceOfferCode, highlightedFeature);
        LOG.debug("onCreate - carousel split group = " + splitTestGroup, null);
        // Must run after splitTestGroup and tsdVariation are set, because both decide the suffix.
        appendSplitTestGroupToOfferCode();

        if (savedInstanceState == null) {
            // Tracked only on a fresh start so that rotation does not count a second view; the
            // event carries the offer code with its suffix.
            trackTsdEvent("saw_tierselection");

            if (DEBUG_LOGGING) {
                LOG.debug("Tracked saw_tierselection", null);
            }
        }

        if (DEBUG_LOGGING) {
            LOG.debug("Received commerce code: " + commerceOfferCode, null);
        }

        // Get billing fragment
        if ((billingFragment = BillingUtil.getBillingFragment(this, savedInstanceState, getAccount(), commerceOfferCode)) == null) {
            // Without a billing fragment the activity finishes and returns, so none of the setup
            // below runs.
            LOG.error("onCreate - mBillingFragment is null; aborting!", null);

            finish();

            return;
        }

        // When true, onStop starts a sync each time the screen stops.
        launchedFromChoiceScreen = intent.getBooleanExtra(EXTRA_FROM_CHOICE_SCREEN, false);

        // The back icon is tinted once here and again in resetLandingView after the transition.
        updateBackIcon();

        // The toolbar's back arrow first closes a single-tier fragment if one is shown; otherwise
        // it opens the main screen for deep-link launches and finishes.
        backButtonToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single tier fragment on top is closed first
                if (dismissSingleTierFragment()) {
                    return;
                }

                launchMainActivityIfNeeded();
                finish();
            }
        });

        // Also reused in the targeted variation below to choose spacing around tierCarouselText.
        boolean tabletWithoutNavBar = mIsTablet && !ViewUtils.hasNavigationBar(this);
        if (!tabletWithoutNavBar) {
            // Only tablets without a navigation bar keep whatever header translation the layout
            // gives; animateToTier later reads this translation as the header's start offset.
            selectionTopHeader.setTranslationY(0);
        }

        // Make sure we've got a commerce code
        if (commerceOfferCode == null) {
            // A missing offer code is only logged on public builds and setup goes on with null;
            // other builds throw right away.
            LOG.error("onCreate - mCommerceOfferCode is null! It MUST be set!", null);

            if (!Evernote.isPublicBuild()) {
                throw new RuntimeException("mCommerceOfferCode MUST be specified in the TierCarouselActivity intent");
            }
        }

        // Expose the offer code to utils
        IntentUtil.registerOfferCode(commerceOfferCode);

        // Resolve the color resource ids into color values
        for (int i = 0; i < tierColors.length; i++) {
            // Replaces each resource id with its color value in place. The loop bound comes from
            // tierColors but also indexes tierDarkColors, which is safe because both arrays get
            // three or two entries under the same test.
            tierColors[i] = getResources().getColor(tierColors[i]);
            tierDarkColors[i] = getResources().getColor(tierDarkColors[i]);
        }

        if (TiersVisualChangesTest.showUpsellsNoTracks()) {
            // The no-tracks test refreshes the selection carousel after its account info and
            // check-mark setting are applied.
            selectionTierCarousel.refresh();
        }

        // With determineSplitTestGroup returning 14, this tiered branch is the one taken: both
        // carousels get click listeners and the pager is inflated from its stub and wired to the
        // adapter and tab strip.
        if (!isSplitGroupNoTiers(splitTestGroup)) {
            landingTierCarousel.setOnPricingTierViewClickListener(new LandingTierClickListener(this));

            ViewStub pagerStub = (ViewStub)findViewById(R.id.pager_stub);

            selectionTierCarousel.setOnPricingTierViewClickListener(new SelectionTierClickListener(this));

            pager = (RangedViewPager) pagerStub.inflate().findViewById(R.id.pager);

            sampleAdapter = new SampleAdapter(getSupportFragmentManager());

            pager.setAdapter(sampleAdapter);

            pagerIndicator.setViewPager(pager);

            // The listener is set on the tab strip, which relays the pager's page events to
            // pageChangeListener while it updates its own tabs.
            pagerIndicator.setOnPageChangeListener(pageChangeListener);

            selectionTierCarousel.setTextSectionColor();
        } else {
            // No tiers: the pager stays hidden and the combined fragment is shown instead
            ViewStub pagerStub = (ViewStub)findViewById(R.id.pager_stub);

            // The no-tiers path still inflates the pager, then hides it with the header, so later
            // calls on pager have a view to work with.
            pager = (RangedViewPager) pagerStub.inflate().findViewById(R.id.pager);

            sampleAdapter = new SampleAdapter(getSupportFragmentManager());

            //Set the transparent color
            selectionRootView.setBackgroundColor(getResources().getColor(R.color.transparent));

            pagerStub.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            selectionTopHeader.setVisibility(View.GONE);

            // Added only on a fresh start; after recreation the fragment manager restores the
            // existing fragment, and adding another would stack a duplicate.
            if (null == savedInstanceState) {
                // Add the carousel fragment
                TierPurchasingFragment tierPurchasingFragment = TierPurchasingFragment.newMultiTierInstance(getAccount(),
                        highlightedFeature, commerceOfferCode);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.selection_root_view, tierPurchasingFragment, "TC_COMBINED_FRAGMENT_TAG")
                        .commitAllowingStateLoss();
            }

            // The no-tiers layout has no back arrow; the dismiss button and system back remain the
            // exits.
            backButtonToolbar.setVisibility(View.GONE);
        }

        // Bit 0x100 set with 0x200 clear marks the dialog card as SHOWING: 0x102 does, 0x302 does
        // not.
        if ((tsdVariation & 0x200) == 0 && (tsdVariation & 0x100) > 0) {
            LOG.debug("Setting TSD as SHOWING", null);
            MessageManager.getInstance().setCardState(CardType.TIER_SELECTION_DIALOG, CardState.SHOWING, false);
        }

        // Needs bit 1 clear, plus either the no-tiers group or the IntentUtil.hasAnyFlag check on
        // bits 32 and 64. With the default variation 2 and group 14 the result depends only on
        // that flag check.
        useFloatingCta = (tsdVariation & 1) == 0
                && (isSplitGroupNoTiers(splitTestGroup)
            || IntentUtil.hasAnyFlag(tsdVariation, 32, 64));

        if (useFloatingCta) {
            callToActionButton.setVisibility(View.VISIBLE);
            landingTierCarousel.setVisibility(View.INVISIBLE);
            tierCarouselText.setVisibility(View.GONE);

            // This code maps a page index to ServiceLevel value minus one, so this preselects the
            // premium page behind the landing view.
            pager.setCurrentItem(ServiceLevel.PREMIUM.getValue() - 1);

            // Both CTA buttons share one listener that starts the transition straight to the
            // premium tier.
            View.OnClickListener onCtaClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateToTier(ServiceLevel.PREMIUM);
                }
            };

            callToActionButton.setOnClickListener(onCtaClickListener);
            floatingCtaButton.setOnClickListener(onCtaClickListener);
        } else {
            callToActionButton.setVisibility(View.GONE);
            floatingCtaButton.setVisibility(View.GONE);
            floatingCtaButtonPadding.setVisibility(View.GONE);
            landingTierCarousel.setVisibility(View.VISIBLE);
            tierCarouselText.setVisibility(View.VISIBLE);
        }

        // Bit 2 clear hides the dismiss button; the same bit makes onBackPressed ignore back while
        // the landing view is showing.
        if ((tsdVariation & 2) == 0) {
            dismissButton.setVisibility(View.GONE);
        }

        // Closes a single-tier fragment first; otherwise it tracks the dismissal and calls finish,
        // which also completes the message card when bit 0x100 is set.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single tier fragment on top is closed first
                if (dismissSingleTierFragment()) {
                    return;
                }

                trackTsdEvent("dismissed_tsd");
                finish();
            }
        });

        ViewGroup.LayoutParams landingLogoLayoutParams = landingImageLogo.getLayoutParams();

        // Bit 64 is checked before the other layout bits, so its promo layout wins when several
        // are set. It swaps in the image logo with its own size, shows the floating CTA and pins
        // the landing container to the bottom.
        if (IntentUtil.hasFlag(tsdVariation, 64)) {
            ViewUtils.setMaxWidthPx(tierCarouselText, DisplayUtils.dpToPx(70));
            tierCarouselText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            SimpleDateFormat localFormat = new SimpleDateFormat("MMMM dd yyyy hh:mmaa");
            localFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            landingLogo.setVisibility(View.GONE);
            landingImageLogo.setVisibility(View.VISIBLE);
            landingImageLogo.setRawResourceId(R.raw.black_friday_illo);
            activeLogoView = landingImageLogo;
            useLandingLogoSwap = true;

            landingIntroHeader.setText(R.string.pricing_carousel_landing_dynamic_promo_header);
            landingIntroText.setText(R.string.pricing_carousel_landing_dynamic_promo_text);

            // Update the logo layout params
            landingLogoLayoutParams.width = getResources()
                    .getDimensionPixelSize(R.dimen.carousel_promo_svg_width);
            landingLogoLayoutParams.height = getResources()
                    .getDimensionPixelSize(R.dimen.carousel_promo_svg_height);

            // Show the floating CTA button
            floatingCtaButton.setVisibility(View.VISIBLE);
            floatingCtaButtonPadding.setVisibility(View.VISIBLE);
            callToActionButton.setVisibility(View.GONE);

            // Use relative layout to keep logo and header text position absolute, regardless of measured screen height
            RelativeLayout.LayoutParams landingContainerParams =
                    (RelativeLayout.LayoutParams) landingContainer.getLayoutParams();
            landingContainerParams.addRule(RelativeLayout.ABOVE, RelativeLayout.TRUE);
            landingContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            tierCarouselText.setVisibility(View.VISIBLE);
            tierCarouselTextPadding.setVisibility(View.VISIBLE);

        } else {
            // Use relative layout to keep logo and header text position absolute, regardless of measured screen height
            RelativeLayout.LayoutParams landingContainerParams =
                    (RelativeLayout.LayoutParams) landingContainer.getLayoutParams();
            // Every layout except the bit-64 promo places the landing container above the tier
            // carousel container and clears the bottom alignment rule, since a value of 0 removes
            // that rule.
            landingContainerParams.addRule(RelativeLayout.ABOVE, R.id.landing_tier_carousel_container);
            landingContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // The first matching bit wins, in the order 0x20, 8, 0x10, 4; for example 0x0C has
            // bits 8 and 4 set and gets the bit-8 copy.
            if ((tsdVariation & 0x20) > 0) {
                landingIntroHeader.setText(R.string.pricing_carousel_landing_singles_day_header);
                landingIntroText.setText(R.string.pricing_carousel_landing_singles_day_text);
                landingImageLogo.setVisibility(View.VISIBLE);
                landingLogo.setVisibility(View.GONE);
                landingImageLogo.setRawResourceId(R.raw.singles_day_promo);
                tierCarouselTextPadding.setVisibility(View.GONE);
                callToActionButton.setText(R.string.pricing_carousel_landing_singles_day_cta);
                activeLogoView = landingImageLogo;
                useLandingLogoSwap = true;
            } else if ((tsdVariation & 8) > 0) {
                landingIntroHeader.setText(R.string.pricing_carousel_landing_before_fle_header);
                landingIntroText.setText(R.string.pricing_carousel_landing_before_fle_text);
                landingImageLogo.setVisibility(View.VISIBLE);
                landingLogo.setVisibility(View.GONE);
                activeLogoView = landingImageLogo;
                useLandingLogoSwap = true;
            } else if ((tsdVariation & 0x10) > 0) {
                landingIntroHeader.setText(R.string.pricing_carousel_landing_do_more_header);
                landingIntroText.setText(TiersNoPlusTest.disablePlusTier() ?
                        R.string.pricing_carousel_landing_do_more_text_no_plus : R.string.pricing_carousel_landing_do_more_text);
                tierCarouselText.setText(TiersNoPlusTest.disablePlusTier() ?
                        R.string.pricing_carousel_tap_below_no_plus : R.string.pricing_carousel_tap_below);
                landingImageLogo.setVisibility(View.VISIBLE);
                landingLogo.setVisibility(View.GONE);
                activeLogoView = landingImageLogo;
                useLandingLogoSwap = true;
            } else if ((tsdVariation & 4) > 0) {
                // Targeted copy, alternating between two designs on each launch
                boolean isSelected = PreferenceUtil.getBoolean("activate_tsd_rocket", false);
                PreferenceUtil.setBoolean("activate_tsd_rocket", !isSelected);

                landingLogo.setVisibility(View.GONE);
                activeLogoView = landingImageLogo;
                useLandingLogoSwap = true;

                if (isSelected) {
                    landingIntroHeader.setText(R.string.pricing_carousel_rocket_man_header);
                    landingIntroText.setText(R.string.pricing_carousel_rocket_man_text);

                    landingIntroText.setTextColor(getResources().getColor(R.color.black));

                    tierCarouselText.setVisibility(View.GONE);
                    // In the space design the text padding is hidden only when the floating CTA is
                    // used.
                    if(useFloatingCta) {
                        tierCarouselTextPadding.setVisibility(View.GONE);
                    }
                } else {
                    landingIntroHeader.setText(R.string.pricing_carousel_targeted_header);
                    landingIntroText.setVisibility(View.GONE);
                }

                landingIntroHeader.setTextColor(getResources().getColor(R.color.black));
                // When the tier text is hidden (space design) its padding goes too; otherwise the
                // text is turned black like the header.
                if (tierCarouselText.getVisibility() == View.GONE) {
                    landingIntroTextPadding.setVisibility(View.GONE);
                } else {
                    tierCarouselText.setTextColor(getResources().getColor(R.color.black));
                }

                Drawable drawable = getResources().getDrawable(R.drawable.ic_clear_mtrl_alpha);
                if (drawable != null) {
                    // Multiplying by opaque black turns the dismiss icon black to match the dark
                    // text on the targeted background.
                    drawable.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
                    dismissButton.setImageDrawable(drawable);
                }

                // Update the logo layout params
                landingLogoLayoutParams.width = getResources()
                        .getDimensionPixelSize(R.dimen.carousel_tier_svg_width);
                landingLogoLayoutParams.height = getResources()
                        .getDimensionPixelSize(R.dimen.carousel_tier_svg_height);

                if (isSelected) {
                    landingImageLogo.setRawResourceId(R.raw.tier_path_illo_space);
                } else {
                    landingImageLogo.setRawResourceId(R.raw.tier_path_illo_mountians);
                }

                landingImageLogo.setVisibility(View.VISIBLE);

                // The mountains design renames the CTA; tablets without a navigation bar drop the
                // padding view and use a 20 dp top margin instead.
                if (!isSelected) {
                    callToActionButton.setText(R.string.pricing_carousel_lets_go);
                    tierCarouselTextPadding.setVisibility(tabletWithoutNavBar ? View.GONE : View.VISIBLE);
                    ViewUtils.setTopMargin(tierCarouselText, tabletWithoutNavBar ? DisplayUtils.dpToPx(20) : 0);
                } else {
                    tierCarouselTextPadding.setVisibility(View.VISIBLE);
                    ViewUtils.setTopMargin(tierCarouselText, 0);
                }

                int targetedBackgroundColor = getResources().getColor(R.color.targeted_background_color);
                landingRootView.setBackgroundColor(targetedBackgroundColor);
                // Kept as a resource id here; the conversion after this chain turns it into a
                // color.
                statusBarColor = R.color.targeted_status_bar_color;

                landingTierCarousel.setColorTheme(true);
            } else {
                // Default variation
                landingIntroHeader.setText(R.string.pricing_carousel_landing_do_more_header);
                landingIntroText.setText(TiersNoPlusTest.disablePlusTier() ?
                        R.string.pricing_carousel_landing_do_more_text_no_plus : R.string.pricing_carousel_landing_do_more_text);
                tierCarouselText.setText(TiersNoPlusTest.disablePlusTier() ?
                        R.string.pricing_carousel_tap_below_no_plus : R.string.pricing_carousel_tap_below);
                landingImageLogo.setVisibility(View.VISIBLE);
                landingLogo.setVisibility(View.GONE);
                activeLogoView = landingImageLogo;
                useLandingLogoSwap = true;
            }
        }

        // From here on statusBarColor holds a color value, which applyBackgroundColors and
        // animateToTier use as the landing status bar color.
        statusBarColor = getResources().getColor(statusBarColor);

        // In selection mode the status bar is left for onResume, which paints the dark tier color.
        if (!inSelection) {
            MenuUtils.setStatusBarColor(this, statusBarColor);
        }
    }

    /**
     * Runs the same width-based icon and header sizing as onCreate against the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)selectionIcon.getLayoutParams();
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams)selectionTopHeader.getLayoutParams();

        if (DisplayUtils.getScreenWidthDp() <= MAX_CONTENT_WIDTH_DP) {
            layoutParams.height = 0;
            headerLayoutParams.height = (int)getResources()
                    .getDimension(R.dimen.tier_header_without_evernote_logo_height);
        } else {
            if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
                headerLayoutParams.height = (int)getResources()
                        .getDimension(R.dimen.tier_header_without_tracks);
            } else {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
                headerLayoutParams.height = (int)getResources()
                        .getDimension(R.dimen.tier_header_with_evernote_logo_height);
            }
        }

        selectionIcon.setLayoutParams(layoutParams);
        selectionTopHeader.setLayoutParams(headerLayoutParams);
    }

    /**
     * Reapplies level-dependent state on every resume: swipe limits, the start page, the selected
     * carousel level, premium-only visibility and colors.
     */
    @Override
    protected void onResume() {
        LOG.debug("onResume() " + hashCode(), null);
        super.onResume();

        AccountInfo info = getAccount().getInfo();
        // Defaults to BASIC so the field is never null; when account info is missing everything
        // below is skipped.
        currentServiceLevel = ServiceLevel.BASIC;

        if (info == null) {
            LOG.warning("refreshActivityForServiceLevel - accountInfo is null; aborting!", null);
        } else {
            // Pagers

            currentServiceLevel = info.getServiceLevel();

            if (TiersSingleViewTransitionTest.doTransitionAnimation()) {
                // Under the transition test all pages stay alive and user swiping is off; page
                // changes then come from onFling and the tier click listeners.
                pager.setOffscreenPageLimit(3);
                pager.setSwipeable(false);
            } else if ((!mIsTablet && currentServiceLevel != ServiceLevel.BASIC)
                    || (mIsTablet && currentServiceLevel == ServiceLevel.PREMIUM)) {
                // Phones above BASIC and tablets at PREMIUM are limited to the page range from
                // their own level's page to the premium page, so lower tiers cannot be reached by
                // swiping.
                pager.setContiguousRangeEnabled(true);
                pager.setSwipeableContiguousRange(currentServiceLevel.getValue() - 1, ServiceLevel.PREMIUM.getValue() - 1);
            } else {
                pager.setContiguousRangeEnabled(false);
            }

            if (DEBUG_LOGGING) {
                LOG.debug("refreshActivityForServiceLevel - mCurrentServiceLevel = " + currentServiceLevel.name()
                        + "; mUserServiceLevelWhenCreated = " + serviceLevelWhenCreated.name() + "; mCurrentPosition = "
                        + currentPosition + "; mHighlightedFeature = " + highlightedFeature + "; mStartIn = "
                        + startInGroup, null);
            }

            // Set the pagers position based on the current service level
            int position = 0;

            // With startInGroup at -1 this looks up value 0; it is only used in the branch that
            // also checks startInGroup.
            ServiceLevel requestedTier = ServiceLevel.findByValue(startInGroup + 1);

            // Priority order: a level change since creation, then the saved page, then a start
            // page whose tier includes the highlighted feature, then the feature's required level,
            // then a start page not below the user's level, then the user's own level.
            if (serviceLevelWhenCreated != currentServiceLevel) {
                if (DEBUG_LOGGING) {
                    LOG.debug("refreshActivityForServiceLevel - service level changed branch", null);
                }
                //If the service level changed from when this activity was created
                // then we want to use our current service level
                position = currentServiceLevel.getValue() - 1;
            } else if (currentPosition != -1) {
                if (DEBUG_LOGGING) {
                    LOG.debug("refreshActivityForServiceLevel - mCurrentPosition has a valid value branch", null);
                }
                //Otherwise if we have a valid current position use that
                position = currentPosition;

            } else if (highlightedFeature != null && startInGroup != -1 &&
                    FeatureList.isFeatureIncluded(requestedTier, highlightedFeature)) {
                if (DEBUG_LOGGING) {
                    LOG.debug("refreshActivityForServiceLevel - mHighlightedFeature is not null branch and " +
                            "requested tier contains the feature branch", null);
                }
                //Otherwise if a feature has been selected, and we have a start in, and the tier contains the
                // requested feature, then pull up the tier
                position = startInGroup;

            } else if (highlightedFeature != null) {
                if (DEBUG_LOGGING) {
                    LOG.debug("refreshActivityForServiceLevel - mHighlightedFeature is only not null branch", null);
                }
                //Otherwise if a feature has been selected, then pull up the tier
                position = FeatureList.getRequiredServiceLevel(currentServiceLevel, highlightedFeature).getValue() - 1;
            } else if (startInGroup != -1 && startInGroup + 1 >= currentServiceLevel.getValue()) {
                if (DEBUG_LOGGING) {
                    LOG.debug("refreshActivityForServiceLevel - mStartIn is valid branch", null);
                }
                // mStartIn is a valid value, use this to set the position
                position = startInGroup;

                // Only use the start position once
                startInGroup = -1;
            } else {
                if (DEBUG_LOGGING) {
                    LOG.debug("refreshActivityForServiceLevel - default branch", null);
                }
                //Otherwise use the current service level of the account
                position = currentServiceLevel.getValue() - 1;
            }

            pager.setCurrentItem(position);

            // Without the plus tier page 0 is basic and any other page is premium; with it, the
            // level is the page index plus one.
            if (TiersNoPlusTest.disablePlusTier()) {
                if (position != 0) {
                    selectionTierCarousel.setSelectedLevel(ServiceLevel.PREMIUM);
                } else {
                    selectionTierCarousel.setSelectedLevel(ServiceLevel.BASIC);
                }
            } else {
                selectionTierCarousel.setSelectedLevel(ServiceLevel.findByValue(position + 1));
            }

            // The runnable gets the chosen position and runs later on the main thread, after this
            // resume pass has finished.
            mainHandler.post(new SelectPositionRunnable(this, position));

            // Paywall
            if (currentServiceLevel == ServiceLevel.PREMIUM) {
                premiumText.setVisibility(View.VISIBLE);
                selectionTierCarousel.setVisibility(View.GONE);
                pagerIndicator.setVisibility(View.GONE);
            } else {
                premiumText.setVisibility(View.GONE);
                selectionTierCarousel.setVisibility(View.VISIBLE);
                pagerIndicator.setVisibility(View.VISIBLE);
            }

            // Set the active colors
            if (isSplitGroupNoTiers(splitTestGroup) || TiersVisualChangesTest.showUpsellsNoTracks()) {
                MenuUtils.setStatusBarColor(this, !inSelection ? statusBarColor : tierDarkColors[0]);
            } else {
                applyBackgroundColors(tierColors[pager.getCurrentItem()], tierDarkColors[pager.getCurrentItem()]);
            }

            // In selection mode the landing view is hidden; otherwise its tiers animate in over
            // 1500 ms and taps on the landing root are handled.
            if (inSelection) {
                landingRootView.setVisibility(View.GONE);
            } else {
                if (landingTierCarousel != null) {
                    landingTierCarousel.animateTiers(1500);
                }

                landingRootView.setOnClickListener(new LandingRootClickListener(this));
            }

            if (landingTierCarousel != null && inSelection) {
                landingTierCarousel.setSelectedLevel(currentServiceLevel);
            }
        }
    }

    /**
     * GnomeEngine is made inactive on pause and active again in onStart.
     */
    @Override
    public void onPause() {
        super.onPause();
        GnomeEngine.getInstance().setActive(false);
    }

    /**
     * Saves the four values onCreate reads back from the bundle; the service level is stored as
     * its int value.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_IN_SELECTION, inSelection);
        outState.putInt(EXTRA_TSD_VARIATION, tsdVariation);
        outState.putInt(SI_CURRENT_POSITION, currentPosition);
        outState.putInt(SI_SERVICE_LEVEL_WHEN_CREATED, serviceLevelWhenCreated.getValue());
    }

    /**
     * Subscribes on the io scheduler with no consumer, which keeps the billing price stream
     * running while the screen is visible; onStop disposes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        GnomeEngine.getInstance().setActive(true);
        if (billingFragment != null) {
            priceSubscription = billingFragment.observePriceEvents()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * A purchase started during this visible period earns one pin lock grace period; launches from
     * the choice screen start a sync on every stop.
     */
    @Override
    public void onStop() {
        LOG.debug("onStop() " + hashCode(), null);

        super.onStop();

        if (purchaseStarted) {
            PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.TSD_PURCHASE);
            purchaseStarted = false;
        }
        if (priceSubscription != null) {
            priceSubscription.dispose();
            priceSubscription = null;
        }

        if (launchedFromChoiceScreen) {
            LOG.debug("onStop - mLaunchedFromChoiceScreen is true so starting a sync", null);
            SyncService.startSync("TierCarouselActivity/onStop");
        }
    }

    @Override
    public String getGAName() {
        return "TierCarouselActivity";
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    /**
     * The flag is set before the purchase starts, so the onStop caused by leaving for the billing
     * flow grants the grace period.
     */
    @Override
    public void onPurchaseRequested(String internalSku) {
        LOG.debug("onPurchase - called with internal internalSku = " + internalSku, null);

        if (billingFragment == null) {
            LOG.warning("onPurchase - mBillingFragment is null; aborting!", null);

            return;
        }
        purchaseStarted = true;
        billingFragment.purchaseItem(internalSku, this);
    }

    /**
     * Dialog ids are handled by the billing fragment, which is present whenever onCreate ran to
     * the end.
     */
    @Override
    public Dialog buildDialog(int id) {
        return billingFragment.buildDialog(id);
    }

    ///////// Activity Lifecycle Methods /////////

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every touch goes to the gesture detector before the views; when it reports the event
        // handled, such as a recognized fling under the transition test, the views do not get that
        // event.
        boolean handled = gestureDetector.onTouchEvent(e);
        return handled || super.dispatchTouchEvent(e);
    }

    @Override
    public void finish() {
        if ((tsdVariation & 0x100) > 0) {
            LOG.debug("Setting TSD as COMPLETED", null);
            MessageManager.getInstance().updateCardState(CardType.TIER_SELECTION_DIALOG, CardState.COMPLETE);
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results on so the billing flow started by purchaseItem can complete in the
        // billing fragment.
        if (billingFragment != null) {
            billingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // An open single-tier fragment is closed first and the back press ends there.
        if (dismissSingleTierFragment()) {
            return;
        }

        // On the landing view without the dismiss bit, back is swallowed and the tiers replay
        // their animation at once.
        if (!inSelection && (tsdVariation & 2) == 0) {
            if (DEBUG_LOGGING) {
                LOG.debug("Ignoring back press", null);
            }

            if (landingTierCarousel != null) {
                landingTierCarousel.animateTiers(0);
            }
        } else {
            // Otherwise the normal back handling runs, the card is completed for bit 0x100, a
            // landing dismissal is tracked, and a deep-link launch opens the main screen.
            super.onBackPressed();

            if ((tsdVariation & 0x100) > 0) {
                LOG.debug("Setting TSD as COMPLETED", null);
                MessageManager.getInstance().updateCardState(CardType.TIER_SELECTION_DIALOG, CardState.COMPLETE);
            }

            if (!inSelection) {
                trackTsdEvent("dismissed_tsd");
            }

            launchMainActivityIfNeeded();
        }
    }

    /**
     * Duplicates are not checked and there is no removal, so each registered listener is called on
     * every qualifying page change for the life of the activity.
     */
    public void addTransitionListener(TierTransitionListener transitionListener) {
        if (transitionListeners == null) {
            transitionListeners = new ArrayList<>();
        }

        transitionListeners.add(transitionListener);
    }

    /**
     * Returns true when a single-tier fragment was found and removed, and resets the status bar to
     * the first dark tier color; returns false and changes nothing otherwise.
     */
    protected boolean dismissSingleTierFragment() {
        Fragment tierPurchasingFragment = getSupportFragmentManager()
                .findFragmentByTag(TC_SINGLE_TIER_FROM_COMBINED_TAG);

        if (tierPurchasingFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(tierPurchasingFragment)
                    .commitAllowingStateLoss();

            MenuUtils.setStatusBarColor(this, tierDarkColors[0]);

            return true;
        }

        return false;
    }

    public boolean isSplitGroupActive() {
        return isSplitGroupNoTiers(splitTestGroup);
    }

    /**
     * Only launches carrying the deep-link extra open FocusActivity; reorder-to-front brings an
     * existing instance forward instead of stacking a new one.
     */
    protected void launchMainActivityIfNeeded() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("EXTRA_LAUNCHED_FROM_DEEP_LINK", false)) {
            LOG.debug("launchMainActivityIfNeeded - EXTRA_LAUNCHED_FROM_DEEP_LINK is true; launching Main activity", null);

            Intent launchIntent = new Intent(TierCarouselActivity.this, FocusActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(launchIntent);
        }
    }

    ////////////////// Touch Handling //////////////////

    // Used to implement swiping of the tier pages
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //passing the event to the gesture detector
        gestureDetector.onTouchEvent(event);

        // Touches no view consumed reach here and are passed to the detector, while the result
        // still comes from the base class.
        return super.onTouchEvent(event);
    }

    /**
     * Returning false from onDown does not stop the detector; it still tracks the gesture and
     * reports flings.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Swipe handling works only under the transition test, where pager swiping is turned off in
     * onResume.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!TiersSingleViewTransitionTest.doTransitionAnimation()) {
            return false;
        }

        // Y is positive when the finger moved up and X positive when it moved right. For example,
        // from x=400 to x=100 gives X = -300, which passes both 150 thresholds when the speed is
        // high enough and moves one page forward.
        float Y = e1.getY() - e2.getY();
        float X = e2.getX() - e1.getX();
        if (Math.abs(X) > Math.abs(Y)) {
            // This is a horizontal swipe
            if(Math.abs(X) > 150 && Math.abs(velocityX) > 150) {
                // X is the magnitude of horizontal movement
                if (X > 0) {
                    // Swipe toward the right goes back to the previous tier
                    if (currentPosition > ServiceLevel.BASIC.getValue() - 1) {
                        pager.setCurrentItem(currentPosition - 1);
                    }
                } else {
                    if (currentPosition < ServiceLevel.PREMIUM.getValue() - 1) {
                        pager.setCurrentItem(currentPosition + 1);
                    }
                }

                // A qualifying horizontal fling is reported handled even at the first or last
                // page, where the page does not change.
                return true;
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Scrolls are not consumed, so they keep reaching the views.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    ////////////////// UI Resolution //////////////////

    /**
     * Tints the header and the status bar between the tier colors while the pages scroll.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Skips an offset of exactly 1, which would lead to the page past position during
        // blending.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset == 1) {
                return;
            }

            // The no-tracks test paints a fixed white background instead of the tier colors.
            if (TiersVisualChangesTest.showUpsellsNoTracks()) {
                applyBackgroundColors(getResources().getColor(R.color.yxcommon_day_ffffff),getResources().getColor(R.color.yxcommon_day_ffffff));
            } else {
                int adjustedColor;
                int adjustedDarkColor;

                try {
                    // Update the header and status bar to tint accordingly
                    if (positionOffset == 0) {
                        // An offset of 0 means the pager rests on position, so that page's colors
                        // are used unblended.
                        adjustedColor = tierColors[position];
                        adjustedDarkColor = tierDarkColors[position];
                    } else if (currentPosition == position) {
                        if (position + 1 < tierColors.length) {
                            adjustedColor = ColorUtils.blendColors(tierColors[position],tierColors[position + 1], positionOffset);
                            adjustedDarkColor = ColorUtils.blendColors(tierDarkColors[position], tierDarkColors[position + 1], positionOffset);
                        } else {
                            adjustedColor = tierColors[position];
                            adjustedDarkColor = tierDarkColors[position];
                        }
                    } else {
                        // Otherwise the pager is moving back toward position, with the arguments
                        // swapped and the ratio reversed: an offset of 0.8 gives a ratio of 0.2.
                        adjustedColor = ColorUtils.blendColors(tierColors[position + 1], tierColors[position], 1 - positionOffset);
                        adjustedDarkColor = ColorUtils.blendColors(tierDarkColors[position + 1], tierDarkColors[position], 1 - positionOffset);
                    }
                } catch (Exception e) {
                    LOG.error("onPageScrolled - exception thrown mCurrentPosition = " + currentPosition + "; positon = "
                            + position + "; positionOffset = " + positionOffset + "; positionOffsetPixels = "
                            + positionOffsetPixels, null);
                    LOG.error("onPageScrolled - exception thrown: ", e);

                    ErrorReporter.report(e);

                    return;
                }

                if (!isSplitGroupNoTiers(splitTestGroup)) {
                    applyBackgroundColors(adjustedColor, adjustedDarkColor);
                }
            }

            // On tablets the scroll is also passed to pagerContainer when it has been set.
            if (mIsTablet) {
                if (pagerContainer != null) {
                    pagerContainer.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        // Syncs the selection carousel and the new page's fragment, notifies transition listeners,
        // and only then records the page, so the checks above compare against the previous page.
        @Override
        public void onPageSelected(int position) {
            if (TiersNoPlusTest.disablePlusTier()) {
                if (position != 0) {
                    selectionTierCarousel.setSelectedLevel(ServiceLevel.PREMIUM);
                } else {
                    selectionTierCarousel.setSelectedLevel(ServiceLevel.BASIC);
                }
            } else {
                // Indexes ServiceLevel by declaration order rather than by value; the no-plus case
                // above maps pages without that lookup.
                selectionTierCarousel.setSelectedLevel(ServiceLevel.values()[position]);
            }

            // The adapter may not hold a fragment for this page yet, in which case nothing is told
            // it became visible.
            TierPurchasingFragment tierPurchasingFragment = (TierPurchasingFragment)
                    sampleAdapter.getFragment(position);
            if (tierPurchasingFragment != null) {
                tierPurchasingFragment.onBecameVisible();
            }

            if (mIsTablet) {
                if (pagerContainer != null) {
                    pagerContainer.onPageSelected(position);
                }
            }

            // Listeners hear only forward moves under both tests. For example, currentPosition 0
            // to page 2 gives 2, so fromStart is true; the first selection from -1 to page 1 also
            // gives 2.
            if (TiersSingleViewTransitionTest.doTransitionAnimation()
                    && (TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks())
                    && transitionListeners != null
                    && position - currentPosition >= 1) {
                for (TierTransitionListener transitionListener : transitionListeners) {
                    transitionListener.onTransitionChanged((position - currentPosition) >= 2);
                }
            }

            currentPosition = position;
        }

        // Scroll states are forwarded only on tablets with a pagerContainer.
        @Override
        public void onPageScrollStateChanged(int state) {
            if (mIsTablet) {
                if (pagerContainer != null) {
                    pagerContainer.onPageScrollStateChanged(state);
                }
            }
        }
    };

    /**
     * Paints the selection root and header; the status bar keeps the landing color until
     * inSelection is true and then uses the given dark color.
     */
    protected void applyBackgroundColors(int backgroundColor, int darkColor) {
        selectionRootView.setBackgroundColor(backgroundColor);
        selectionTopHeader.setBackgroundColor(backgroundColor);
        MenuUtils.setStatusBarColor(this, !inSelection ? statusBarColor : darkColor);
    }

    /**
     * Builds one purchasing fragment per tier page; its page count must match the color arrays,
     * because the color code indexes them by page.
     */
    public class SampleAdapter extends EvernoteFragmentStatePagerAdapter {
        // These tier titles are shown at the top of the carousel pages
        int tierTitles[] = {
                R.string.pricing_basic,
                R.string.pricing_plus,
                R.string.pricing_premium
        };

        public SampleAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps the page to a level: without plus, page 0 is basic and any other page premium; with
         * plus, pages 0, 1 and 2 are basic, plus and premium.
         */
        @Override
        public Fragment getItem(int position) {
            ServiceLevel serviceLevel;

            if (TiersNoPlusTest.disablePlusTier()) {
                switch (position) {
                case 0:
                    serviceLevel = ServiceLevel.BASIC;
                    break;
                default:
                    serviceLevel = ServiceLevel.PREMIUM;
                    break;
                }
            } else {
                switch (position) {
                case 0:
                    serviceLevel = ServiceLevel.BASIC;
                    break;
                case 1:
                    serviceLevel = ServiceLevel.PLUS;
                    break;
                default:
                    serviceLevel = ServiceLevel.PREMIUM;
                    break;
                }
            }

            // 14 is the active carousel split test group
            if (splitTestGroup == 14) {
                boolean startInSelection = getIntent() != null
                        ? getIntent().getBooleanExtra(EXTRA_IN_SELECTION, true) : true;

                return TierPurchasingFragment.newTsdInstance(getAccount(), serviceLevel, highlightedFeature,
                        commerceOfferCode, !startInSelection);
            } else {
                // Any other group is logged and falls through to the plain fragment.
                LOG.error("SampleAdapter/getItem - called for unneeded split test group = " + splitTestGroup
                        + "; this should NOT happen!", null);
            }

            return TierPurchasingFragment.newInstance(getAccount(), serviceLevel, highlightedFeature,
                    commerceOfferCode);
        }

        /**
         * The no-tiers group has no pages; otherwise two or three, equal to the length of
         * tierColors.
         */
        @Override
        public int getCount() {
            if (isSplitGroupNoTiers(splitTestGroup)) {
                return 0;
            }

            return TiersNoPlusTest.disablePlusTier() ? 2 : 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is looked up in tierTitles by page index.
            return getString(tierTitles[position]);
        }
    }

    // Called by landing view. Sets everything up for transition and animation into pricing tier comparison views
    public void animateToTier(final ServiceLevel selectedServiceLevel) {
        // The no-tracks test jumps to the page without smooth scrolling and hides the landing view
        // at once.
        if (TiersVisualChangesTest.showUpsellsNoTracks()) {
            pager.setCurrentItem(selectedServiceLevel.getValue()-1, false);
            resetLandingView();
            return;
        }

        // Buttons are disabled and inSelection set before the animation, so repeated taps cannot
        // start it again and color updates already use the selection colors.
        dismissButton.setEnabled(false);
        landingTierCarousel.setEnabled(false);
        inSelection = true;

        // Start sizes are captured before the animation, because the update listener overwrites
        // the same layout params on every frame.
        final int rootStartHeight = landingRootView.getHeight();

        final int iconHeight = selectionIcon.getHeight();

        final int logoHeight = activeLogoView.getHeight();

        final int iconWidth = selectionIcon.getWidth();
        final int logoWidth = activeLogoView.getWidth();

        // Start header translation y
        final int headerTranslationY = (int) selectionTopHeader.getTranslationY();
        final int containerHeight = landingContainer.getHeight();
        // Height of the landing root view at the end of the animation
        final int rootEndHeight2 = headerTranslationY + selectionTopHeader.getHeight();

        RelativeLayout.LayoutParams carouselContainerParams =
                (RelativeLayout.LayoutParams)((ViewGroup) landingTierCarousel.getParent()).getLayoutParams();
        LinearLayout.LayoutParams tierCarouselParams =
                (LinearLayout.LayoutParams)selectionTierCarousel.getLayoutParams();

        final int initialTopMargin = tierCarouselParams.topMargin;
        final int initialBottomMargin = carouselContainerParams.bottomMargin;

        // Header height without its top padding and the icon; subtracting the carousel's height
        // gives the bottom margin the carousel ends with.
        final int headerTotalHeight = selectionTopHeader.getHeight() -
                selectionTopHeader.getPaddingTop() - iconHeight;
        final int toBottomMargin = headerTotalHeight - landingTierCarousel.getHeight();

        // The landing root's background must be a ColorDrawable, or this cast throws before the
        // animation starts.
        final int startRootColor = ((ColorDrawable) landingRootView.getBackground()).getColor();
        // The page color is read before onAnimationStart moves the pager, so it comes from the
        // page shown before the transition.
        final int startColor = tierColors[pager.getCurrentItem()];
        final int startDarkColor = statusBarColor;
        final int endDarkColor = isSplitGroupNoTiers(splitTestGroup) ?
                tierDarkColors[0] : tierDarkColors[pager.getCurrentItem()];

        // Runs from 1 down to 0, so each value below, (start - end) * animValue + end, goes from
        // start to end. For example, root heights 1000 and 200 give 600 at 0.5.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);

        // Adjust alpha from 1 to 0 for all the elements
        final ArrayList<View> fadingViews = new ArrayList<View>();

        Collections.addAll(fadingViews,
            landingIntroHeader,
            landingIntroText,
            tierCarouselText,
            dismissButton,
            callToActionButton,
            floatingCtaButton);

        if (mIsTablet) {
            fadingViews.add(landingTierCarousel.titleTextView);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animValue = (Float) valueAnimator.getAnimatedValue();

                //Update the rootView height animation
                ViewGroup.LayoutParams rootParams = landingRootView.getLayoutParams();
                rootParams.height = (int) ((rootStartHeight - rootEndHeight2) * animValue + rootEndHeight2);

                ViewGroup.LayoutParams containerParams = landingContainer.getLayoutParams();
                containerParams.height = (int) ((containerHeight - iconHeight) * animValue + iconHeight);

                ViewGroup.LayoutParams logoParams = activeLogoView.getLayoutParams();
                logoParams.height = (int) ((logoHeight - iconHeight) * animValue + iconHeight);

                ViewGroup.LayoutParams logoParams2 = activeLogoView.getLayoutParams();
                logoParams2.width = (int) ((logoWidth - iconWidth) * animValue + iconWidth);

                // Scale factor lags the animation by 25% and stays at 0 for the last quarter
                float scaleFactor = (animValue - 0.25f) / 0.75f;
                if (scaleFactor < 0) {
                    scaleFactor = 0;
                }

                RelativeLayout.LayoutParams landingContainerParams =
                        (RelativeLayout.LayoutParams)landingContainer.getLayoutParams();
                // The container's top margin grows from 0 to the header translation, while the
                // tier carousel slides down by up to the selection carousel's top margin.
                landingContainerParams.topMargin = (int) (headerTranslationY * (1 - scaleFactor));
                landingTierCarousel.setTranslationY(initialTopMargin * (1 - scaleFactor));

                RelativeLayout.LayoutParams layoutParams = carouselContainerParams;
                layoutParams.bottomMargin = (int) ((initialBottomMargin - toBottomMargin) * animValue + toBottomMargin);

                // Background and status bar blend between the landing colors and the selected
                // tier's colors as animValue falls.
                landingRootView.setBackgroundColor(ColorUtils.blendColors(startColor, startRootColor, animValue));

                MenuUtils.setStatusBarColor(TierCarouselActivity.this,
                        ColorUtils.blendColors(endDarkColor, startDarkColor, animValue));

                // The params above were changed in place, so a new layout pass is needed for the
                // sizes to apply.
                landingRootView.requestLayout();

                for (View v : fadingViews) {
                    v.setAlpha(animValue);
                }

                // The landing logo fades out on the lagging scale factor while the appearing logo
                // fades in on the full value.
                if (!isSplitGroupNoTiers(splitTestGroup) && useLandingLogoSwap) {
                    activeLogoView.setAlpha(scaleFactor);
                    landingAppearingLogo.setAlpha(1 - animValue);
                }

                if (!isSplitGroupNoTiers(splitTestGroup) && useFloatingCta) {
                    landingTierCarousel.setAlpha(1 - animValue);
                }

                // The back toolbar fades in as the landing elements fade out.
                backButtonToolbar.setAlpha(1 - animValue);
            }
        });

        valueAnimator.setDuration(400);

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator anim) {

            }

            // The landing view is hidden and the touch interceptor cleared only here, at the end
            // of the animation.
            @Override
            public void onAnimationEnd(Animator anim) {
                // Set the visibility state of the landing root view when the animation is completed
                resetLandingView();
            }

            @Override
            public void onAnimationRepeat(Animator anim) {

            }

            @Override
            public void onAnimationStart(Animator anim) {
                // The pager moves to the requested tier's page (value minus one) while the landing
                // view still covers it.
                pager.setCurrentItem(selectedServiceLevel.getValue()-1);

                // Add a temporary intercept to the interceptableRoot to prevent clickthrough
                interceptableRoot.setTouchInterceptor(new TouchInterceptListener() {
                    @Override
                    public boolean onTouchIntercept(MotionEvent ev) {
                        // Intercept ALL touch events while listener is active
                        return true;
                    }
                });

                // The appearing logo and the tier carousel are made visible at zero alpha, so the
                // update listener can fade them in.
                if (!isSplitGroupNoTiers(splitTestGroup) && useLandingLogoSwap) {
                    landingAppearingLogo.setAlpha(0);
                    landingAppearingLogo.setVisibility(View.VISIBLE);
                }

                if (!isSplitGroupNoTiers(splitTestGroup) && useFloatingCta) {
                    landingTierCarousel.setAlpha(0);
                    landingTierCarousel.setVisibility(View.VISIBLE);
                }
            }
        });

        valueAnimator.start();
    }

    // Hides the landing view once the transition into the tier views is done
    private void resetLandingView() {
        // Hides the landing view and reapplies its current background color as a plain color.
        landingRootView.setVisibility(View.GONE);

        int endColor = ((ColorDrawable) landingRootView.getBackground()).getColor();
        landingRootView.setBackgroundColor(endColor);

        // Make sure back icon color is updated
        updateBackIcon();

        // Clear any interceptors once done with animation
        interceptableRoot.setTouchInterceptor((TouchInterceptListener) null);
    }

    /**
     * Tints the back arrow with the semi-transparent black color and sets it on the toolbar.
     */
    protected void updateBackIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back_green);
        ColorUtils.tintDrawable(drawable, getResources().getColor(R.color.black_54_alpha), false);
        backButtonToolbar.setNavigationIcon(drawable);
    }

    /**
     * Adds a purchasing fragment for one level over the selection root, under the tag that
     * dismissSingleTierFragment looks for.
     */
    public void addSingleTierFragment(ServiceLevel serviceLevel) {
        // Add the single tier fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.selection_root_view,
                TierPurchasingFragment.newHeadlessInstance(getAccount(), serviceLevel, highlightedFeature,
                        commerceOfferCode), TC_SINGLE_TIER_FROM_COMBINED_TAG);

        transaction.commitAllowingStateLoss();

        // Always update the status bar color to match the pager selection
        int currentPage = pager.getCurrentItem();
        // The range check keeps the status bar unchanged when the pager's item is outside the
        // color array.
        if (currentPage < tierDarkColors.length && currentPage >= 0) {
            MenuUtils.setStatusBarColor(this, tierDarkColors[currentPage]);
        }
    }

    /**
     * Delegates to the billing fragment, which is only present when onCreate ran to the end.
     */
    public io.reactivex.Observable<Map<String, Price>> observePriceEvents() {
        return billingFragment.observePriceEvents();
    }

    ///////// Helpers /////////

    // 11 is the split test group without tiers
    public static boolean isSplitGroupNoTiers(int splitTestGroup) {
        return splitTestGroup == 11;
    }

    // Always resolves to the active carousel split test group (14)
    public static int determineSplitTestGroup(AccountInfo account, String offerCode,
            @Nullable String highlightedFeature) {
        // The arguments only appear in the log; the result is 14 whatever is passed.
        LOG.debug("determineSplitTestGroup - offerCode = " + offerCode, null);

        BillingUtil.isAmazon();
        LOG.debug("determineSplitTestGroup - isAmazon() is true; defaulting to organic expanded", null);
        return 14;
    }

    public static void addHighlightedFeatureToIntent(Intent intent, String highlightedFeature) {
        // A null intent or an empty feature leaves the intent untouched and only logs a warning.
        if (intent == null || TextUtils.isEmpty(highlightedFeature)) {
            LOG.warning("addHighlightedFeatureToIntent - at least one param is bad; aborting!", null);

            return;
        }

        intent.putExtra(EXTRA_HIGHLIGHTED_FEATURE, highlightedFeature);
    }

    public static void putFromChoiceScreenExtra(Intent intent) {
        // The extra makes onStop start a sync each time this screen stops.
        intent.putExtra(EXTRA_FROM_CHOICE_SCREEN, true);
    }

    /** Where the user came from, for the purchase tracking. */
    public static void putSource(Intent intent, String source) {
        intent.putExtra("EXTRA_SOURCE", source);
    }

    /** Why the user is asked to upgrade (such as QUOTA_LEVEL or DEVICE_COUNT), for the purchase tracking; a null intent is left alone. */
    public static void putUpgradeReason(Intent intent, String reason) {
        if (intent != null) {
            intent.putExtra("EXTRA_UPGRADE_REASON", reason);
        }
    }

    public static Intent createTierIntent(Account account, Context context, boolean inSelection,
            @Nullable ServiceLevel startIn, String commerceOfferCode) {
        // The returned intent comes from PurchaseIntentFactory.create with the offer code alone;
        // the other arguments do not change it.
        if (account.getInfo().isEligibleForOffer()) {
        }

        return PurchaseIntentFactory.create(commerceOfferCode);
    }

    public static Intent createTierIntentWithOffer(Account account, Context context, boolean inSelection,
            @Nullable ServiceLevel startIn, String commerceOfferCode) {
        // As with createTierIntent, only the offer code reaches PurchaseIntentFactory.create.
        if (account.getInfo().isEligibleForOffer()) {
        }

        return PurchaseIntentFactory.create(commerceOfferCode);
    }

    public static TierVariation resolveTsdVariation(AccountInfo account, TierVariation tsdVariation,
            String commerceOfferCode) {
        // A null variation resolves to the fullscreen single-button dismissible variation.
        if (tsdVariation == null) {
            LOG.warning("resolveTsdVariation - variation is null; returning FULLSCREEN1BUTTON_DISMISS", null);

            return TierVariation.FULLSCREEN1BUTTON_DISMISS;
        }

        // With determineSplitTestGroup returning 14, the no-tiers checks below are false, so
        // ordinals 5, 6 and 7 come back unchanged.
        int splitTestGroup = determineSplitTestGroup(account, commerceOfferCode, null);

        // Variations are matched by their declaration order
        switch (tsdVariation.ordinal()) {
            case 1:
                return TierVariation.FULLSCREEN1BUTTON_DISMISS;

            case 2:
            case 16:
            case 17:
                return tsdVariation;

            case 5:
            case 6:
                if (isSplitGroupNoTiers(splitTestGroup)) {
                    return TierVariation.FULLSCREEN1BUTTON_DISMISS;
                }

                return tsdVariation;

            case 7:
                if (isSplitGroupNoTiers(splitTestGroup)) {
                    return TierVariation.FULLSCREEN1BUTTON_NODISMISS;
                }

                return tsdVariation;

            default:
                LOG.debug("Given " + tsdVariation.name() + " which is unsupported. Will resolve as: ", null);

                return TierVariation.FULLSCREEN1BUTTON_DISMISS;
        }
    }

    /**
     * Sends the account's user id as text, the action, the offer code with its suffix and a value
     * of 0.
     */
    protected void trackTsdEvent(final String action) {
        EventTracker.trackEvent(String.valueOf(getAccount().getInfo().getUserId()), action, commerceOfferCode, 0L);
    }

    /**
     * Adds no behavior of its own; it runs all of this screen's code under a separate activity
     * class.
     */
    public static class TierCarouselOpaqueActivity extends TierCarouselActivity {}

    ///////// Split Test Group Methods /////////
    private void appendSplitTestGroupToOfferCode() {
        // A null or empty offer code is left as it is.
        if (TextUtils.isEmpty(commerceOfferCode)) {
            LOG.warning("appendSplitTestGroupToOfferCode - mCommerceCode is empty; aborting!", null);

            return;
        }

        // Append the tier variation to the intent (if any)
        String suffix = null;

        // Bit 0x100 or group 11 or 14 chooses a suffix; any other group leaves it null and the
        // code unchanged.
        if ((tsdVariation & 0x100) > 0) {
            suffix = "";
        } else {
            switch (splitTestGroup) {
                case 11:
                    suffix = "";
                    break;
                case 14:
                    suffix = "";
                    break;
                default:
                    break;
            }
        }

        if (suffix != null) {
            // Only a non-null suffix is joined to the code, after an underscore.
            commerceOfferCode += "_" + suffix;
        }

        LOG.debug("appendSplitTestGroupToOfferCode - ending with mCommerceOfferCode = " + commerceOfferCode, null);
    }
}
