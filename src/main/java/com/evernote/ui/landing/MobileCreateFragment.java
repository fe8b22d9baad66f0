/*
 * Drives a mobile-number sign-up screen: the user requests an SMS code, enters it with a password,
 * and the entries are checked and stored before the activity is finished. initViews builds a
 * MobileCreatePresenter with this fragment as its host, so the presenter's host casts in
 * submitMobileSignUp land back on this fragment's SmsView methods. Fields start hidden and are
 * revealed as the flow advances. The prefilled phone number survives recreation through
 * onSaveInstanceState and initViews.
 */
package com.evernote.ui.landing;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.constants.EvernoteUrls;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.privacy.PrivacyUtils;
import com.obnevio.verse.R;
import account.LoginUtils;
import account.PasswordResetHelper;
import app.auth.BootstrapInfo;
import mobile.BaseMobilePresenter;
import mobile.MobileCreatePresenter;
import mobile.SmsHost;
import mobile.SmsView;
import app.prefs.Preferences;

public class MobileCreateFragment<T extends LandingActivityV7> extends RegistrationFragment<T> implements View.OnClickListener, SmsView {

    protected TextView mPhoneText;

    private EvernoteEditText mCaptchaInput;

    private EvernoteEditText mPasswordInput;

    private TextView mCaptchaButton;

    private TextView mNotGetOtpView;

    /**
     * Holds the last number passed to setPhoneNumber; this is what onSaveInstanceState stores, not
     * the text currently shown.
     */
    private String mPrefillUsername;

    private MobileCreatePresenter mPresenter;

    private PluralFormatter mPlurals;

    @Override
    public void onBootstrapInfoReceived(BootstrapInfo bootstrapInfo) {

    }

    @Override
    public int getLoginLayoutId() {
        return 0;
    }

    protected final void generateCaptcha(String phone) {
        // Stops before any request when offline; the helper has already shown the network dialog.
        if (showNetworkErrorIfUnreachable()) {
            return;
        }

        // Unlike requestCaptcha, this passes false as the second argument. After the send call,
        // the password field and the didn't-get-code link are revealed and focus moves to the code
        // input.
        mPresenter.sendCaptcha(phone, false, null, false);

        mPasswordInput.setVisibility(View.VISIBLE);
        mNotGetOtpView.setVisibility(View.VISIBLE);
        mCaptchaInput.requestFocus();
    }

    /**
     * Shows a message if network is unavailable.
     * @return true if the network is unreachable
     */
    private boolean showNetworkErrorIfUnreachable() {
        if (LoginUtils.isNetworkUnavailable(mActivity)) {
            mActivity.msDialogMessage = mActivity.getString(R.string.network_is_unreachable);
            showDialogById(2);
            return true;
        }
        return false;
    }

    protected void initViews(View aView, Bundle savedInstanceState) {
        // The presenter keeps this fragment as its host. It must exist before any click is
        // handled, since generateCaptcha and submitMobileSignUp use it without a null check.
        mPresenter = new MobileCreatePresenter<>(this);
        mPhoneText = aView.findViewById(R.id.landing_mobile);
        mPhoneText.setFocusableInTouchMode(false);
        mCaptchaInput = aView.findViewById(R.id.mobile_captcha_input);

        mCaptchaButton = aView.findViewById(R.id.landing_generate_captcha);
        mPasswordInput = aView.findViewById(R.id.mobile_password_text);
        // The password field stays hidden until a code is requested or typed, and the
        // didn't-get-code link below stays hidden until generateCaptcha shows it.
        mPasswordInput.setVisibility(View.GONE);
        mPhoneText.setOnClickListener(this);
        mCaptchaButton.setOnClickListener(this);

        View haveUserNameView = aView.findViewById(R.id.mobile_sign_up_button);
        haveUserNameView.setOnClickListener(this);

        mNotGetOtpView = aView.findViewById(R.id.mobile_not_get_otp);
        mNotGetOtpView.setOnClickListener(this);
        mNotGetOtpView.setVisibility(View.GONE);

        final TextView disclaimerView = aView.findViewById(R.id.mobile_create_disclaimer);
        disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
        String termText = mActivity.getString(R.string.registration_disclaimer);
        termText = EvernoteUrls.formatLegalLinks(termText, true);
        disclaimerView.setText(Html.fromHtml(termText));
        disclaimerView.setLinkTextColor(mActivity.getResources().getColor(R.color.new_evernote_green));

        mCaptchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reveals the password field once any code text exists; clearing the code later
                // does not hide it again.
                if (s.length() > 0) {
                    mPasswordInput.setVisibility(View.VISIBLE);
                }
            }
        });

        // The terms disclaimer, whose links are made clickable above, shows only while the privacy
        // agreement has not been accepted.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            disclaimerView.setVisibility(View.VISIBLE);
        } else {
            disclaimerView.setVisibility(View.GONE);
        }

        // Restores the number saved by onSaveInstanceState after a recreation; on first creation
        // nothing is prefilled here.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("EXTRA_PREFILL_USERNAME")) {
                setPhoneNumber(savedInstanceState.getString("EXTRA_PREFILL_USERNAME"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mPlurals = new PluralFormatter(mActivity);
        View aView = inflater.inflate(R.layout.landing_mobile_verify_fragment, container, false);

        initViews(aView, savedInstanceState);

        return aView;
    }

    @Override
    public final String getPhoneNumber() {
        // Returns the phone field's text, trimmed.
        return mPhoneText.getText().toString().trim();
    }

    public final void focusCaptchaInput() {
        if (mCaptchaInput != null) {
            mCaptchaInput.requestFocus();
        }
    }

    /**
     * Stores the number even before the views exist so onSaveInstanceState can still save it. The
     * text field is updated only when it has already been found.
     */
    public final void setPhoneNumber(String number) {
        mPrefillUsername = number;
        if (mPhoneText != null) {
            mPhoneText.setText(number);
        }
    }

    public final void clearInputs() {
        if (mCaptchaInput != null) {
            mCaptchaInput.setText("");
        }
        if (mPasswordInput != null) {
            mPasswordInput.setText("");
        }
    }

    @Override
    public final void updateCaptchaCountdown(int countdown) {
        // The button stays disabled until resetCaptchaButton re-enables it.
        mCaptchaButton.setEnabled(false);
        if (mPlurals == null) {
            mPlurals = new PluralFormatter(mActivity);
        }
        // Shows one less than the value passed: a countdown of 60 renders the resend template with
        // "59". updateCaptchaCountdown also creates the formatter itself if onCreateView has not
        // yet done so.
        mCaptchaButton.setText(mPlurals.formatTemplate(R.string.mobile_captcha_resend, Integer.toString(countdown - 1)));
    }

    @Override
    public final void resetCaptchaButton() {
        mCaptchaButton.setEnabled(true);
        mCaptchaButton.setText(getResources().getString(R.string.mobile_get_SMS_captcha));
    }

    @Override
    public final LandingActivity getLandingActivity() {
        return (LandingActivity) mActivity;
    }

    /**
     * Resends through the presenter with true as the second argument, using the untrimmed phone
     * text, or an empty string if the view isn't built. It skips the network check and the field
     * changes that generateCaptcha makes.
     */
    @Override
    public final void requestCaptcha() {
        if (mPresenter != null) {
            final String phone = mPhoneText != null ? mPhoneText.getText().toString() : "";
            mPresenter.sendCaptcha(phone, true, null, false);
        }
    }

    /**
     * onClick calls this after isValidChinaMobile accepts the number.
     */
    public final void submitMobileSignUp(String phone) {
        if (showNetworkErrorIfUnreachable()) {
            return;
        }

        String otp = mCaptchaInput.getText().toString();
        String password = mPasswordInput.getText().toString();
        BaseMobilePresenter presenter = mPresenter;

        // validate mobile, captcha and password before storing them and starting registration
        LandingActivity activity = presenter.host.getLandingActivity();
        int mobileType = PasswordResetHelper.MOBILE_TYPE;
        String emptyMobileMessage = activity.getString(R.string.wechat_null_mobile);
        boolean mobileValid;
        // Checks run in the order phone, code, password, network and stop at the first failure.
        // The phone and code checks store their message in msDialogMessage and then call
        // showErrorDialog(null), which keeps that stored message.
        if (TextUtils.isEmpty(phone)) {
            activity.msDialogMessage = emptyMobileMessage;
            mobileValid = false;
        } else {
            mobileValid = true;
        }

        if (!mobileValid) {
            ((SmsView) presenter.host).showErrorDialog(null);
        } else {
            LandingActivity otpActivity = presenter.host.getLandingActivity();
            String emptyOtpMessage = otpActivity.getString(R.string.mobile_null_opt);
            boolean otpValid = false;
            if (TextUtils.isEmpty(otp)) {
                otpActivity.msDialogMessage = emptyOtpMessage;
            } else {
                otpValid = true;
            }

            // The password check sets no message here, so the dialog shows whatever
            // isValidPassword or an earlier step left in msDialogMessage.
            if (!otpValid) {
                ((SmsView) presenter.host).showErrorDialog(null);
            } else if (!PasswordResetHelper.isValidPassword(password, presenter.host.getLandingActivity())) {
                ((SmsView) presenter.host).showErrorDialog(null);
            } else if (LoginUtils.isNetworkUnavailable(presenter.host.getLandingActivity())) {
                // Here the message is passed directly, so showErrorDialog overwrites
                // msDialogMessage.
                SmsHost host = presenter.host;
                ((SmsView) host).showErrorDialog(host.getLandingActivity().getString(R.string.network_is_unreachable));
            } else {
                ((SmsView) presenter.host).clearState();
                // Once every check passes, the host state is cleared first. Then the phone is
                // stored both as the mobile and as the user id, along with the code and the
                // password, one-click sign-up is set to false, and the activity finishes.
                Preferences.regAttemptedMobilePref.set(phone);
                Preferences.regAttemptedUserIdPref.set(phone);
                Preferences.regAttemptedOtpPref.set(otp);
                Preferences.regAttemptedPassPref.set(password);
                Preferences.regOneClickPref.set(Boolean.FALSE);
                presenter.host.getLandingActivity().finishActivity();
            }
        }
    }

    @Override
    public final void showErrorDialog(String error) {
        // A null argument keeps the message already in msDialogMessage; dialog 1052 is recorded as
        // current before the activity is asked to show it.
        if (error != null) {
            mActivity.msDialogMessage = error;
        }

        mActivity.mCurrentDialog = 1052;
        mActivity.betterShowDialog(1052);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        final String phone = mPhoneText != null ? mPhoneText.getText().toString() : "";
        if (id == R.id.landing_mobile) {
            // Tapping the phone number leaves this screen instead of editing the number here.
            mActivity.onBackPressed();
        } else if (id == R.id.landing_generate_captcha) {
            generateCaptcha(phone);
        } else if (id == R.id.mobile_sign_up_button) {
            // The sign-up button first requires a valid China mobile number; otherwise a not-found
            // login error is shown and nothing is submitted.
            if (PasswordResetHelper.isValidChinaMobile(phone)) {
                submitMobileSignUp(phone);
            } else {
                mActivity.showLoginError2(mActivity.getString(R.string.landing_not_found_mobile_phone));
            }
        } else if (id == R.id.mobile_not_get_otp) {
            NotGetOTPFragment fragment = NotGetOTPFragment.newInstance(phone);
            // This fragment is passed in as the dialog's callback before the dialog is shown.
            fragment.setCallback(this);
            ((LandingActivityV7)mActivity).showDialogFragment(fragment);
        }
    }

    @Override
    public final boolean isViewAttached() {
        // True only when the fragment is added, is not being removed, and has an activity.
        return !isRemoving() && (LandingActivity) mActivity != null && isAdded();
    }

    @Override
    public final void clearState() {
        ((LandingActivityV7) mActivity).clearState();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the number last passed to setPhoneNumber, which initViews restores; null is saved
        // if none was set.
        outState.putString("EXTRA_PREFILL_USERNAME", mPrefillUsername);
    }
}
