/*
 * Stands in for the real billing fragment with fixed prices and a simulated purchase. onStart
 * pushes the static price map into the inherited price subject after 1.5 seconds. purchaseItem
 * shows a progress dialog and waits 3 seconds on its own thread. It then returns to the main
 * handler to clear dialogs, warn that nothing was bought, open the tier-upgrade confirmation
 * screen and finish the host activity.
 */
package com.evernote.billing;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.evernote.billing.prices.MockPrice;
import com.evernote.billing.prices.Price;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.HashMap;
import java.util.Map;

public class MockBillingFragment extends BillingFragment {

    /**
     * Keys are internal SKU strings, and each value shows fixed text, e.g. "premium_1year" shows
     * "$59.99".
     */
    public static final Map<String, Price> MOCK_PRICES = new HashMap<>();

    static {
        MOCK_PRICES.put("plus_1mon", new MockPrice("$1.99"));
        MOCK_PRICES.put("plus_1year", new MockPrice("$19.99"));
        MOCK_PRICES.put("premium_1mon", new MockPrice("$5.99"));
        MOCK_PRICES.put("premium_1year", new MockPrice("$59.99"));
    }

    private static final String MOCK_BILLING_BEHAVIOR_RELAY = "MOCK_BILLING_BEHAVIOR_RELAY";

    private ProgressDialog mProgressDialog;

    static MockBillingFragment newInstance() {
        return new MockBillingFragment();
    }

    @Override
    public Dialog buildDialog(int id) {
        switch (id) {
            // Dialog id used by purchaseItem, and any other id falls through to the base class.
            case 4576:
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage(mActivity.getString(R.string.please_wait));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                return mProgressDialog;
            default:
                return super.buildDialog(id);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ToastUtils.showToast("getting prices ...", Toast.LENGTH_SHORT);
        // The delay mimics a store round trip, and every start pushes the same static map, so
        // subscribers always see identical prices.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getPriceSubject().accept(MOCK_PRICES);
            }
        }, 1500);
    }

    @Override
    public void purchaseItem(final String internalSku, Activity activity) {
        betterShowDialog(4576);
        (new Thread() {
            public void run() {
                ToastUtils.showToast("initiating purchase ... ", Toast.LENGTH_SHORT);
                try {
                    // Any interrupt or error during the pause is swallowed and the flow continues.
                    sleep(3000);
                } catch (Throwable t) {
                }

                mHandler.post(new Runnable () {
                    @Override
                    public void run() {
                        // The fragment may detach during the wait, in which case no dialog is
                        // cleared and no confirmation opens.
                        if (isAttachedToActivity()) {
                            betterRemoveAllDialogs();
                            ToastUtils.showToast("You are testing using mock billing; you have NOT actually upgraded!",
                                    Toast.LENGTH_LONG);

                            BillingUtil billingUtil = getAccount().getBillingUtil();
                            // The chosen SKU and the inherited offer code are passed through
                            // unchanged.
                            Intent intent = billingUtil.generateTierUpgradeConfirmationIntent(
                                    mActivity, internalSku, mOfferCode);
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    String getRxCacheKey() {
        return MOCK_BILLING_BEHAVIOR_RELAY;
    }

    @Override
    protected String getFragmentName() {
        return "MockBillingFragment";
    }

    @Override
    public int getDialogId() {
        return 4575;
    }
}
