/*
 * Provides a BillingFragmentInterface that sells items through a web page. observePriceEvents
 * fetches the SKU-to-price map through the account's billing util and publishes it on a
 * BehaviorRelay kept in BehaviorRelayStore under a fixed key, so instances share the last map. The
 * first map sets mLoaded, and purchaseItem refuses to proceed without it. Once loaded,
 * purchaseItem launches WebActivity's billing intent with the item code and offer code.
 * onActivityResult matches the same request code and finishes the host activity unless the
 * purchase was cancelled.
 */
package com.evernote.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evernote.billing.prices.Price;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.rx.BehaviorRelayStore;
import com.evernote.ui.WebActivity;
import com.evernote.util.ToastUtils;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.Map;

/**
 * Billing provider that purchases items through a web page.
 */
public class WebBilling implements BillingFragmentInterface {

    protected static final Logger2 LOGGER = Logger2.create(WebBilling.class);
    private static final String WEB_BILLING_BEHAVIOR_RELAY = "WEB_BILLING_BEHAVIOR_RELAY";

    private Activity mActivity;
    private Account mAccount;
    /**
     * Shared through BehaviorRelayStore, so a new instance reuses the relay and its last emitted
     * map.
     */
    private BehaviorRelay<Map<String, Price>> mSkuMapSubject;
    /**
     * Override set by setItemCode; while null or empty, purchaseItem derives the code from the
     * internal SKU.
     */
    private String mItemCode = null;

    /**
     * Becomes true only after a price map arrives, and purchaseItem stays blocked until then.
     */
    protected boolean mLoaded = false;

    private String mOfferCode;

    public WebBilling(String offerCode, Account account) {
        mOfferCode = offerCode;
        mAccount = account;
    }

    @Override
    public Observable<Map<String, Price>> observePriceEvents() {
        // Resolved once per instance: the stored relay is reused, or a new one is created and
        // stored.
        if (mSkuMapSubject == null) {
            mSkuMapSubject = (BehaviorRelay<Map<String, Price>>) BehaviorRelayStore.get(WEB_BILLING_BEHAVIOR_RELAY);
            if (mSkuMapSubject == null) {
                mSkuMapSubject = BehaviorRelay.create();
                BehaviorRelayStore.put(WEB_BILLING_BEHAVIOR_RELAY, mSkuMapSubject);
            }
        }
        // Each call starts a new fetch even when the relay already holds a map. A subscriber
        // therefore gets the cached map at once from the relay, then the fresh map when this fetch
        // lands.
        mAccount.getBillingUtil().fetchWebSkuToPriceMap()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Map<String, Price>>() {
                            @Override
                            public void accept(Map<String, Price> skuToPriceMap) throws Exception {
                                // Set before publishing, so a subscriber that calls purchaseItem
                                // straight from this emission passes the loaded check.
                                mLoaded = true;
                                mSkuMapSubject.accept(skuToPriceMap);
                            }
                        },
                        Functions.ON_ERROR_MISSING
                );

        return mSkuMapSubject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // finish the host activity unless the web purchase was cancelled
        if (requestCode == 34215) {
            // mActivity is null if purchaseItem never ran. Any result other than RESULT_CANCELED,
            // RESULT_OK included, finishes the activity that started the purchase.
            if (mActivity != null && resultCode != Activity.RESULT_CANCELED) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void purchaseItem(String internalSku, Activity context) {
        // The only feedback to the caller is the toast; nothing is returned or thrown.
        if (!mLoaded) {
            ToastUtils.show("Please wait until the app is connected to our servers.", Toast.LENGTH_LONG);
            return;
        }
        String itemCode;
        // Kept so onActivityResult can finish the activity that started the purchase.
        mActivity = context;
        // For example, after setItemCode("X") every purchase uses "X" whatever the SKU. With a
        // null or empty override, the code comes from
        // BillingUtil.getWebBillingItemCode(internalSku).
        if (!TextUtils.isEmpty(mItemCode)) {
            itemCode = mItemCode;
        } else {
            itemCode = BillingUtil.getWebBillingItemCode(internalSku);
        }
        LOGGER.debug("purchaseItem - internalSku = " + internalSku + "; itemCode = " + itemCode, null);
        if (mActivity != null) {
            // The request code 34215 must match the one checked in onActivityResult.
            mActivity.startActivityForResult(WebActivity.createBillingIntent(mAccount, context, itemCode, mOfferCode), 34215);
        } else {
            LOGGER.warn("purchaseItem - activity is null so unable to proceed with purchase", null);
        }
    }

    /**
     * An empty or null value is still stored after the warning, which makes purchaseItem fall back
     * to the SKU-derived code.
     */
    public void setItemCode(@Nullable String itemCode) {
        if (TextUtils.isEmpty(itemCode)) {
            LOGGER.warn("setItemCode - itemCode is empty; aborting", null);
        }
        LOGGER.debug("setItemCode - setting item code = " + itemCode, null);
        mItemCode = itemCode;
    }

    @Override
    public void updateOfferCode(@Nullable String newOfferCode) {
        if (TextUtils.isEmpty(newOfferCode)) {
            LOGGER.warn("updateOfferCode - newOfferCode is empty; aborting", null);
        }
        LOGGER.debug("updateOfferCode - setting offer code = " + newOfferCode, null);
        // Takes effect on the next purchaseItem, which passes mOfferCode into the billing intent.
        mOfferCode = newOfferCode;
    }

    @Override
    public Dialog buildDialog(int id) {
        // WebBilling builds no dialogs and returns null for every id.
        return null;
    }
}
