/*
 * Hosts the payment screen for a chosen service level. launchPayment packs the level, offer code,
 * SKU and tier data and incentive details into an intent, starts this activity and closes the
 * caller; createFragment reads them back, trims the offer code and passes most of them to a
 * NewPaymentFragment. The toolbar style and a tracking event are chosen by service level.
 * Lifecycle callbacks flag payment as active to GnomeEngine from start and resume until pause,
 * recheck any pending payment on resume, and delete lottery incentives on back.
 */
package com.evernote.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evernote.client.AccountInfo2;
import com.evernote.engine.gnome.GnomeEngine;
import com.evernote.client.tracker.EventTracker2;
import billing2.ServiceLevel;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.NewTierCarouselActivity;
import com.evernote.ui.new_tier.ServiceLevelSkuData;
import com.evernote.ui.new_tier.TierData;
import com.evernote.util.ColorUtils;
import com.obnevio.verse.R;


import java.lang.ref.WeakReference;

public class NewPaymentActivity extends EvernoteFragmentActivity {
    private ServiceLevel serviceLevel;
    private String offerCode;
    private String paymentMethod;
    private ServiceLevelSkuData paymentData;
    private TierData tierData;
    /**
     * revokeIncentive and activityCode are kept for onBackPressed, which passes them to
     * deleteLotteryIncentives; they are not put into the fragment's arguments.
     */
    protected boolean revokeIncentive;
    protected String activityCode;

    /**
     * Does nothing when the caller activity has already been collected. The payment method extra
     * is always the yearly constant, as this method takes no method argument; the new page open is
     * reported to PaymentPageTracker and the caller is finished right after this activity starts.
     */
    public static void launchPayment(final WeakReference<Activity> activityRef, final ServiceLevel serviceLevel, String offerCode,
      AccountInfo2 accountInfo, ServiceLevelSkuData paymentData, TierData tierData, boolean revokeIncentive, String activityCode, boolean isFromExternalBrowser) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, NewPaymentActivity.class);
            intent.putExtra("servicelevel", serviceLevel);
            intent.putExtra("paymentOfferCode", offerCode);
            intent.putExtra("paymentMethod", "paymentIntentExtraYearly");
            intent.putExtra("paymentData", paymentData);
            intent.putExtra("tierData", tierData);
            intent.putExtra("revokeIncentive", revokeIncentive);
            intent.putExtra("activityCode", activityCode);
            intent.putExtra("from_external", isFromExternalBrowser);
            activity.startActivity(intent);
            PaymentPageTracker.getInstance().onPaymentPageOpened();
            activity.finish();
        }
    }

    /**
     * Reads the launch extras into fields and builds the fragment arguments. serviceLevel is set
     * here, and initToolbar and onCreate read it; if it is still null there, no level branch runs.
     */
    @Override
    public EvernoteFragment createFragment() {
        Intent intent = getIntent();
        serviceLevel = (ServiceLevel) intent.getSerializableExtra("servicelevel");
        String offerCode = intent.getStringExtra("paymentOfferCode");
        // Offer codes ending in "2up" or "sequential_carousel" lose that suffix and the one
        // character before it, so "spring_2up" becomes "spring"; any other non-empty code becomes
        // empty, while null or empty stays as is.
        if (!TextUtils.isEmpty(offerCode)) {
            if (offerCode.endsWith("2up")) {
                offerCode = offerCode.substring(0, offerCode.indexOf("2up") - 1);
            } else if (offerCode.endsWith("sequential_carousel")) {
                offerCode = offerCode.substring(0, offerCode.indexOf("sequential_carousel") - 1);
            } else {
                offerCode = "";
            }
        }
        this.offerCode = offerCode;
        paymentMethod = intent.getStringExtra("paymentMethod");
        paymentData = intent.getParcelableExtra("paymentData");
        tierData = intent.getParcelableExtra("tierData");
        revokeIncentive = intent.getBooleanExtra("revokeIncentive", false);
        activityCode = intent.getStringExtra("activityCode");
        NewPaymentFragment fragment = new NewPaymentFragment();
        Bundle args = new Bundle();
        args.putString("paymentOfferCode", this.offerCode);
        args.putSerializable("servicelevel", this.serviceLevel);
        args.putString("paymentMethod", paymentMethod);
        args.putParcelable("paymentData", paymentData);
        args.putParcelable("tierData", tierData);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.payment_toolbar);
        TextView title = findViewById(R.id.payment_toolbar_title);

        // Starts with the green back arrow; toolbar back runs the same onBackPressed as the system
        // back key, including the incentive cleanup.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_green));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Color and title follow the service level; other levels keep the layout's default look,
        // with no title set here.
        if (serviceLevel == ServiceLevel.PLUS) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.payment_plus_title_color));
            title.setText(R.string.yx_plus_account_title);
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.payment_premium_title_color));
            title.setText(R.string.yx_premium_account_title);
        } else if (serviceLevel == ServiceLevel.PRO) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.pro_tier_ship_gray_alpha));
            title.setTextColor(getResources().getColor(R.color.pro_light_gold));
            title.setText(R.string.yx_pro_account_title);

            // 修改返回键的color
            Drawable backIcon = toolbar.getNavigationIcon();
            // For PRO the existing back arrow is tinted light gold and set back on the toolbar.
            ColorUtils.tintDrawable(backIcon, getResources().getColor(R.color.pro_light_gold), false);
            toolbar.setNavigationIcon(backIcon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result for request 1006 is acted on: the current account's
        // PaymentManager is told the payment was cancelled. Other results are ignored.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 1006) {
            //用户放弃支付
            PaymentManager.of(getAccount().getInfo()).onPaymentCancelled();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then lottery incentives are deleted using the
        // revokeIncentive flag and activityCode from the launch intent.
        super.onBackPressed();
        NewTierCarouselActivity.deleteLotteryIncentives(revokeIncentive, activityCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolbar();
        // Logs which checkout page was shown, by service level; other levels log nothing.
        if (serviceLevel == ServiceLevel.PLUS) {
            EventTracker2.trackEvent("cashier", "show_checkout_plus", "android", null);
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            EventTracker2.trackEvent("cashier", "show_checkout_premium", "android", null);
        } else if (serviceLevel == ServiceLevel.PRO) {
            EventTracker2.trackEvent("cashier", "show_checkout_professional", "android", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause and set again in onStart and onResume, so GnomeEngine sees payment as
        // active while this screen is in front.
        GnomeEngine.getInstance().setPaymentActive(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GnomeEngine.getInstance().setPaymentActive(true);
        // On each resume, a payment still pending for the account has its result queried.
        if (PaymentManager.of(getAccount().getInfo()).hasPendingPayment()) {
            PaymentManager.of(getAccount().getInfo()).queryPaymentResult();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GnomeEngine.getInstance().setPaymentActive(true);
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
}
