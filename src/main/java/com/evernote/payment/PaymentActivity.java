/*
 * Payment screen plus a launcher that decides between two payment flows. checkNewPaymentAndStart
 * loads a payment config off the main thread and, back on the main thread, either calls the
 * listener's newPayment and opens this activity, or calls oldPayment. createFragment turns the
 * intent extras into PaymentFragment arguments, initToolbar styles the bar for PLUS or PREMIUM,
 * and lifecycle callbacks tell GnomeEngine when payment is active.
 */
package com.evernote.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evernote.client.AccountInfo2;
import com.evernote.engine.gnome.GnomeEngine;
import billing2.ServiceLevel;
import com.evernote.payment.callback.PaymentCallback;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

import io.reactivex.Single;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PaymentActivity extends EvernoteFragmentActivity {
    private ServiceLevel serviceLevel;
    private String offerCode;
    private String paymentMethod;

    /**
     * Shortcut that always uses the yearly payment method constant.
     */
    public static void startPayment(final WeakReference<Activity> activityRef, final ServiceLevel serviceLevel, String offerCode, AccountInfo2 accountInfo, PaymentCallback listener) {
        checkNewPaymentAndStart(activityRef, serviceLevel, offerCode, "paymentIntentExtraYearly", accountInfo, listener);
    }

    /**
     * The config JSON comes from PaymentConfigCallable on an IO thread and is handled on the main
     * thread. Nothing happens, and neither listener method runs, if the activity reference is
     * null, cleared, destroyed or finishing by then. Errors go to RxJava's default missing-error
     * handler, so the listener hears nothing in that case either.
     */
    public static void checkNewPaymentAndStart(final WeakReference<Activity> activityRef, final ServiceLevel serviceLevel, final String offerCode,
      final String paymentMethod, AccountInfo2 accountInfo,
      final PaymentCallback listener) {
        Single.fromCallable(new PaymentConfigCallable(activityRef, accountInfo))
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new io.reactivex.functions.Consumer() {
              @Override
              public void accept(Object result) throws Exception {
                  JSONObject param = (JSONObject) result;
                  if (activityRef == null || activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                      return;
                  }
                  // Only a true isNewPaymentEnabled picks the new flow; a missing key or a false
                  // value falls through to oldPayment.
                  if (param.has("isNewPaymentEnabled") && param.optBoolean("isNewPaymentEnabled")) {
                      if (listener != null) {
                          listener.newPayment();
                      }
                      // Unlike NewPaymentActivity.launchPayment, the calling activity is left
                      // open.
                      final Activity activity = activityRef.get();
                      if (activity != null) {
                          Intent intent = new Intent(activity, PaymentActivity.class);
                          intent.putExtra("servicelevel", serviceLevel);
                          intent.putExtra("paymentOfferCode", offerCode);
                          intent.putExtra("paymentMethod", paymentMethod);
                          activity.startActivity(intent);
                      }
                  } else if (listener != null) {
                      listener.oldPayment();
                  }
              }
          }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    /**
     * Reads serviceLevel, the trimmed offer code and paymentMethod from the intent and passes them
     * to a PaymentFragment as arguments.
     */
    @Override
    public EvernoteFragment createFragment() {
        Intent intent = getIntent();
        serviceLevel = (ServiceLevel) intent.getSerializableExtra("servicelevel");
        String offerCode = intent.getStringExtra("paymentOfferCode");
        // A code ending in "2up" or "sequential_carousel" keeps only the part before the separator
        // in front of that suffix, so "promo_sequential_carousel" gives "promo"; other non-empty
        // codes become empty.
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
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString("paymentOfferCode", this.offerCode);
        args.putSerializable("servicelevel", this.serviceLevel);
        args.putString("paymentMethod", paymentMethod);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.payment_toolbar);
        TextView title = findViewById(R.id.payment_toolbar_title);

        // Toolbar back runs onBackPressed, the same as the system back key.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_green));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only PLUS and PREMIUM get a color and title; any other level, or a null one, keeps the
        // layout's defaults.
        if (serviceLevel == ServiceLevel.PLUS) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.payment_plus_title_color));
            title.setText(R.string.yx_plus_account_title);
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.payment_premium_title_color));
            title.setText(R.string.yx_premium_account_title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result for request 1006 matters; it tells the account's PaymentManager
        // the payment was cancelled.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 1006) {
            //用户放弃支付
            PaymentManager.of(getAccount().getInfo()).onPaymentCancelled();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // GnomeEngine sees payment as active from onStart and onResume until onPause; unlike
        // NewPaymentActivity, resume here does not query pending payments.
        GnomeEngine.getInstance().setPaymentActive(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        GnomeEngine.getInstance().setPaymentActive(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        GnomeEngine.getInstance().setPaymentActive(true);
    }

    @Override
    public boolean isPinLockable() {
        // Pin lock is disabled for this screen.
        return false;
    }
}
