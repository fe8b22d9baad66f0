package com.obnevio.wallet;

import android.os.CountDownTimer;

import com.obnevio.verse.R;

/**
 * Counts down the wait before another SMS code may be asked for on the security verification
 * screen: the resend counter shows the seconds left and stays disabled until the time is up.
 */
final class VerificationCountDownTimer extends CountDownTimer {

    private final WalletSecurityVerificationActivity activity;

    VerificationCountDownTimer(WalletSecurityVerificationActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.counterView.setEnabled(false);
        activity.counterView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        activity.counterView.setEnabled(true);
        activity.counterView.setText(R.string.mobile_captcha_resend);
    }
}
