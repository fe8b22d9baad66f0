package com.obnevio.wallet;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The payment screen's agreement box: paying is possible only while the terms are accepted; the
 * reminder under the box shows while they are not.
 */
final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final WalletPaymentActivity activity;

    AgreementCheckListener(WalletPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.payButton.setEnabled(true);
            activity.agreementTips.setVisibility(View.GONE);
        } else {
            activity.payButton.setEnabled(false);
            activity.agreementTips.setVisibility(View.VISIBLE);
        }
    }
}
