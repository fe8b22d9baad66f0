/*
 * Shows a confirmation screen themed for a newly selected service level and checks it against the
 * level the account reports. createIntent packs the level's int value, internal SKU, offer code
 * and account into the intent. onCreate reads these from saved state when present, otherwise from
 * the intent, and then calls refresh. refresh themes the views for the current orientation and
 * calls refreshSubscriptionInfo. That method either tracks the event at once or, if the account
 * still shows another level, hands off to a background SubscriptionRefreshRunnable. Confirmation
 * tracking and page views happen only on first creation, not after a restore or rotation.
 */
package com.evernote.ui.tiers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.fragment.app.FragmentActivity;

import com.evernote.Evernote;
import com.obnevio.permission.PermissionManager;
import com.evernote.billing.BillingUtil;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.engine.gnome.GnomeEngine;
import billing2.ServiceLevel;
import com.evernote.PreferenceUtil.PriceFormatter;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.font.icon.FontFace;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ImageLoaderHelper;
import com.evernote.util.MenuUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

public class TierSuccessConfirmationActivity extends FragmentActivity {

    protected static final Logger2 logger = new Logger2(TierSuccessConfirmationActivity.class.getSimpleName(), null);

    private static final boolean debugMode = ! Evernote.isPrerelease();

    /**
     * Image bounds for the raw image loader: a 220 square in portrait and 350 by 130 in landscape,
     * converted by DisplayUtils.toPixels once when the class loads.
     */
    private static final int portraitWidth = DisplayUtils.toPixels(220);
    private static final int portraitHeight = DisplayUtils.toPixels(220);
    private static final int horizontalWidth = DisplayUtils.toPixels(350);
    private static final int horizontalHeight = DisplayUtils.toPixels(130);

    /**
     * The same keys serve the intent extras and the saved-state bundle, so onCreate can read
     * either source with one code path.
     */
    private final static String EXTRA_SERVICE_LEVEL = "EXTRA_SERVICE_LEVEL";

    private final static String EXTRA_OFFER_CODE = "EXTRA_OFFER_CODE";

    private final static String EXTRA_INTERNAL_SKU = "EXTRA_INTERNAL_SKU";

    private View rootView;
    private ImageView tierImageView;
    private TextView welcomeTextView;
    private TextView explanationTextView;
    private Button getStartedButton;

    private boolean isHorizontal;

    protected ServiceLevel serviceLevel;
    private String offerCode;
    private String internalSku;
    Account account;

    /**
     * The level is stored as its int getValue(), so a null serviceLevel throws here. internalSku
     * may be null, and the account is attached through the account manager.
     */
    public static Intent createIntent(final Context context, final Account account,
                                      final ServiceLevel serviceLevel, @Nullable final String internalSku, final String offerCode) {
        Intent intent = new Intent(context, TierSuccessConfirmationActivity.class);
        intent.putExtra(EXTRA_SERVICE_LEVEL, serviceLevel.getValue());
        intent.putExtra(EXTRA_INTERNAL_SKU, internalSku);
        intent.putExtra(EXTRA_OFFER_CODE, offerCode);
        AppGlobals.accountManager().putAccountExtra(intent, account);
        return intent;
    }

    /**
     * Orientation is re-read on every call, so onConfigurationChanged can re-theme in place. A
     * level other than BASIC, PLUS or PREMIUM leaves the background and texts unchanged and passes
     * -1 as the raw image id.
     */
    private void refresh(final boolean shouldTrackConfirmation) {
        isHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.debug("refresh - mIsHorizontal = " + isHorizontal, null);

        // The status bar takes the account's theme color, not the tier color.
        MenuUtils.setStatusBarColor(this, getResources().getColor(account.info().getThemeColorRes()));
        @RawRes final int rawId;
        switch (serviceLevel) {
            case BASIC:
                rootView.setBackgroundColor(getResources().getColor(R.color.tier_confirmation_background_basic));
                welcomeTextView.setText(getResources().getString(R.string.welcome_to_basic));
                explanationTextView.setText(getResources().getString(R.string.welcome_to_basic_desc));
                rawId = isHorizontal ? R.raw.tiers_basic_horizontal : R.raw.tiers_basic;
                break;
            case PLUS:
                rootView.setBackgroundColor(getResources().getColor(R.color.tier_confirmation_background_plus));
                welcomeTextView.setText(getResources().getString(R.string.welcome_to_plus));
                // The PLUS description is formatted with PriceFormatter.formatQuota for PLUS.
                explanationTextView.setText(getResources().getString(R.string.welcome_to_plus_desc, PriceFormatter.formatQuota(ServiceLevel.PLUS)));
                rawId = isHorizontal ? R.raw.tiers_plus_horizontal : R.raw.tiers_plus;
                break;
            case PREMIUM:
                rootView.setBackgroundColor(getResources().getColor(R.color.tier_confirmation_background_premium));
                welcomeTextView.setText(getResources().getString(R.string.welcome_to_premium));
                explanationTextView.setText(getResources().getString(R.string.welcome_to_premium_desc));
                rawId = isHorizontal ? R.raw.tiers_premium_horizontal : R.raw.tiers_premium;
                break;
            default:
                rawId = -1;
                break;
        }

        final int width;
        final int height;
        if (isHorizontal) {
            width = horizontalWidth;
            height = horizontalHeight;
        } else {
            width = portraitWidth;
            height = portraitHeight;
        }

        // The image is loaded at the orientation's bounds, for example 350 by 130 pixels' worth of
        // dp in landscape.
        ImageLoaderHelper.loadRawImage(tierImageView,
                rawId, width, height, this);
        // A fresh listener is set on each refresh and replaces the previous one.
        getStartedButton.setOnClickListener(new GetStartedClickListener(this));
        refreshSubscriptionInfo(shouldTrackConfirmation);
    }

    // When the account does not report the confirmed level yet, a background refresh is started
    private void refreshSubscriptionInfo(final boolean shouldTrackConfirmation) {
        // The levels are compared with equals on the account's level, so a null level from the
        // account would throw. On a match, tracking happens here when requested. On a mismatch,
        // both levels and the tracking flag go to the runnable instead.
        final ServiceLevel serviceLevelOfConfirmation = serviceLevel;
        final ServiceLevel userCurrentLevel = account.info().getServiceLevel();

        if (!userCurrentLevel.equals(serviceLevelOfConfirmation)) {
            if (debugMode) {
                logger.debug("refreshSubscriptionInfo - mistach -> " +
                        "serviceLevelOfConfirmation = " + serviceLevelOfConfirmation +
                        " != userCurrentLevel = " + userCurrentLevel, null);
            }
            // Each call that finds a mismatch starts its own thread. Calls from
            // onConfigurationChanged pass false for the tracking flag.
            new Thread(new SubscriptionRefreshRunnable(this, serviceLevelOfConfirmation, userCurrentLevel, shouldTrackConfirmation)).start();
        } else {
            logger.debug("refreshSubscriptionInfo - everything looks good with service levels!", null);
            if (shouldTrackConfirmation) {
                trackConfirmation();
            }
        }
    }

    /**
     * The event name comes from the internal SKU through BillingUtil and is sent with the offer
     * code at the account's analytics level.
     */
    protected void trackConfirmation() {
        EventTracker2.trackEvent(account.info().getAnalyticsLevel(), BillingUtil.getAnalyticsEventForInternalSku(internalSku), offerCode, null);
    }

    @Override
    public void onBackPressed() {
        // Sets a fixed result code for the caller before finishing.
        setResult(34216);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logger.debug("onConfigurationChanged - called", null);
        // Passes false so that a rotation re-themes the screen without tracking the confirmation
        // again.
        refresh(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tier_success_confirmation_activity);

        rootView = findViewById(R.id.tier_success_confirmation_root_view);
        tierImageView = findViewById(R.id.tier_image_view);
        welcomeTextView = findViewById(R.id.welcome_to_tier_text_view);
        explanationTextView = findViewById(R.id.tier_explanation_text_view);
        getStartedButton = findViewById(R.id.get_started_button);
        // The account must resolve from the intent, because refresh dereferences account.info()
        // right away.
        account = AppGlobals.accountManager().getAccountFromIntent(getIntent());

        final Bundle params;
        // Saved state is preferred and onSaveInstanceState writes the same keys. With no saved
        // state and no intent extras, params is null and the next line throws.
        if (savedInstanceState != null) {
            params = savedInstanceState;
        } else {
            params = getIntent().getExtras();
        }
        offerCode = params.getString(EXTRA_OFFER_CODE);
        internalSku = params.getString(EXTRA_INTERNAL_SKU);
        // -1 marks a missing level and falls back to PREMIUM.
        final int serializedServiceLevel = params.getInt(EXTRA_SERVICE_LEVEL, -1);
        if (serializedServiceLevel != -1) {
            serviceLevel = ServiceLevel.findByValue(serializedServiceLevel);
        } else {
            logger.info("onCreate - service level is not defined; defaulting to Premium", null);
            serviceLevel = ServiceLevel.PREMIUM;
        }

        // True only on first creation, so a restored activity does not send the confirmation event
        // again.
        refresh(savedInstanceState == null);

        ViewUtils.applyBackgroundTint(getStartedButton, getResources().getColor(R.color.yxcommon_day_ffffff));

        if (savedInstanceState == null) {
            // Page views are sent only for BASIC, PLUS and PREMIUM, and only on first creation.
            switch (serviceLevel) {
                case BASIC:
                    EventTracker2.trackPageView("/confirmation/basic");
                    break;
                case PLUS:
                    EventTracker2.trackPageView("/confirmation/plus");
                    break;
                case PREMIUM:
                    EventTracker2.trackPageView("/confirmation/premium");
                    break;
            }
        }
        getStartedButton.setTypeface(FontFace.ROBOTO_MEDIUM.getTypeface(this));
        // Sets a pending refresh on the GnomeEngine singleton on every creation, including
        // restores.
        GnomeEngine.getInstance().setPendingRefresh(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to PermissionManager before the default handling.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The level is saved only when non-null; otherwise a restore falls back to PREMIUM in
        // onCreate.
        if (serviceLevel != null) {
            outState.putInt(EXTRA_SERVICE_LEVEL, serviceLevel.getValue());
        }
        outState.putString(EXTRA_OFFER_CODE, offerCode);
        outState.putString(EXTRA_INTERNAL_SKU, internalSku);
    }
}
