/*
 * Reads an internal SKU and an optional offer code from its launch intent and asks BillingUtil for
 * a billing fragment. It starts that fragment's purchase once the fragment's price stream emits,
 * or finishes if the account's billing util has no provider SKU for it. createIntent builds the
 * launch intent. onCreate must set up the fragment before onStart subscribes to it. The price
 * subscription lives from onStart to onStop, and activity results and dialogs are passed to the
 * fragment.
 */
package com.evernote.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.billing.prices.Price;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.util.ErrorReporter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.Map;

/**
 * Transparent activity that starts the purchase of the requested internal SKU
 * once the billing provider's prices are loaded.
 */
public class TransparentBillingActivity extends BetterFragmentActivity {

    /**
     * Intent extra key for the required internal SKU; createIntent writes it and onCreate reads it
     * back.
     */
    private static final String INTERNAL_SKU_TO_PURCHASE_EXTRA = "INTERNAL_SKU_TO_PURCHASE_EXTRA";

    /**
     * Intent extra key for the offer code, which may be null and is passed on to the billing
     * fragment.
     */
    private static final String OFFER_CODE_EXTRA = "OFFER_CODE_EXTRA";

    /**
     * Billing provider chosen in onCreate; it stays null when the SKU is missing or BillingUtil
     * returns none, and the activity then finishes.
     */
    BillingFragmentInterface mBillingFragment;

    private String mRequestedInternalSku;

    /**
     * Price subscription opened in onStart and disposed in onStop, so no purchase starts while the
     * activity is stopped.
     */
    private Disposable mDisposable;

    /**
     * A null offer code is stored as a null extra, so onCreate reads it back as null.
     */
    public static Intent createIntent(Context context, @NonNull String internalSkuToPurchase, @Nullable String offerCode) {
        return new Intent(context, TransparentBillingActivity.class)
                .putExtra(INTERNAL_SKU_TO_PURCHASE_EXTRA, internalSkuToPurchase)
                .putExtra(OFFER_CODE_EXTRA, offerCode);
    }

    @Override
    public Dialog buildDialog(int id) {
        // This activity has no dialogs of its own; every id is resolved by the billing fragment.
        return mBillingFragment.buildDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is null when onCreate finished early, so results are then dropped.
        if (mBillingFragment != null) {
            mBillingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequestedInternalSku = getIntent().getStringExtra(INTERNAL_SKU_TO_PURCHASE_EXTRA);
        final String offerCode = getIntent().getStringExtra(OFFER_CODE_EXTRA);

        // Covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(mRequestedInternalSku)) {
            // The activity finishes first; the IllegalArgumentException is only reported to
            // ErrorReporter, never thrown.
            finish();
            ErrorReporter.report(new IllegalArgumentException("No internal SKU found, exiting."));
        } else {
            mBillingFragment = BillingUtil.getBillingFragment(this, savedInstanceState, getAccount(), offerCode);
            if(mBillingFragment == null) {
                finish();
                LOGGER.warn("No billing provider found! Finishing activity", null);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Prices load on the io scheduler and are handled on the main thread, where purchaseItem
        // can start activities. Every emitted map triggers the check below. The map itself is not
        // read: the SKU is looked up through the account's billing util. Errors go to RxJava's
        // default missing-handler consumer, and completion needs no action.
        mDisposable = mBillingFragment.observePriceEvents()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Map<String, Price>>() {
                            @Override
                            public void accept(Map<String, Price> skuMap) throws Exception {
                                // A null provider SKU means this provider cannot sell the
                                // requested item.
                                if (getAccount().getBillingUtil().
                                        getBillingProviderSku(mRequestedInternalSku) != null) {
                                    mBillingFragment.purchaseItem(mRequestedInternalSku, TransparentBillingActivity.this);
                                } else {
                                    // if we don't have the SKU, then we just don't proceed
                                    finish();
                                }
                            }
                        },
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                );
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field after dispose makes a repeated onStop a no-op.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
}
