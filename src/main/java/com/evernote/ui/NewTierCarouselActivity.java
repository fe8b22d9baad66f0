/*
 * Runs a pricing-tier screen made of a landing panel layered over a tier selection area whose
 * pager holds one TierPurchasingFragment per tier. onCreate reads bit flags (tsdVariation) and
 * commerce codes from the intent or saved state, wires the views, and picks the landing text,
 * artwork and call-to-action layout. onResume then chooses the pager slot from the account's
 * service level, a saved position, a highlighted feature or a start slot. Tapping a landing tier
 * or call-to-action runs animateToTier, which collapses the landing into the selection header and
 * switches the pager, while pageChangeListener keeps the selection tier view, header and status
 * bar colors in step, blending tier colors during a drag. Purchases go through a billing fragment,
 * and onStart posts a one-time request for payment display data.
 */
package com.evernote.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.RangedViewPager;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.adapter.EvernoteFragmentStatePagerAdapter;
import com.evernote.billing.BillingFragmentInterface;
import com.evernote.billing.BillingUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncService;
import com.evernote.client.gtm.tests.TiersNoPlusTest;
import com.evernote.client.gtm.tests.TiersPriceCtaTest;
import com.evernote.client.gtm.tests.TiersSingleViewTransitionTest;
import com.evernote.client.gtm.tests.TiersVisualChangesTest;
import com.evernote.client.tracker.EventTracker;
import com.evernote.service.tier.TsdTiming;
import com.evernote.service.tier.TsdType;
import com.evernote.service.tier.TierVariation;
import billing2.ServiceLevel;
import com.evernote.engine.gnome.GnomeEngine;
import com.evernote.features.FeatureList;
import com.evernote.messages.Card;
import com.evernote.messages.MessageManager;
import com.evernote.payment.PaymentRequestBody;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.new_tier.PaymentInfoModel;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.pinlock.PinLockHelper;
import com.evernote.ui.tiers.TierListenerHub;
import com.evernote.ui.tiers.TierPurchasingFragment;
import com.evernote.ui.widget.NewPricingTierView;
import com.evernote.ui.widget.PagerContainer;
import com.evernote.ui.widget.SvgImageView;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ColorUtils;
import com.evernote.util.ErrorReporter;
import com.evernote.util.MenuUtils;
import com.evernote.util.ViewUtils;
import com.evernote.util.network.UserAgent;
import com.google.gson.Gson;
import com.obnevio.task.PurchaseIntentFactory;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

import lib.core.http.HttpManager;
import lib.core.http.request.PostRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * Shows the pricing tiers in a carousel view pager.
 */

public class NewTierCarouselActivity extends BetterFragmentActivity implements
    TierPurchasingFragment.PurchaseListener,
    GestureDetector.OnGestureListener {

  /**
   * Holds a pixel width converted once from 540 dp when the class loads. onCreate and
   * onConfigurationChanged compare the screen width against it, and at or below it the selection
   * logo height is set to 0 and the shorter header height is used.
   */
  public static final int SMALL_WIDTH_DP = DisplayUtils.dpToPx(540);

  /**
   * True exactly when the app's prerelease check returns false; it gates the verbose debug logs in
   * onCreate, onBackPressed and onResume.
   */
  private static final boolean DEBUG_LOGGING = !Evernote.isPrerelease();
  protected static final Logger2 LOG = Logger2.create(NewTierCarouselActivity.class);

  static {
    Evernote.getAppContext().getResources().getDimension(R.dimen.carousel_tablet_page_max_elevation);
  }

  /**
   * Set when a purchase is handed to the billing fragment; the next onStop grants a pin-lock bonus
   * grace period and clears it again.
   */
  private boolean purchaseInProgress = false;
  /**
   * Used by onResume to post a call to onPageSelected after the pager's current item has been set.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  protected InterceptableRelativeLayout touchRootLayout;
  protected RangedViewPager viewPager;
  private PagerSlidingTabStrip pagerIndicator;
  protected SampleAdapter sampleAdapter;
  protected NewPricingTierView landingTierView;
  protected TextView callToActionButton;
  protected View landingRootView;
  protected TextView landingLogo;
  protected TextView landingAppearingLogo;
  protected SvgImageView landingImageLogo;
  protected TextView landingIntroHeader;
  protected TextView landingIntroText;
  protected TextView tierCarouselText;
  protected View landingIntroTextPadding;
  protected View tierCarouselTextPadding;
  protected View floatingCtaButton;
  protected View floatingCtaButtonPadding;
  protected ImageView tsdDismissButton;
  protected View landingLlContainer;
  private TextView evernotePremiumText;
  protected View selectionRootView;
  protected Toolbar tsdBackButtonToolbar;
  protected View selectionTopHeader;
  private TextView selectionIcon;
  protected NewPricingTierView selectionTierView;
  protected PagerContainer pagerContainer;

  /**
   * Set by the landing branches in onCreate that swap the text logo for the image logo;
   * animateToTier then crossfades landingActiveImage and landingAppearingLogo.
   */
  protected boolean showingPromo = false;
  /**
   * Computed once in onCreate from the tsdVariation bits and the split group; when true the
   * landing tier view stays hidden and fades in during animateToTier.
   */
  protected boolean floatingCtaVisible = false;
  /**
   * True once the landing panel is gone or was skipped; it changes which status bar color is used
   * and whether the back press is honored, and it is saved across recreation.
   */
  protected boolean inSelection = false;
  /**
   * Zero-based pager slot last seen by onPageSelected, or -1 when none has been selected yet.
   * onResume treats -1 as no saved position, and onPageScrolled compares it with the scrolled
   * position to tell the drag direction.
   */
  protected int currentPosition = -1;

  /**
   * Indexed by pager slot, with two entries when the plus tier is disabled and four otherwise,
   * matching SampleAdapter.getCount. The entries start as color resource ids and onCreate
   * overwrites each one in place with its resolved color, so only code running after that loop may
   * treat them as colors. Because the array is a per-instance field, this resolution happens
   * exactly once for each activity.
   */
  protected final @ColorRes int[] tierColors = TiersNoPlusTest.disablePlusTier() ?
      new int[]{
          R.color.basic_tier_gray,
          R.color.premium_tier_green,} :
      new int[]{
          R.color.basic_tier_gray,
          R.color.plus_tier_blue,
          R.color.premium_tier_green,
          R.color.pro_tier_ship_gray, };

  /**
   * Darker shades used for the status bar, in the same order and length as tierColors and resolved
   * in place by the same loop in onCreate.
   */
  protected final @ColorRes int[] tierColorsDarker = TiersNoPlusTest.disablePlusTier() ?
      new int[]{
          R.color.basic_tier_gray_darker,
          R.color.premium_tier_green_darker,} :
      new int[]{
          R.color.basic_tier_gray_darker,
          R.color.plus_tier_blue_darker,
          R.color.premium_tier_green_darker,
          R.color.pro_tier_ship_gray_darker, };

  /**
   * Holds a color resource id until the end of onCreate, where it is replaced by the resolved
   * color. The targeted landing branch swaps in another resource id before that happens.
   */
  private @ColorRes
  int statusBarColor = R.color.premium_tier_green_darker;

  /**
   * Assigned by determineSplitTestGroup during onCreate, before the adapter, the click listeners
   * or floatingCtaVisible read it. Group 11 replaces the pager with a single combined fragment,
   * and group 14 makes SampleAdapter build fragments through newTsdInstance.
   */
  protected int splitTestGroup;

  /**
   * Bit flags read from the intent (default 2) or from saved state. The code tests 1 (hide the
   * floating call-to-action), 2 (show the dismiss button and honor back on the landing), 4, 8,
   * 0x10, 0x20 and 0x40 (landing layouts), 0x100 (mark the tier selection card complete on exit)
   * and 0x200 (skip marking it as showing).
   */
  private int tsdVariation;
  /**
   * Service level captured on first creation and restored from saved state. onResume compares it
   * with the current level to spot a change made while the screen was open.
   */
  private ServiceLevel userServiceLevelWhenCreated;
  private ServiceLevel currentServiceLevel;
  /**
   * Zero-based pager slot requested through extra_start_in, or -1. It is not saved in instance
   * state, so after recreation it stays -1.
   */
  private int startIn = -1;

  protected String highlightedFeature;
  protected String commerceOfferCode;
  protected String commercePromoCode;
  protected String commerceActivityCode;
  
  /**
   * When true, both back handling and the toolbar navigation click send a DELETE for the lottery
   * incentives of commerceActivityCode.
   */
  protected boolean commerceIncentiveRevokable;
  private BillingFragmentInterface billingFragment;

  private boolean launchedFromChoiceScreen;

  /**
   * Notified from onPageSelected only when it is non-null and the transition test conditions hold.
   */
  private List<TierVisibilityListener> tierVisibilityListeners;

  public void addTierListener(TierListenerHub.TierStateListener listener) {
    tierListeners.addListener(listener);
  }

  public void removeTierListener(TierListenerHub.TierStateListener listener) {
    tierListeners.removeListener(listener);
  }

  /**
   * Collects the TierStateListener instances registered through addTierListener and
   * removeTierListener.
   */
  TierListenerHub tierListeners = new TierListenerHub();

  /**
   * Fed every touch through dispatchTouchEvent, so onFling can act before any view sees the event.
   */
  private GestureDetector gestureDetector;
  /**
   * Created in onStart when a billing fragment exists and disposed and cleared in onStop, so each
   * start/stop pair owns one subscription.
   */
  private Disposable priceEventsSubscription;

  /**
   * Ensures the payment display data request is sent at most once per activity instance, even
   * though onStart runs again after each stop.
   */
  boolean paymentLoadStarted = false;

  /**
   * Adds no members and runs the same carousel under its own activity class.
   */
  public static class TierCarouselOpaqueActivity extends NewTierCarouselActivity {
  }

  /** Where the user came from, for the purchase tracking. */
  public static void putSource(Intent intent, String source) {
    intent.putExtra("EXTRA_SOURCE", source);
  }

  public static Intent createIntentForTier(Account account, Context context, boolean isInSelection, @Nullable ServiceLevel requestedServiceLevel, String offerCode) {
    return buildIntent(offerCode);
  }

  public static Intent createIntentForTierSimple(Account account, Context context, boolean isInSelection, @Nullable ServiceLevel requestedServiceLevel, String offerCode) {
    return buildIntent(offerCode);
  }

  public static Intent createIntentForTierWithPromo(Account account, Context context, boolean isInSelection, @Nullable ServiceLevel requestedServiceLevel, String offerCode, String promoCode, String activityCode) {
    return buildIntent(offerCode);
  }

  public static Intent createIntentForTierWithRevoke(Account account, Context context, boolean isInSelection, @Nullable ServiceLevel requestedServiceLevel, String offerCode, String promoCode, String activityCode, boolean incentiveRevokable) {
    return buildIntent(offerCode);
  }

  private static Intent buildIntent(String offerCode) {
    return PurchaseIntentFactory.create(offerCode);
  }

  /**
   * Builds an intent for this activity with the offer code and a tsdVariation value made from the
   * three commerce enums. For example, a tier variation with ordinal 16, a promo type with ordinal
   * 1 and a pay type with ordinal 2 give 34, then 34 | 4 = 38, then 38 | 0x10 = 54, and finally 54
   * | 0x100 = 310. In onCreate, 310 shows the dismiss button (bit 2) and takes the singles day
   * landing branch (bit 0x20).
   */
  public static Intent createIntentFromCommerce(Context context, TsdTiming payType, TierVariation tierVariation, TsdType promoType, String commerceOfferCode) {
    Intent dIntent = new Intent(context, NewTierCarouselActivity.class);
    dIntent.putExtra("extra_commerce_offer_code", commerceOfferCode);

    // Stays 0 when tierVariation is null, so only the promo, pay-type and 0x100 bits can be set in
    // that case.
    int tierVar = 0;

    // Maps the commerce tier variation to the carousel variation flags
    if (tierVariation != null) {
      // Unlisted ordinals fall to the default value of 2, which only turns on the dismiss button
      // and honors back on the landing.
      switch (tierVariation.ordinal()) {
        case 2:
          tierVar = 0;
          break;
        case 5:
        case 6:
          tierVar = 3;
          break;
        case 7:
          tierVar = 1;
          break;
        case 16:
          tierVar = 34;
          break;
        case 17:
          tierVar = 66;
          break;
        default:
          tierVar = 2;
          break;
      }
    }

    // Bit 4 selects the targeted landing in onCreate unless a higher-priority landing bit (0x20, 8
    // or 0x10) is also set.
    if (promoType != null && promoType.ordinal() == 1) {
      tierVar |= 4;
    }

    // Pay-type ordinals other than 1 and 2 add no bit.
    if (payType != null) {
      switch (payType.ordinal()) {
        case 1: {
          tierVar |= 8;
          break;
        }
        case 2: {
          tierVar |= 0x10;
          break;
        }
      }
    }

    // 0x100 is always set here. finish and onBackPressed read it to mark the tier selection card
    // complete, and onCreate reads it to mark the card as showing.
    dIntent.putExtra("extra_tsd_variation", 0x100 | tierVar);

    return dIntent;
  }

  /**
   * A null or empty feature leaves the intent unchanged apart from a warning in the log.
   */
  public static void addHighlightedFeatureToIntent(Intent intent, String highlightedFeature) {
    if (TextUtils.isEmpty(highlightedFeature)) {
      LOG.warn("addHighlightedFeatureToIntent - at least one param is bad; aborting!", null);
      return;
    }

    intent.putExtra("extra_highlighted_feature", highlightedFeature);
  }

  /**
   * Sends an asynchronous DELETE for the lottery incentives of activityCode and does nothing when
   * isDeleteLottery is false. If reading the auth token throws, the request is still sent with an
   * empty auth header.
   */
  public static void deleteLotteryIncentives(boolean isDeleteLottery, String activityCode) {
    if(!isDeleteLottery)
      return;
    String auth;
    try {
      auth = AppGlobals.accountManager().getCurrentAccount().getAccountInfo().getAuthToken();
    } catch (Exception e) {
      LOG.error("Got Exception in doPost while building request", e);
      auth = "";
    }

    Request.Builder builder = new Request.Builder();
    builder.header("auth", auth);
    // OkHttp needs a body object for the DELETE method, so the shared empty body is supplied.
    builder.method("DELETE", Util.EMPTY_REQUEST);
    builder.url(AppGlobals.accountManager().getCurrentAccount().getAccountInfo().getServiceUrl()
            + "/third/marketing/lottery/v1/promotion/" + activityCode + "/incentives");
    Request request = builder.build();
    // enqueue runs the call on OkHttp's own threads, so the UI thread never waits for it; both
    // callbacks do nothing with the outcome.
    new OkHttpClient().newCall(request).enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
      }

      @Override
      public void onFailure(Call call, IOException e) {

      }
    });
  }

  public boolean isIncentiveRevokable() {
    return commerceIncentiveRevokable;
  }

  public String getCommerceActivityCode() {
    return commerceActivityCode;
  }

  PaymentInfoModel paymentInfoModel;
  public PaymentInfoModel getPaymentInfoModel(){
    return paymentInfoModel;
  }

  public static boolean isSplitGroupEleven(int splitTestGroup) {
    return splitTestGroup == 11;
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
   * Only acts when the intent carries EXTRA_LAUNCHED_FROM_DEEP_LINK.
   * FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running FocusActivity forward instead of
   * stacking a new one.
   */
  protected void launchMainActivityIfNeeded() {
    Intent intent = getIntent();

    // if we've come from a deeplink, we need to launch the main activity
    if (intent != null
        && intent.getBooleanExtra("EXTRA_LAUNCHED_FROM_DEEP_LINK", false)) {
      LOG.debug("launchMainActivityIfNeeded - EXTRA_LAUNCHED_FROM_DEEP_LINK is true; launching Main activity", null);

      Intent openFocus = new Intent(this, FocusActivity.class);
      openFocus.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(openFocus);
    }

  }

  /**
   * Collapses the landing panel into the selection header over 400 ms while the pager moves to the
   * tier's slot. Every size is read before the animator starts, so the views must already be laid
   * out. The animated value runs from 1 (landing layout) to 0 (collapsed). For example, with a
   * landing height of 1200 and a header height of 200, a value of 0.5 gives a root height of 200 +
   * 1000 × 0.5 = 700.
   */
  public void animateToTier(final ServiceLevel tier) {
    // The no-tracks variant jumps straight to the slot without smooth scrolling and hides the
    // landing panel with no animation.
    if (TiersVisualChangesTest.showUpsellsNoTracks()) {
      viewPager.setCurrentItem(tier.getValue() - 1, false);
      hideLandingRoot();
      return;
    }

    // Disabling both controls keeps a second tap from starting another animation while this one
    // runs.
    tsdDismissButton.setEnabled(false);
    landingTierView.setEnabled(false);

    // Set before the animation so a back press or state save during it already treats the screen
    // as in selection.
    inSelection = true;
    final int height = landingRootView.getHeight();
    final int logoHeight = selectionIcon.getHeight();
    final int logoFrameHeight = landingActiveImage.getHeight();
    final int logoWidth = selectionIcon.getWidth();
    final int logoFrameWidth = landingActiveImage.getWidth();

    // Includes the header translation, so the collapsed root height matches where the header
    // actually sits.
    final int headerTopMargin = (int) selectionTopHeader.getTranslationY();
    final int carouselOffset = landingLlContainer.getHeight();
    final int headerHeight = headerTopMargin + selectionTopHeader.getHeight();
    RelativeLayout.LayoutParams llLp =
        (RelativeLayout.LayoutParams) ((ViewGroup) landingTierView.getParent()).getLayoutParams();
    final int layoutMarginBottom = ((LinearLayout.LayoutParams) selectionTierView.getLayoutParams()).topMargin;
    final int bottomMargin = llLp.bottomMargin;
    final int targetBottomMargin =
        selectionTopHeader.getHeight() - selectionTopHeader.getPaddingTop() - logoHeight - landingTierView
            .getHeight();
    // Requires the landing background to be a ColorDrawable; any other drawable fails this cast.
    final int endColor = ((ColorDrawable) landingRootView.getBackground()).getColor();
    // tierColors already holds resolved colors here, because onCreate resolved them before any
    // click listener could fire.
    final int startColor = tierColors[viewPager.getCurrentItem()];
    int statusStartColor = statusBarColor;
    // Group 11 always targets the first darker shade; other groups use the shade of the current
    // pager slot.
    int statusEndColor = isSplitGroupEleven(splitTestGroup) ? tierColorsDarker[0] : tierColorsDarker[viewPager
        .getCurrentItem()];
    ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.0f);

    final ArrayList<View> animatedViews = new ArrayList<>();
    Collections.addAll(animatedViews,
        landingIntroHeader,
        landingIntroText,
        tierCarouselText,
        tsdDismissButton,
        callToActionButton,
        floatingCtaButton
    );

    // On tablets the landing tier view's text section fades out with the other views.
    if (mIsTablet) {
      animatedViews.add(landingTierView.textSection);
    }

    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();

        ViewGroup.LayoutParams lp = landingRootView.getLayoutParams();
        lp.height = (int) (headerHeight + (height - headerHeight) *
            value);

        ViewGroup.LayoutParams carouselLp = landingLlContainer.getLayoutParams();
        carouselLp.height = (int) (logoHeight + (carouselOffset - logoHeight) *
            value);

        ViewGroup.LayoutParams logoLp = landingActiveImage.getLayoutParams();
        logoLp.height = (int) (logoHeight + (logoFrameHeight - logoHeight) *
            value);

        // This is the same LayoutParams object as logoLp, so landingActiveImage gets both its
        // height and width interpolated.
        ViewGroup.LayoutParams logoImgLp = landingActiveImage.getLayoutParams();
        logoImgLp.width = (int) (logoWidth + (logoFrameWidth - logoWidth) *
            value);

        // The value 0.625 gives (0.625 − 0.25) / 0.75 = 0.5, and any value below 0.25 clamps to 0.
        // The top margin and the tier view translation therefore reach their final state once the
        // value drops to 0.25, before the other properties.
        float effectivePercentage =
            (value - 0.25f) / 0.75f; // Progress over the last three quarters of the animation
        if (effectivePercentage < 0) {
          effectivePercentage = 0;
        }

        RelativeLayout.LayoutParams carouselLlLP =
            (RelativeLayout.LayoutParams) landingLlContainer.getLayoutParams();
        carouselLlLP.topMargin = (int) (headerTopMargin * (1 - effectivePercentage));

        landingTierView.setTranslationY(layoutMarginBottom * (1 - effectivePercentage));
        // Moves the tier row's bottom margin from its landing value to the header's free space:
        // header height minus top padding, logo height and tier view height.
        llLp.bottomMargin = (int) (bottomMargin + (targetBottomMargin - bottomMargin) *
            value);

        landingRootView.setBackgroundColor(ColorUtils.blendColors(startColor, endColor, value));
        // The status bar moves from the landing color toward the chosen darker tier shade as the
        // value drops.
        MenuUtils.setStatusBarColor(NewTierCarouselActivity.this, ColorUtils.blendColors(statusEndColor, statusStartColor, value));

        // The layout params above are changed in place without setLayoutParams, so a layout pass
        // has to be requested for each frame to take effect.
        landingRootView.requestLayout();

        for (View v : animatedViews) {
          v.setAlpha(value);
        }

        // With a promo, the active image fades out over the last three quarters while the
        // appearing logo fades in. With the floating call-to-action, the hidden landing tier view
        // fades in.
        if (!isSplitGroupEleven(splitTestGroup)) {
          if (showingPromo) {

            landingActiveImage.setAlpha(effectivePercentage);
            landingAppearingLogo.setAlpha(1f - value);
          }

          if (floatingCtaVisible) {
            landingTierView.setAlpha(1f - value);
          }
        }

        // The back-button toolbar fades in as the landing fades out.
        tsdBackButtonToolbar.setAlpha(1 - value);

      }
    });

    va.setDuration(400);
    va.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationEnd(Animator animator) {
        hideLandingRoot();
      }

      @Override
      public void onAnimationStart(Animator animator) {

        // The pager switches when the animation starts, so the right tier page is already in place
        // under the shrinking landing panel.
        viewPager.setCurrentItem(tier.getValue() - 1);

        // The interceptor swallows all touches until hideLandingRoot clears it at the end of the
        // animation.
        touchRootLayout.setTouchInterceptor(new TouchInterceptListener() {
          @Override
          public boolean onTouchIntercept(MotionEvent me) {
            // Stop all touch events from reaching the pager
            return true;
          }
        });

        if (!isSplitGroupEleven(splitTestGroup)) {
          if (showingPromo) {

            // Alpha is set to 0 before the view becomes visible, so it appears only through the
            // fade driven by the update listener.
            landingAppearingLogo.setAlpha(0f);
            landingAppearingLogo.setVisibility(View.VISIBLE);
          }

          if (floatingCtaVisible) {
            landingTierView.setAlpha(0f);
            landingTierView.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    });
    va.start();
  }

  /**
   * Ends the landing phase by hiding the panel, switching to the dark back icon and removing the
   * touch interceptor set by animateToTier.
   */
  private void hideLandingRoot() {
    landingRootView.setVisibility(View.GONE);
    int endColor = ((ColorDrawable) landingRootView.getBackground()).getColor();
    landingRootView.setBackgroundColor(endColor);

    setDarkNavigationIcon();

    // The cast selects the TouchInterceptListener overload so that null clears the interceptor.
    touchRootLayout.setTouchInterceptor((TouchInterceptListener) null);
  }

  /**
   * Paints the selection root and header with the given color. The status bar takes the darker
   * shade only while in selection; otherwise it keeps the landing's resolved statusBarColor.
   */
  protected void updateHeaderColors(final int selectionBackgroundColor, final int statusBarShadeColor) {
    selectionRootView.setBackgroundColor(selectionBackgroundColor);
    selectionTopHeader.setBackgroundColor(selectionBackgroundColor);

    MenuUtils.setStatusBarColor(this,
        inSelection ? statusBarShadeColor : statusBarColor);
  }

  /**
   * Starts as the text logo; the landing branches in onCreate that show artwork repoint it to the
   * image logo, and animateToTier resizes and fades whichever view it holds.
   */
  protected View landingActiveImage;
  /**
   * Tints the green back icon with a 54% black and installs it on the toolbar.
   */
  protected void setDarkNavigationIcon() {
    Drawable backIcon = getResources().getDrawable(R.drawable.ic_back_green);
    ColorUtils.tintDrawable(backIcon,
        getResources().getColor(R.color.black_54_alpha), false);
    tsdBackButtonToolbar.setNavigationIcon(backIcon);
  }

  /**
   * Tints the toolbar's current navigation icon with the given color resource and sets it back on
   * the toolbar.
   */
  protected void setNavigationIconColor(@ColorRes int colorId) {
    Drawable icon = tsdBackButtonToolbar.getNavigationIcon();
    ColorUtils.tintDrawable(icon,
        getResources().getColor(colorId), false);
    tsdBackButtonToolbar.setNavigationIcon(icon);
  }

  /**
   * Registered through the tab strip in onCreate and also called directly from onResume. It keeps
   * the selection tier view, the visible fragment, the tablet pager container and the header
   * colors in step with the pager.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager
      .OnPageChangeListener() {

    /**
     * @param i - The index of the new selected page.
     */
    @Override
    public void onPageSelected(int i) {

      // With the plus tier disabled, slot 0 is basic and any other slot is premium. Otherwise
      // every slot except the last maps through ServiceLevel.values(), and the last slot is always
      // PRO.
      if (TiersNoPlusTest.disablePlusTier()) {
        if (i == 0) {
          selectionTierView.clickTier(ServiceLevel.BASIC);
        } else {
          selectionTierView.clickTier(ServiceLevel.PREMIUM);
        }
      } else {
        if (i < (sampleAdapter.getCount() - 1)) {
          selectionTierView.clickTier(ServiceLevel.values()[i]);
        } else {
          selectionTierView.clickTier(ServiceLevel.PRO);
        }
      }

      // getFragment can return null when the page's fragment has not been created yet, so the
      // fragment is only told it became visible when it exists.
      TierPurchasingFragment fragment = ((TierPurchasingFragment) sampleAdapter.getFragment(i));
      if (fragment != null) {
        fragment.onBecameVisible();
      }

      if (mIsTablet && pagerContainer != null) {
        pagerContainer.onPageSelected(i);
      }

      // Listeners hear only about forward moves. currentPosition still holds the previous slot
      // here, so going from 0 to 1 passes false and going from 0 to 2 passes true.
      if (TiersSingleViewTransitionTest.doTransitionAnimation() &&
          (TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks())
            && tierVisibilityListeners != null) {


        if (i - currentPosition >= 1) {
          for (TierVisibilityListener listener : tierVisibilityListeners) {
            listener.onTierStateChanged(i - currentPosition >= 2);
          }
        }
      }

      // The last page gets a white logo and navigation icon; every other page gets the default
      // logo color and the 54% black icon.
      if (i == sampleAdapter.getCount() - 1) {
        selectionIcon.setTextColor(getResources().getColor(R.color.yxcommon_day_ffffff));
        setNavigationIconColor(R.color.yxcommon_day_ffffff);
      } else {
        selectionIcon.setTextColor(getResources().getColor(R.color.carousel_logo_color));
        setNavigationIconColor(R.color.black_54_alpha);
      }

      // Updated last so that the comparisons above still see the previous slot.
      currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

      if (mIsTablet && pagerContainer != null) {
        pagerContainer.onPageScrollStateChanged(state);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      // An offset of exactly 1 is skipped, so only offsets in [0, 1) reach the color math below.
      if (positionOffset == 1f) {
        return;
      }

      if (TiersVisualChangesTest.showUpsellsNoTracks()) {
        updateHeaderColors(getResources().getColor(R.color.yxcommon_day_ffffff),
            getResources().getColor(R.color.yxcommon_day_ffffff));
      }
      else {
        int initialBackgroundColor,
            initialShadeColor;

        try {
          // A settled page (offset 0) uses its own colors exactly.
          if (positionOffset == 0f) {
            initialBackgroundColor = tierColors[position];
            initialShadeColor = tierColorsDarker[position];
          } else {

            // When position equals currentPosition, the user is dragging from the current page
            // toward the next one. For example, position 1 with offset 0.3 blends tierColors[1]
            // with tierColors[2] by 0.3. Otherwise the user is on position + 1 and dragging back,
            // so the blend starts from position + 1 and uses 1 − offset.
            if (currentPosition == position) {
              // If a swipe right just happened and the user is still dragging the old page
              if (position + 1 < tierColors.length) {
                // make sure we're not going off the end of the array
                initialBackgroundColor = ColorUtils.blendColors(tierColors[position],
                    tierColors[position + 1], positionOffset);
                initialShadeColor = ColorUtils.blendColors(tierColorsDarker[position],
                    tierColorsDarker[position + 1], positionOffset);
              } else {
                initialBackgroundColor = tierColors[position];
                initialShadeColor = tierColorsDarker[position];
              }
            } else {
              initialBackgroundColor = ColorUtils.blendColors(tierColors[position + 1],
                  tierColors[position], 1.0F - positionOffset);
              initialShadeColor = ColorUtils.blendColors(tierColorsDarker[position + 1],
                  tierColorsDarker[position], 1.0F - positionOffset);
            }
          }
        } catch (Exception e) {
          // Any exception during the color lookup is logged with the scroll state and reported,
          // and the header keeps its previous colors for this frame.
          LOG.error("onPageScrolled - exception thrown mCurrentPosition = " + currentPosition + "; positon = " + position + "; positionOffset = " + positionOffset + "; positionOffsetPixels = " + positionOffsetPixels, null);

          LOG.error("onPageScrolled - exception thrown: ", e);
          ErrorReporter.report(e);
          return;
        }

        // Group 11 keeps its own header coloring, so the blended colors are not applied to it.
        if (!isSplitGroupEleven(splitTestGroup)) {
          updateHeaderColors(initialBackgroundColor, initialShadeColor);
        }
      }


      if (mIsTablet && pagerContainer != null) {
        pagerContainer.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }
  };

  /**
   * Logs the event under the account's user id and the commerce offer code, with a value of 0.
   */
  protected void trackEvent(String event) {
    EventTracker.trackEvent(String.valueOf(getAccount().getAccountInfo().getUserId()), event, commerceOfferCode, 0L);
  }

  @Override
  public Dialog buildDialog(int id) {
    return billingFragment.buildDialog(id);
  }

  /**
   * Called by TierPurchasingFragment through PurchaseListener. With no billing fragment the
   * purchase is dropped with a warning; otherwise the flag makes onStop grant a pin-lock grace
   * period after the purchase flow returns.
   */
  @Override
  public void onPurchaseRequested(String internalSku) {
    LOG.debug("onPurchase - called with internal internalSku = " + internalSku, null);

    if (billingFragment == null) {
      LOG.warn("onPurchase - mBillingFragment is null; aborting!", null);
      return;
    }

    purchaseInProgress = true;
    billingFragment.purchaseItem(internalSku, this);
  }

  /**
   * The gesture detector sees every event first. When onFling consumes a horizontal fling, that
   * event is not passed on to the views, so the pager does not also react to it.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
  }

  /**
   * Activities launched with the 0x100 bit mark the tier selection card complete whenever they
   * finish.
   */
  @Override
  public void finish() {
    if ((tsdVariation & 0x100) > 0) {
      LOG.debug("Setting TSD as COMPLETED", null);

      MessageManager.getInstance().setCardState(Card.CardType.TIER_SELECTION_DIALOG, Card.CardState.COMPLETE, true);
    }

    super.finish();
  }

  /**
   * Forwards every result to the billing fragment, which receives the result of the purchase flow
   * this way.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (billingFragment != null) {
      billingFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The lottery incentives are deleted first, on every back press. An open single-tier fragment
   * then takes the back press. On the landing panel without the dismiss bit (2), back only replays
   * the tier animation and the activity stays. Otherwise the activity closes, the card is marked
   * complete for 0x100 launches, a dismissal is tracked only from the landing, and deep-link
   * launches reopen FocusActivity.
   */
  @Override
  public void onBackPressed() {

    deleteLotteryIncentives(commerceIncentiveRevokable, commerceActivityCode);

    if (dismissSingleTierFragment()) {
      return;
    }

    boolean blueDotVisible = (tsdVariation & 2) != 0;
    if (!inSelection && !blueDotVisible) {
      if (DEBUG_LOGGING) {
        LOG.debug("Ignoring back press", null);
      }

      if (landingTierView != null) {
        landingTierView.animateTiers(0L);
      }

      return;
    }

    super.onBackPressed();

    if ((tsdVariation & 0x100) > 0) {
      LOG.debug("Setting TSD as COMPLETED", null);

      MessageManager.getInstance().setCardState(Card.CardType.TIER_SELECTION_DIALOG, Card.CardState.COMPLETE, true);
    }

    if (!inSelection) trackEvent("dismissed_tsd");

    launchMainActivityIfNeeded();
  }

  /**
   * Repeats the header sizing done in onCreate so the logo and header follow width changes without
   * recreation; the two copies must stay in step.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    LinearLayout.LayoutParams logoLp = (LinearLayout.LayoutParams) selectionIcon.getLayoutParams();
    RelativeLayout.LayoutParams headerLp = (RelativeLayout.LayoutParams) selectionTopHeader.getLayoutParams();

    if (DisplayUtils.getScreenWidth() <= SMALL_WIDTH_DP) {
      logoLp.height = 0;
      headerLp.height = getResources().getDimensionPixelSize(R.dimen.tier_header_without_evernote_logo_height);
    } else {
      if (TiersVisualChangesTest.showUpsellsNoTracks()) {
        logoLp.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
        headerLp.height = getResources().getDimensionPixelSize(R.dimen.tier_header_without_tracks);
      } else {
        logoLp.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
        headerLp.height = getResources().getDimensionPixelSize(R.dimen.tier_header_with_evernote_logo_height);
      }
    }

    selectionIcon.setLayoutParams(logoLp);
    selectionTopHeader.setLayoutParams(headerLp);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LOG.debug("onCreate() " + hashCode(), null);

    // Phones are locked to portrait; tablets may rotate and rely on onConfigurationChanged for
    // resizing.
    if (!mIsTablet) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    setContentView(R.layout.new_activity_tier_carousel_combined);

    touchRootLayout = (InterceptableRelativeLayout) findViewById(R.id.interceptable_root);
    landingTierView = (NewPricingTierView) findViewById(R.id.landing_tier_carousel);
    landingTierView.setAccountInfo(getAccount().getSettings());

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
    tsdDismissButton = (ImageView) findViewById(R.id.tsd_dismiss_button);
    landingLlContainer = findViewById(R.id.landing_ll_container);
    evernotePremiumText = (TextView) findViewById(R.id.evernote_premium_text);
    evernotePremiumText.setText(R.string.evernote_pro);
    selectionIcon = (TextView) findViewById(R.id.selection_icon);
    tsdBackButtonToolbar = (Toolbar) findViewById(R.id.tsd_back_button_toolbar);
    selectionTierView = (NewPricingTierView) findViewById(R.id.selection_tier_carousel);
    selectionTierView.setAccountInfo(getAccount().getSettings());

    // The price call-to-action variants hide the check mark on the selection tier view.
    if (TiersPriceCtaTest.showPerMonthCta() || TiersPriceCtaTest.showMonthlyBilledAnnuallyCta()) {
      selectionTierView.setShowCheckMark(false);
    }

    selectionRootView = findViewById(R.id.selection_root_view);
    selectionTopHeader = findViewById(R.id.selection_top_header);
    pagerIndicator = (PagerSlidingTabStrip) findViewById(R.id.pager_indicator);

    landingActiveImage = landingLogo;

    gestureDetector = new GestureDetector(this, this);
    // In internal builds, tapping the selection icon requests a sync.
    if (AppGlobals.features().isInternalBuild()) {
      // Only activated for internal users
      selectionIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LOG.debug("onCreate/mSelectionLogo - starting sync (available only for internal builds)", null);
          SyncService.requestSync(null, "TierCarouselActivity/mSelectionLogo");
        }
      });
    }

    // Phones (outside the no-tracks variant) draw under a transparent status bar and pad the
    // landing and header by its height; tablets and the no-tracks variant instead allow selecting
    // disabled tiers.
    if (!mIsTablet && !TiersVisualChangesTest.showUpsellsNoTracks()) {
      ViewUtils.prepareTransparentStatusBar(this);
      selectionTopHeader.setBackgroundResource(R.color.transparent);
      ViewCompat.setElevation(tsdBackButtonToolbar, MenuUtils.DEFAULT_ELEVATION);

      ViewUtils.applyStatusBarPadding(this, landingRootView, true);
      ViewUtils.applyStatusBarPadding(this, selectionTopHeader, true);
    } else {
      selectionTierView.setAllowDisabledSelection(true);
    }


    LinearLayout.LayoutParams logoLp = (LinearLayout.LayoutParams) selectionIcon.getLayoutParams();
    RelativeLayout.LayoutParams headerLp = (RelativeLayout.LayoutParams) selectionTopHeader.getLayoutParams();

    if (DisplayUtils.getScreenWidth() <= SMALL_WIDTH_DP) {
      logoLp.height = 0;
      headerLp.height = getResources().getDimensionPixelSize(R.dimen.tier_header_without_evernote_logo_height);
    } else {
      if (TiersVisualChangesTest.showUpsellsNoTracks()) {
        logoLp.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
        headerLp.height = getResources().getDimensionPixelSize(R.dimen.tier_header_without_tracks);
      } else {
        logoLp.height = getResources().getDimensionPixelSize(R.dimen.carousel_logo_size);
        headerLp.height = getResources().getDimensionPixelSize(R.dimen.tier_header_with_evernote_logo_height);
      }
    }

    selectionIcon.setLayoutParams(logoLp);
    selectionTopHeader.setLayoutParams(headerLp);

    final Intent intent = getIntent();

    // A recreated activity restores its state from the bundle; a fresh one reads the intent.
    // startIn is only read from the intent, so it stays -1 after recreation. A missing
    // extra_tsd_variation defaults to 2, which shows the dismiss button and honors back on the
    // landing.
    if (savedInstanceState != null) {
      inSelection = savedInstanceState.getBoolean("extra_in_selection");
      tsdVariation = savedInstanceState.getInt("extra_tsd_variation");
      currentPosition = savedInstanceState.getInt("SI_CURRENT_POSITION", -1);

      int serviceLevelInt = savedInstanceState.getInt("SI_SERVICE_LEVEL_WHEN_CREATED");
      userServiceLevelWhenCreated = ServiceLevel.findByValue(serviceLevelInt);
    } else {
      inSelection = intent.getBooleanExtra("extra_in_selection", false);
      startIn = intent.getIntExtra("extra_start_in", -1);
      tsdVariation = intent.getIntExtra("extra_tsd_variation", 2);

      userServiceLevelWhenCreated = getAccount().getAccountInfo().getServiceLevel();
    }

    // The commerce extras are read from the intent on every creation, since the intent survives
    // recreation.
    highlightedFeature = intent.getStringExtra("extra_highlighted_feature");

    commerceOfferCode = intent.getStringExtra("extra_commerce_offer_code");

    commercePromoCode = intent.getStringExtra("extra_commerce_promo_code");

    commerceActivityCode = intent.getStringExtra("extra_commerce_activity_code");

    commerceIncentiveRevokable = intent.getBooleanExtra("extra_commerce_incentiverevokable", false);


    // Must run before anything below reads splitTestGroup: the adapter, the click listeners and
    // floatingCtaVisible.
    determineSplitTestGroup();

    LOG.debug("onCreate - carousel split group = " + splitTestGroup, null);
    // The impression is tracked only on a fresh start, not after rotation or other recreation.
    if (savedInstanceState == null) {
      trackEvent("saw_tierselection");
      if (DEBUG_LOGGING) {
        LOG.debug("Tracked saw_tierselection", null);
      }
    }

    if (DEBUG_LOGGING) {
      LOG.debug("Received commerce code: " + commerceOfferCode, null);
    }

    // With no billing fragment the activity finishes immediately and skips the rest of setup.
    billingFragment = BillingUtil.getBillingFragment(this, savedInstanceState, getAccount(), commerceOfferCode);

    if (billingFragment == null) {
      LOG.error("onCreate - mBillingFragment is null; aborting!", null);
      finish();
      return;
    }

    launchedFromChoiceScreen = intent.getBooleanExtra("extra_from_choice_screen", false);




    setDarkNavigationIcon();
    // Works like back from the selection: it dismisses an open single-tier fragment, or else
    // reopens FocusActivity for deep-link launches and finishes. Unlike onBackPressed, it never
    // ignores the press on the landing.
    tsdBackButtonToolbar.setNavigationOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        deleteLotteryIncentives(commerceIncentiveRevokable, commerceActivityCode);
        if (!dismissSingleTierFragment()) {
          launchMainActivityIfNeeded();
          finish();
        }
      }
    });

    // True only for a tablet in portrait; everywhere else the header translation is reset to 0.
    boolean tabletMode = mIsTablet && !ViewUtils.isLandscape(this);

    if (!tabletMode) {
      selectionTopHeader.setTranslationY(0);
    }

    // Outside public builds a missing offer code crashes at once; public builds only log it.
    if (commerceOfferCode == null) {
      LOG.error("onCreate - mCommerceOfferCode is null! It MUST be set!", null);

      if (!Evernote.isPublicBuild()) {
        throw new RuntimeException("mCommerceOfferCode MUST be specified in the TierCarouselActivity intent");
      }
    }

    IntentUtil.registerOfferCode(commerceOfferCode);

    // Resolves both arrays in place, one entry at a time. This has to happen before any listener
    // or onResume reads them as colors, and it relies on both arrays having the same length.
    for (int i = 0; i < tierColors.length; i++) {
      tierColors[i] = getResources().getColor(tierColors[i]);
      tierColorsDarker[i] = getResources().getColor(tierColorsDarker[i]);
    }

    if (TiersVisualChangesTest.showUpsellsNoTracks()) {
      selectionTierView.showNoTiers();
    }

    // Outside group 11 the pager is inflated and shown. A landing tier tap animates to that tier,
    // and a selection tier tap moves the pager to the tier's slot.
    if (!isSplitGroupEleven(splitTestGroup)) {
      landingTierView.setOnPricingTierViewClickListener(new NewPricingTierView.OnPricingTierViewClickListener() {
        @Override
        public void onPricingTierViewClick(ServiceLevel level) {
          animateToTier(level);
        }
      });

      ViewStub viewStub = (ViewStub) findViewById(R.id.pager_stub);
      selectionTierView.setOnPricingTierViewClickListener(new NewPricingTierView.OnPricingTierViewClickListener() {
        @Override
        public void onPricingTierViewClick(ServiceLevel serviceLevel) {
          // With the plus tier disabled, slot 0 stays 0 and any other slot becomes 1, so a PREMIUM
          // tap lands on the second of the two pages.
          int position = serviceLevel.getValue() - 1;
          if (TiersNoPlusTest.disablePlusTier()) {
            position = position == 0 ? 0 : 1;
          }
          viewPager.setCurrentItem(position);
        }
      });
      View pagerView = viewStub.inflate();
      viewPager = (RangedViewPager) pagerView.findViewById(R.id.pager);
      sampleAdapter = new SampleAdapter(getSupportFragmentManager());

      viewPager.setAdapter(sampleAdapter);
      pagerIndicator.setViewPager(viewPager);
      // The listener is set on the tab strip, which relays the pager's events to it.
      pagerIndicator.setOnPageChangeListener(pageChangeListener);

      selectionTierView.setTextSectionColor();
    } else {

      // Group 11 still inflates the pager so viewPager is non-null for onResume, but hides it and
      // the header. It shows one combined multi-tier fragment in their place.
      ViewStub viewStub = (ViewStub) findViewById(R.id.pager_stub);
      View pagerView = viewStub.inflate();
      viewPager = (RangedViewPager) pagerView.findViewById(R.id.pager);
      sampleAdapter = new SampleAdapter(getSupportFragmentManager());

      selectionRootView.setBackgroundColor(getResources().getColor(R.color.transparent));

      final String TC_COMBINED_FRAGMENT_TAG = "TC_COMBINED_FRAGMENT_TAG";
      viewStub.setVisibility(View.GONE);
      viewPager.setVisibility(View.GONE);

      selectionTopHeader.setVisibility(View.GONE);

      // The combined fragment is added only on a fresh start; after recreation the fragment
      // manager restores it under its tag.
      if (savedInstanceState == null) {
        TierPurchasingFragment tpf =
            TierPurchasingFragment.newMultiTierInstance(getAccount(),
                highlightedFeature, commerceOfferCode);

        getSupportFragmentManager().beginTransaction().add(R.id.selection_root_view, tpf, TC_COMBINED_FRAGMENT_TAG)
            .commitAllowingStateLoss();
      }

      tsdBackButtonToolbar.setVisibility(View.GONE);
    }

    // Marks the card as showing only for launches with 0x100 set and 0x200 clear.
    if ((tsdVariation & 0x200) == 0 && ((tsdVariation & 0x100) > 0)) {
      LOG.debug("Setting TSD as SHOWING", null);
      MessageManager.getInstance().updateCardState(Card.CardType.TIER_SELECTION_DIALOG, Card.CardState.SHOWING, false);
    }

    // Bit 1 always suppresses the floating call-to-action. Otherwise group 11 enables it, or
    // IntentUtil.hasFlags applied to bits 32 and 64 decides.
    floatingCtaVisible = ((tsdVariation & 1) == 0) && (isSplitGroupEleven(splitTestGroup) ||
        IntentUtil.hasFlags(tsdVariation, 32, 64));

    if (floatingCtaVisible) {
      callToActionButton.setVisibility(View.VISIBLE);
      landingTierView.setVisibility(View.INVISIBLE);
      tierCarouselText.setVisibility(View.GONE);
      // Preselects the premium slot, and both call-to-action buttons animate to premium.
      viewPager.setCurrentItem(ServiceLevel.PREMIUM.getValue() - 1);
      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          animateToTier(ServiceLevel.PREMIUM);
        }
      };

      callToActionButton.setOnClickListener(onClickListener);
      floatingCtaButton.setOnClickListener(onClickListener);

    } else {
      callToActionButton.setVisibility(View.GONE);
      floatingCtaButton.setVisibility(View.GONE);
      floatingCtaButtonPadding.setVisibility(View.GONE);
      landingTierView.setVisibility(View.VISIBLE);
      tierCarouselText.setVisibility(View.VISIBLE);
    }

    // Bit 2 controls the dismiss button here and whether back is honored on the landing.
    if ((tsdVariation & 2) == 0) {
      tsdDismissButton.setVisibility(View.GONE);
    }

    tsdDismissButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dismissSingleTierFragment()) return;

        trackEvent("dismissed_tsd");
        finish();
      }
    });

    // The branches below change these params in place; the change takes effect on the logo's first
    // layout.
    ViewGroup.LayoutParams lp = landingImageLogo.getLayoutParams();

    // The 0x40 layout shows the promo illustration with its own sizes, moves the call-to-action to
    // the floating button, and pins the landing container to the bottom of the parent instead of
    // placing it above the tier carousel container.
    if (IntentUtil.hasFlag(tsdVariation, 64)) {
      ViewUtils.setTopMargin(tierCarouselText, DisplayUtils.dpToPx(70));
      tierCarouselText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
      SimpleDateFormat format = new SimpleDateFormat("MMMM dd yyyy hh:mmaa");
      format.setTimeZone(TimeZone.getTimeZone("GMT"));

      landingLogo.setVisibility(View.GONE);
      landingImageLogo.setVisibility(View.VISIBLE);
      landingImageLogo.setRawResourceId(R.raw.black_friday_illo);
      landingActiveImage = landingImageLogo;

      showingPromo = true;

      landingIntroHeader.setText(R.string.pricing_carousel_landing_dynamic_promo_header);
      landingIntroText.setText(R.string.pricing_carousel_landing_dynamic_promo_text);

      lp.width = getResources().getDimensionPixelSize(R.dimen.carousel_promo_svg_width);
      lp.height = getResources().getDimensionPixelSize(R.dimen.carousel_promo_svg_height);
      floatingCtaButton.setVisibility(View.VISIBLE);
      floatingCtaButtonPadding.setVisibility(View.VISIBLE);
      callToActionButton.setVisibility(View.GONE);
      // Remove the middle anchoring point of that center of the two frames
      RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) landingLlContainer.getLayoutParams();

      rParams.addRule(RelativeLayout.ABOVE, -1);
      rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
      tierCarouselText.setVisibility(View.VISIBLE);
      tierCarouselTextPadding.setVisibility(View.VISIBLE);

    } else {
      // Replace the middle anchoring point of that center of the two frames
      RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) landingLlContainer.getLayoutParams();
      // Restores the anchor above the tier carousel container and clears bottom alignment, undoing
      // what the 0x40 branch sets.
      rParams.addRule(RelativeLayout.ABOVE, R.id.landing_tier_carousel_container);
      rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

      // Only the first matching bit applies, checked in the order 0x20, 8, 0x10, 4. For example,
      // 0x128 has both 0x20 and 8 set and gets the singles day layout.
      if ((tsdVariation & 0x20) > 0) {
        landingIntroHeader.setText(R.string.pricing_carousel_landing_singles_day_header);
        landingIntroText.setText(R.string.pricing_carousel_landing_singles_day_text);
        landingImageLogo.setVisibility(View.VISIBLE);
        landingLogo.setVisibility(View.GONE);
        landingImageLogo.setRawResourceId(R.raw.singles_day_promo);
        tierCarouselTextPadding.setVisibility(View.GONE);
        callToActionButton.setText(R.string.pricing_carousel_landing_singles_day_cta);
        landingActiveImage = landingImageLogo;

        showingPromo = true;
      }
      else if ((tsdVariation & 8) > 0) {
        landingIntroHeader.setText(R.string.pricing_carousel_landing_before_fle_header);
        landingIntroText.setText(R.string.pricing_carousel_landing_before_fle_text);
        landingImageLogo.setVisibility(View.VISIBLE);
        landingLogo.setVisibility(View.GONE);
        landingActiveImage = landingImageLogo;

        showingPromo = true;
      }
      else if ((tsdVariation & 0x10) > 0) {
        landingIntroHeader.setText(R.string.pricing_carousel_landing_do_more_header);
        landingIntroText.setText(TiersNoPlusTest.disablePlusTier()? R.string.pricing_carousel_landing_do_more_text_no_plus : R.string.pricing_carousel_landing_do_more_text_with_pro);
        tierCarouselText.setText(TiersNoPlusTest.disablePlusTier()? R.string.pricing_carousel_tap_below_no_plus : R.string.pricing_carousel_tap_below);
        landingImageLogo.setVisibility(View.VISIBLE);
        landingLogo.setVisibility(View.GONE);
        landingActiveImage = landingImageLogo;

        showingPromo = true;
      }
      else if ((tsdVariation & 4) > 0) {
        // The stored flag flips each time this branch runs, so launches alternate: the first shows
        // the targeted header with the mountain art and stores true, and the next shows the rocket
        // header with the space art.
        boolean rocketActivated = PreferenceUtil.getBoolean("activate_tsd_rocket", false);
        PreferenceUtil.putBoolean("activate_tsd_rocket", !rocketActivated);

        landingLogo.setVisibility(View.GONE);
        landingActiveImage = landingImageLogo;

        showingPromo = true;

        if (rocketActivated) {
          landingIntroHeader.setText(R.string.pricing_carousel_rocket_man_header);
          landingIntroText.setText(R.string.pricing_carousel_rocket_man_text);
          landingIntroText.setTextColor(getResources().getColor(R.color.black));
          tierCarouselText.setVisibility(View.GONE);

          if (floatingCtaVisible) {
            tierCarouselTextPadding.setVisibility(View.GONE);
          }
        } else {
          landingIntroHeader.setText(R.string.pricing_carousel_targeted_header);
          landingIntroText.setVisibility(View.GONE);
        }

        landingIntroHeader.setTextColor(getResources().getColor(R.color.black));

        // The intro padding is only kept when the carousel text below it is still visible.
        if (tierCarouselText.getVisibility() == View.GONE) {
          landingIntroTextPadding.setVisibility(View.GONE);
        } else {
          tierCarouselText.setTextColor(getResources().getColor(R.color.black));
        }

        // The clear icon is tinted black to match the light targeted background.
        Drawable clearIcon = getResources().getDrawable(R.drawable.ic_clear_mtrl_alpha);
        if (clearIcon != null) {
          clearIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
          tsdDismissButton.setImageDrawable(clearIcon);
        }

        lp.width = getResources().getDimensionPixelSize(R.dimen.carousel_tier_svg_width);
        lp.height = getResources().getDimensionPixelSize(R.dimen.carousel_tier_svg_height);

        if (rocketActivated) {
          landingImageLogo.setRawResourceId(R.raw.tier_path_illo_space);
        } else {
          landingImageLogo.setRawResourceId(R.raw.tier_path_illo_mountians);
        }

        landingImageLogo.setVisibility(View.VISIBLE);

        if (!rocketActivated) {
          callToActionButton.setText(R.string.pricing_carousel_lets_go);
          tierCarouselTextPadding.setVisibility(tabletMode ? View.GONE : View.VISIBLE);
          ViewUtils.setBottomMargin(tierCarouselText, (tabletMode ? DisplayUtils.dpToPx(20) : 0));
        } else {
          tierCarouselTextPadding.setVisibility(View.VISIBLE);
          ViewUtils.setBottomMargin(tierCarouselText, 0);
        }

        int color = getResources().getColor(R.color.targeted_background_color);
        landingRootView.setBackgroundColor(color);
        // Swaps in another resource id; it is resolved to a color at the end of onCreate together
        // with the default.
        statusBarColor = R.color.targeted_status_bar_color;

        landingTierView.setColorTheme(true);
      }
      else {

        // Uses the same texts and image logo as the 0x10 branch.
        landingIntroHeader.setText(R.string.pricing_carousel_landing_do_more_header);
        landingIntroText.setText(TiersNoPlusTest.disablePlusTier()? R.string.pricing_carousel_landing_do_more_text_no_plus : R.string.pricing_carousel_landing_do_more_text_with_pro);
        tierCarouselText.setText(TiersNoPlusTest.disablePlusTier()? R.string.pricing_carousel_tap_below_no_plus : R.string.pricing_carousel_tap_below);
        landingImageLogo.setVisibility(View.VISIBLE);
        landingLogo.setVisibility(View.GONE);
        landingActiveImage = landingImageLogo;

        showingPromo = true;
      }
    }

    // Must run after every landing branch has chosen its resource id, and only once, because
    // afterwards the field holds a color and no longer a resource id.
    statusBarColor = getResources().getColor(statusBarColor);
    if (!inSelection) {
      MenuUtils.setStatusBarColor(this, statusBarColor);
    }
  }

  /**
   * Supplies one TierPurchasingFragment per tier page; the page count comes from the split group
   * and the plus-tier test.
   */
  public class SampleAdapter extends EvernoteFragmentStatePagerAdapter {

    int[] pageTitleIds = new int[]
        {R.string.pricing_basic, R.string.pricing_plus, R.string.pricing_premium, R.string.pricing_pro};

    public SampleAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // Group 11 hides the pager, so the adapter reports no pages.
      if (isSplitGroupEleven(splitTestGroup)) {
        return 0;
      }

      return  TiersNoPlusTest.disablePlusTier() ? 2 : 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Looks up a title by slot in a fixed four-entry list.
      return getString(pageTitleIds[position]);
    }

    @Override
    public Fragment getItem(int position) {
      // Slot-to-tier mapping matches onPageSelected: with the plus tier disabled, slot 0 is basic
      // and the rest premium; otherwise the slots are basic, plus, premium, then PRO for any later
      // slot.
      ServiceLevel serviceLevel = null;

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
          case 2:
            serviceLevel = ServiceLevel.PREMIUM;
            break;
          default:
            serviceLevel = ServiceLevel.PRO;
            break;
        }
      }

      // Group 14 builds a TSD fragment and passes the negation of the in-selection extra, which
      // defaults to true here when the intent has none. Any other group logs an error and falls
      // back to a plain instance.
      switch (splitTestGroup) {
        case 14: {
          boolean isInSelection = getIntent() != null ? getIntent().getBooleanExtra("extra_in_selection",
              true) : true;
          return TierPurchasingFragment.newTsdInstance(
              getAccount(),
              serviceLevel,
              highlightedFeature,
              commerceOfferCode,
              !isInSelection);
        }
        default: {
          LOG.error("SampleAdapter/getItem - called for unneeded split test group = " + splitTestGroup +
              "; this should NOT happen!", null);

          return TierPurchasingFragment.newInstance(
              getAccount(),
              serviceLevel,
              highlightedFeature,
              commerceOfferCode);
        }

      }

    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Sends the payment display data request once per instance. If the auth token cannot be read,
    // the exception is printed and the body goes out without it. With no promo code, the tracker
    // action and the offer code fill action and code; with a promo code, the offer code moves to
    // action and the promo code fills code. The JSON response is handled by PaymentInfoCallback.
    if(paymentInfoModel == null&&!paymentLoadStarted) {
      paymentLoadStarted = true;
      PaymentRequestBody body = new PaymentRequestBody();
      try {
        body.authToken = EvernoteService.getSession2(this, getAccount().getAccountInfo()).getAuthenticationToken();
      } catch (Exception e) {
        e.printStackTrace();
      }
      String trackAction = IntentUtil.getValue(this, "action.tracker.upgrade_to_premium");
      if (TextUtils.isEmpty(commercePromoCode)) {
        body.action = trackAction;
        body.code = commerceOfferCode;
      } else {
        body.action = commerceOfferCode;
        body.code = commercePromoCode;
      }

      Log.d("LoadAndroidDisplayData", "请求LoadAndroidDisplayData数据");
      PostRequest request = HttpManager.getInstance().post();
      request.url(getAccount().getAccountInfo().getServiceUrl() + "/third/payment/LoadAndroidDisplayData");
      request.setJson(true);
      request.addHeader("User-Agent", UserAgent.get());
      request.body(new Gson().toJson(body, PaymentRequestBody.class));
      request.execute(new PaymentInfoCallback(this));
    }

    // Tells GnomeEngine an upsell is on screen; onPause clears the flag.
    GnomeEngine.getInstance().setUpsellShowing(true);

    // The price event stream is subscribed on the io scheduler with no handlers, and onStop
    // disposes of it.
    if (billingFragment != null) {
      priceEventsSubscription = billingFragment.observePriceEvents()
          .subscribeOn(Schedulers.io())
          .subscribe();
    }
  }

  @Override
  protected void onResume() {
    LOG.debug("onResume() " + hashCode(), null);
    super.onResume();


    // With no account settings, the current level stays BASIC and the rest of the refresh is
    // skipped.
    AccountInfo2 ui = getAccount().getSettings();

    currentServiceLevel = ServiceLevel.BASIC;
    if (ui == null) {
      LOG.warn("refreshActivityForServiceLevel - accountInfo is null; aborting!", null);
      return;
    }
    currentServiceLevel = ui.getServiceLevel();

    // A limit of 4 keeps every page alive, so getFragment in onPageSelected finds each page's
    // fragment.
    viewPager.setOffscreenPageLimit(4);

    // The transition test turns off swiping, and onFling moves the pager instead. Otherwise a
    // phone user above basic, or a tablet user on PRO, can only swipe between their own tier's
    // slot and the PRO slot; for a premium phone user that range runs from the premium slot to the
    // PRO slot.
    if (TiersSingleViewTransitionTest.doTransitionAnimation()) {
      viewPager.setSwipeable(false);
    } else if ((!mIsTablet && currentServiceLevel != ServiceLevel.BASIC)
        || (mIsTablet && currentServiceLevel == ServiceLevel.PRO)) {
      viewPager.setContiguousRangeEnabled(true);
      viewPager.setSwipeableContiguousRange(currentServiceLevel.getValue() - 1,
          ServiceLevel.PRO.getValue() - 1);
    } else {
      viewPager.setContiguousRangeEnabled(false);
    }


    if (DEBUG_LOGGING) {
      LOG.debug("refreshActivityForServiceLevel - mCurrentServiceLevel = " + currentServiceLevel.name() +
          "; mUserServiceLevelWhenCreated = " + userServiceLevelWhenCreated.name() +
          "; mCurrentPosition = " + currentPosition +
          "; mHighlightedFeature = " + highlightedFeature +
          "; mStartIn = " + startIn, null);
    }

    // The tier that the requested start slot shows, used to check whether it contains the
    // highlighted feature.
    ServiceLevel cSl = ServiceLevel.findByValue(startIn + 1);

    int goToSlot = 0;

    // Case 1: The activity was created with a different service level than it
    // has now. Go to the new user's service level's viewpager position.
    if (userServiceLevelWhenCreated != currentServiceLevel) {
      if (DEBUG_LOGGING) {
        LOG.debug("refreshActivityForServiceLevel - service level changed branch", null);
      }

      goToSlot = currentServiceLevel.getValue() - 1;
    }

    // Case 2: The user has had a position set. Go to that one.
    else if (currentPosition != -1) {
      if (DEBUG_LOGGING) {
        LOG.debug("refreshActivityForServiceLevel - mCurrentPosition has a valid value branch", null);
      }

      goToSlot = currentPosition;
    }

    // Case 3: Generate a position by figuring out what service level this
    // feature requires, if we have a highlighted feature.
    else if (highlightedFeature != null && startIn != -1 && FeatureList.isFeatureIncluded(cSl, highlightedFeature)) {
      if (DEBUG_LOGGING) {
        LOG.debug("refreshActivityForServiceLevel - mHighlightedFeature is not null " +
            "branch and requested tier contains the feature branch", null);
      }

      goToSlot = startIn;
    } else if (highlightedFeature != null) {
      if (DEBUG_LOGGING) {
        LOG.debug("refreshActivityForServiceLevel - mHighlightedFeature is only not null branch", null);
      }

      ServiceLevel serviceLevel = FeatureList.getRequiredServiceLevel(currentServiceLevel, highlightedFeature);
      // PRO is sent to slot 3 directly; any other required level goes to its value minus one.
      goToSlot = serviceLevel == ServiceLevel.PRO ? 3 : serviceLevel.getValue() - 1;
    }

    // Case 4: Go to a position indicated by the intent extra.
    else if (startIn != -1 && startIn + 1 >= currentServiceLevel.getValue()) {
      if (DEBUG_LOGGING) {
        LOG.debug("refreshActivityForServiceLevel - mStartIn is valid branch", null);
      }

      goToSlot = startIn;
      // Only this case clears startIn, so a later resume does not jump back to the requested slot.
      startIn = -1;
    }

    // Case 5: Default
    else {
      if (DEBUG_LOGGING) {
        LOG.debug("refreshActivityForServiceLevel - default branch", null);
      }

      goToSlot = currentServiceLevel.getValue() - 1;
    }

    viewPager.setCurrentItem(goToSlot);
    // Marks the tier matching the chosen slot on the selection tier view, using the same two-page
    // mapping as onPageSelected when the plus tier is disabled.
    if (TiersNoPlusTest.disablePlusTier()) {
      if (goToSlot != 0) {
        selectionTierView.clickTier(ServiceLevel.PREMIUM);
      } else {
        selectionTierView.clickTier(ServiceLevel.BASIC);
      }
    }
    else {
      selectionTierView.clickTier(ServiceLevel.findByValue(goToSlot + 1));
    }
    final int toSlot = goToSlot;
    // ViewPager sends no selection event when the item is already current, so the listener is
    // called directly. Posting it lets the pager finish setting its item before the listener
    // colors the header and notifies the page's fragment.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        pageChangeListener.onPageSelected(toSlot);
      }
    });

    // PRO users see the product label instead of the tier selector and the page indicator.
    if (currentServiceLevel.equals(ServiceLevel.PRO)) {
      evernotePremiumText.setVisibility(View.VISIBLE);
      selectionTierView.setVisibility(View.GONE);
      pagerIndicator.setVisibility(View.GONE);
    } else {
      evernotePremiumText.setVisibility(View.GONE);
      selectionTierView.setVisibility(View.VISIBLE);
      pagerIndicator.setVisibility(View.VISIBLE);
    }

    // Group 11 and the no-tracks variant only color the status bar, using the first darker shade
    // in selection; the others color the header from the current slot.
    if (isSplitGroupEleven(splitTestGroup) ||
        TiersVisualChangesTest.showUpsellsNoTracks()) {
      MenuUtils.setStatusBarColor(this,
          inSelection ? tierColorsDarker[0] : statusBarColor);
    } else {
      updateHeaderColors(tierColors[viewPager.getCurrentItem()],
          tierColorsDarker[viewPager.getCurrentItem()]);
    }

    // Show landing screen only if we didn't come via the in-selection intent extra.
    if (inSelection) {
      landingRootView.setVisibility(View.GONE);
    } else {
      if (landingTierView != null) {
        landingTierView.animateTiers(1500L);
      }

      landingRootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Keeps clicks from passing through the landing screen
        }
      });
    }

    if (landingTierView != null && inSelection) {
      landingTierView.drawTiers(currentServiceLevel);
    }
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // startIn and the commerce extras are not saved here; startIn is dropped and the commerce
    // extras are read again from the intent.
    outState.putBoolean("extra_in_selection", inSelection);
    outState.putInt("extra_tsd_variation", tsdVariation);
    outState.putInt("SI_CURRENT_POSITION", currentPosition);
    outState.putInt("SI_SERVICE_LEVEL_WHEN_CREATED", userServiceLevelWhenCreated.getValue());
  }

  @Override
  public void onStop() {
    LOG.debug("onStop() " + hashCode(), null);
    super.onStop();

    // Grants the pin-lock grace period once per requested purchase, then clears the flag.
    if (purchaseInProgress) {
      PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.TSD_PURCHASE);
      purchaseInProgress = false;
    }

    if (priceEventsSubscription != null) {
      priceEventsSubscription.dispose();
      priceEventsSubscription = null;
    }

    // Activities launched from the choice screen start a sync on every stop.
    if (launchedFromChoiceScreen) {
      LOG.debug("onStop - mLaunchedFromChoiceScreen is true so starting a sync", null);

      SyncService.startSync("TierCarouselActivity/onStop");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    GnomeEngine.getInstance().setUpsellShowing(false);
  }

  /**
   * Touches that no view handled reach the gesture detector here as well as through
   * dispatchTouchEvent.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    return super.onTouchEvent(event);
  }

  @Override
  public boolean onDown(MotionEvent motionEvent) {
    return false;
  }

  /**
   * Acts only under the transition test. A fling counts when its horizontal travel beats its
   * vertical travel and exceeds 150 px, and its horizontal speed exceeds 150 px/s. For example, x
   * moving from 400 to 100 with 20 px of vertical drift gives xDif −300 and moves forward.
   * Rightward flings go back one slot but not below basic; leftward flings go forward only while
   * below the premium slot, so flings never reach PRO.
   */
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (!TiersSingleViewTransitionTest.doTransitionAnimation()) {
      return false;
    }

    float y1 = e1.getY();
    float y2 = e2.getY();

    float x1 = e1.getX();
    float x2 = e2.getX();

    float yDif = y1 - y2;
    float xDif = x2 - x1;

    if (Math.abs(xDif) > Math.abs(yDif) &&
        Math.abs(xDif) > 150 &&
        Math.abs(velocityX) > 150) {
      if (xDif > 0) {
        if (currentPosition > ServiceLevel.BASIC.getValue() - 1) {
          viewPager.setCurrentItem(currentPosition - 1);
        }
      } else {
        if (currentPosition < ServiceLevel.PREMIUM.getValue() - 1) {
          viewPager.setCurrentItem(currentPosition + 1);
        }
      }

      // Returning true consumes the fling so dispatchTouchEvent keeps it from the pager.
      return true;
    }

    return false;
  }

  @Override
  public void onLongPress(MotionEvent motionEvent) {
  }

  @Override
  public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent motionEvent) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent motionEvent) {
    return false;
  }

  /**
   * The argument is true when a forward page change skipped at least one page.
   */
  public static interface TierVisibilityListener {
    public void onTierStateChanged(boolean multiFragmentHidden);
  }

  /**
   * Dismisses the single-tier fragment and resets the coloring of this activity
   * if the single-tier fragment is visible.
   *
   * @return true if the fragment was visible and now closed; false otherwise
   */
  protected boolean dismissSingleTierFragment() {
    final String TC_SINGLE_TIER_FROM_COMBINED_TAG = "TC_SINGLE_TIER_FROM_COMBINED_TAG";

    Fragment singleTierFragment =
        getSupportFragmentManager().findFragmentByTag(TC_SINGLE_TIER_FROM_COMBINED_TAG);
    // commitAllowingStateLoss lets the removal go through even after the activity state has been
    // saved, for example when it is called during back handling.
    if (singleTierFragment != null) {
      getSupportFragmentManager().beginTransaction() //
          .remove(singleTierFragment) //
          .commitAllowingStateLoss();

      // Resets the status bar to the first darker shade after the fragment closes.
      MenuUtils.setStatusBarColor(NewTierCarouselActivity.this, tierColorsDarker[0]);

      return true;
    }

    return false;
  }

  /**
   * Assigns split group 14, which sends SampleAdapter through newTsdInstance and keeps the pager
   * layout of the non-11 path.
   */
  private void determineSplitTestGroup() {
    getAccount().getAccountInfo();
    String offerCode = commerceOfferCode;

    LOG.debug("determineSplitTestGroup - offerCode = " + offerCode, null);

    BillingUtil.isAmazon();

    LOG.debug("determineSplitTestGroup - " + "isAmazon() " +
        "is true; defaulting to organic expanded", null);

    splitTestGroup = 14;
  }

}
