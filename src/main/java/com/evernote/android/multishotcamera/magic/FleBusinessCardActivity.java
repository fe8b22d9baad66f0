/*
 * Shows a business-card paywall with four choices: upgrade, start a free trial, connect LinkedIn,
 * or say the image is not a business card. It reports the outcome to the caller as RESULT_OK or
 * RESULT_CANCELED. onCreate builds the EvernoteAppHelper with a service-level callback, routes
 * every button through one click listener, and logs the paywall view only on a fresh start. The
 * screen finishes as premium in two cases: the LinkedIn connection returns RESULT_OK, or the
 * helper reports a service-level change and the account is now premium. Back and the
 * not-a-business-card button both cancel.
 */
package com.evernote.android.multishotcamera.magic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.util.EvernoteAppHelper;
import com.evernote.android.multishotcamera.util.TrackingHelper;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.evernote.app.adapter.stateless.StatelessAdapter;
import billing2.ServiceLevel;
import com.evernote.messages.InterstitialActivity;
import com.evernote.messages.freetrial.FreeTrialInterstitialActivity;
import com.evernote.shared.base.core.logging.Logger2;

public class FleBusinessCardActivity extends AppCompatActivity {

    private static final String EXTRA_MAGIC_INTENT = "EXTRA_MAGIC_INTENT";
    /**
     * Request code passed to connectLinkedIn and matched in onActivityResult; results with any
     * other request code are ignored.
     */
    private static final int CONNECT_WITH_LINKED_IN = 6593;

    public static Intent createIntent(Context context, MagicIntent magicIntent) {
        return new Intent(context, FleBusinessCardActivity.class).putExtra(EXTRA_MAGIC_INTENT, magicIntent);
    }

    private EvernoteAppHelper mAppHelper;
    private MagicIntent mMagicIntent;

    private StatelessAdapter mStatelessAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mStatelessAdapter = StatelessAdapter.create(this);
        // mServiceLevelCallback is a field initializer, so it already exists when handed to the
        // helper here; the helper also receives savedInstanceState.
        mAppHelper = new EvernoteAppHelper(this, mServiceLevelCallback, ServiceLevel.BASIC, savedInstanceState);
        mMagicIntent = getIntent().getParcelableExtra(EXTRA_MAGIC_INTENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amsc_fragment_fle_business_card);

        View container = findViewById(R.id.amsc_container);

        // keep the content below the status bar while laying out behind it
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.topMargin = ViewUtil.getStatusBarHeight(getResources());
        container.setLayoutParams(params);
        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The go-premium button opens the free-trial interstitial when the helper says to show an
        // incentive, and launches the upgrade flow otherwise; the button label is switched the
        // same way below.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int viewId = view.getId();
                if (viewId == R.id.amsc_textView_go_premium) {
                    if (FleBusinessCardActivity.this.mAppHelper.showIncentive()) {
                        showFreeTrialInterstitial();
                    } else {
                        goPremium();
                    }
                } else if (viewId == R.id.amsc_textView_linked_in) {
                    signInToLinkedIn();
                } else if (viewId == R.id.amsc_textView_not_a_business_card) {
                    cancel();
                }
            }
        };

        View linkedIn = findViewById(R.id.amsc_textView_linked_in);

        TextView notAsBusinessCard = (TextView) findViewById(R.id.amsc_textView_not_a_business_card);
        TextView goPremium = (TextView) findViewById(R.id.amsc_textView_go_premium);
        goPremium.setOnClickListener(onClickListener);
        notAsBusinessCard.setOnClickListener(onClickListener);

        if (mAppHelper.showIncentive()) {
            goPremium.setText(R.string.amsc_start_free_trial);
        }

        // The LinkedIn option is hidden when the helper hides it, when an incentive is shown, or
        // when the user is already signed in. INVISIBLE keeps its layout space, and the listener
        // is attached only when the option is visible.
        if (mAppHelper.hideLinkedIn() || mAppHelper.showIncentive() || mAppHelper.isLinkedInSignedIn()) {
            linkedIn.setVisibility(View.INVISIBLE);
        } else {
            linkedIn.setOnClickListener(onClickListener);
        }

        // Tracking runs only on first creation, so a rotation or a restored process does not log
        // another upsell view and paywall event.
        if (savedInstanceState == null) {
            mAppHelper.getTrackingHelper().trackUpSell(TrackingHelper.UpSellEvent.SAW_UPSELL);
            mAppHelper.getTrackingHelper().trackEvent("paywall-enforced", "paywall_type", "business_card_scanning", 0L);
        }

    }

    private void finishAsPremium() {
        // RESULT_OK tells the caller that the user now has access to business-card scanning.
        setResult(RESULT_OK);
        finish();
    }

    private void cancel() {
        // RESULT_CANCELED tells the caller the paywall was declined.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void goPremium() {
        // ACCEPTED_UPSELL is tracked before the upgrade screen starts; this activity stays open
        // and finishes only if the service-level callback later reports premium.
        final TrackingHelper.UpSellEvent upSellEvent = TrackingHelper.UpSellEvent.ACCEPTED_UPSELL;
        mAppHelper.getTrackingHelper().trackUpSell(upSellEvent);
        mStatelessAdapter.launchUpgrade(this, upSellEvent.getLabel());
    }

    private void showFreeTrialInterstitial() {
        // No result is requested from the interstitial, so a resulting upgrade is detected only
        // through mServiceLevelCallback.
        startActivity(InterstitialActivity.createIntent(this, FreeTrialInterstitialActivity.class,
                "ctxt_businesscard_overlay_modal", null, null));
    }

    private void signInToLinkedIn() {
        mAppHelper.getTrackingHelper().trackUpSell(TrackingHelper.UpSellEvent.CLICKED_LINKEDIN);
        mStatelessAdapter.connectLinkedIn(this, CONNECT_WITH_LINKED_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful LinkedIn connection is acted on: it activates the LinkedIn trial,
        // tracks the unlock and finishes as premium. A cancelled connection leaves the paywall
        // showing.
        if (requestCode == CONNECT_WITH_LINKED_IN && resultCode == RESULT_OK) {
            mAppHelper.setLinkedInTrialActive(true);
            mAppHelper.getTrackingHelper().trackUpSell(TrackingHelper.UpSellEvent.UNLOCKED_FEATURE);
            finishAsPremium();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always cancels, the same as the not-a-business-card button.
        cancel();
    }

    /**
     * Finishes as premium only when the level actually changed and the helper reports premium, so
     * repeated reports of the same level do nothing. oldServiceLevel may be null, and null never
     * equals the non-null new level.
     */
    private final EvernoteAppHelper.Callback mServiceLevelCallback = new EvernoteAppHelper.Callback() {
        @Override
        public void onServiceLevelChanged(@NonNull ServiceLevel newServiceLevel, @Nullable ServiceLevel oldServiceLevel) {
            Logger2.log("onServiceLevelChanged old %s new %s", oldServiceLevel, newServiceLevel);
            if (newServiceLevel != oldServiceLevel) {
                if (mAppHelper.isPremium()) {
                    finishAsPremium();
                }
            }
        }

        @Override
        public void onServiceConnectionChanged(boolean connected) {
        }
    };

}
