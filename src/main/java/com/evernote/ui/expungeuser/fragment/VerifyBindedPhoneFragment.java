/*
 * Verifies a phone number by SMS one-time code. Tapping the captcha text asks the presenter to
 * send a code, but only while canResend is true. startCountdown clears any earlier OtpResult and
 * runs a 60-second timer that blocks resending and shows the seconds left. The expunge button asks
 * the presenter to check the code. setOtpResult stores the outcome and finishes the activity. The
 * result code and intent are derived from that OtpResult and the typed phone number.
 */
package com.evernote.ui.expungeuser.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.IdentityParam;
import app.auth.IdentityType;
import app.auth.OtpResult;
import app.expunge.PhoneVerificationPresenter;
import com.evernote.android.plurals.PluralFormatter;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.verse.R;
import callbacks.VerifyPhoneCallbacks;

/**
 * 验证绑定手机
 */
public class VerifyBindedPhoneFragment extends EvernoteFragment implements VerifyPhoneCallbacks {

    private EvernoteEditText phoneNumberView;
    private EvernoteEditText captchaView;
    private TextView captchaInfoView;
    private TextView expungeUserView;
    private PhoneVerificationPresenter presenter;
    private OtpResult otpResult;
    /**
     * Gates sending: false while the countdown ticks, true again when it finishes or the view is
     * destroyed.
     */
    private boolean canResend = true;

    private PluralFormatter pluralsResolver;

    //Countdown timer if you click to get the verification code
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        /**
         * Fires when the timer is finished
         */
        public void onFinish() {
            // Re-enables sending and restores the prompt once 60 s have passed.
            canResend = true;
            captchaInfoView.setText(R.string.mobile_get_SMS_captcha);
        }

        /**
         * Callback fired on regular interval.
         * @param millisUntilFinished The amount of time until finished.
         */
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated: 42999 ms remaining shows 42.
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            canResend = false;
            captchaInfoView.setText(pluralsResolver.formatTemplate(R.string.mobile_captcha_resend, time));
        }
    };
    @Override
    public String getToolbarTitle() {
        return getString(R.string.expunge_user_account_info_confirm);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.expunge_user_verify_binded_phone, container, false);
        getContext();
        presenter = new PhoneVerificationPresenter(this);
        // requireContext throws IllegalStateException if the fragment is not attached.
        Context mContext = requireContext();
        pluralsResolver = new PluralFormatter(mContext);
        initToolbar(root.findViewById(R.id.toolbar));
        phoneNumberView = root.findViewById(R.id.et_phone_number);
        captchaView = root.findViewById(R.id.et_captcha);
        captchaInfoView = root.findViewById(R.id.tv_captcha_info);
        expungeUserView = root.findViewById(R.id.tv_expunge_user);
        captchaInfoView.setOnClickListener(this);
        expungeUserView.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stops timer callbacks from writing to captchaInfoView after the view is gone. Resetting
        // canResend lets a recreated view send at once.
        countDownTimer.cancel();
        canResend = true;
        super.onDestroyView();
    }

    @Override
    public int getResultCode2() {
        // RESULT_OK only when an OtpResult exists with both a non-empty code and a non-empty
        // session id; otherwise RESULT_CANCELED.
        if (otpResult == null || TextUtils.isEmpty(otpResult.getCode()) ||
                TextUtils.isEmpty(otpResult.getSessionId())) {
            return Activity.RESULT_CANCELED;
        }
        return Activity.RESULT_OK;
    }

    @Override
    public Intent getResultIntent() {
        Intent intent = new Intent();
        IdentityParam identityParam = new IdentityParam();
        // The emptiness check uses untrimmed text, so input of only spaces passes it and sets the
        // identity to "" after trimming.
        if (phoneNumberView != null && !TextUtils.isEmpty(phoneNumberView.getText().toString())) {
            identityParam.setIdentity(phoneNumberView.getText().toString().trim());
            identityParam.setIdentityType(IdentityType.PHONE_NUMBER.name());
        }
        // Attached even when otpResult is null.
        identityParam.setOtpParam(otpResult);
        intent.putExtra("one_time_password_param_extra", identityParam);
        return intent;
    }

    /** Shows the presenter's outcome in the given dialog, with the given message. */
    public void showResult(int dialogId, int messageRes) {
        showDialogSafely(dialogId, messageRes);
    }

    public String getCaptcha() {
        // Returns the trimmed code, or "" when the view is missing or empty.
        final String captcha = captchaView == null || TextUtils.isEmpty(captchaView.getText()) ? "" : captchaView.getText().toString().trim();
        return captcha;
    }

    public String getPhoneNumber() {
        final String phoneNumber = phoneNumberView == null || TextUtils.isEmpty(phoneNumberView.getText()) ? "" : phoneNumberView.getText().toString().trim();
        return phoneNumber;
    }

    public void startCountdown() {
        // Until a new result arrives, getResultCode2 reports RESULT_CANCELED.
        otpResult = null;
        if (captchaView != null) {
            captchaView.requestFocus();
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public void setOtpResult(OtpResult otpResult) {
        this.otpResult = otpResult;
        // Stored first; the activity result is derived from this value through getResultCode2 and
        // getResultIntent.
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_captcha_info) {
            // Taps during the countdown are ignored.
            if (canResend) {
                presenter.sendOtp();
            }
        } else if (id == R.id.tv_expunge_user) {
            presenter.verifyCode();
        }
    }

    @Override
    public Dialog createDialog(final int dialogId, int showForAccount) {
        if (dialogId == 9) {
            ENAlertDialogBuilder builder = new ENAlertDialogBuilder(activity);
            builder.setTitle(R.string.error);
            // A value of 0 or less falls back to the generic authentication-issue message.
            builder.setMessage(showForAccount > 0 ? showForAccount : R.string.expunge_user_auth_issue);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeDialogSafely(dialogId);
                }
            });
            return builder.create();
        }
        // For other ids the parent's createDialog is called and null is returned.
        super.createDialog(dialogId, showForAccount);
        return null;
    }
}
