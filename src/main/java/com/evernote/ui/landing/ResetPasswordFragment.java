/*
 * Drives a three-step password reset dialog: an entry step for the account, a verify step for a
 * sent code, and a final step for the new password. Each step is a sub-layout of one root view,
 * switchStep shows one of them at a time, and currentTag records which one is showing. submit
 * reads the current step's inputs and hands them to a ResetPasswordPresenter, which reports back
 * through ResetPasswordCallbacks to move the steps forward, run the resend countdown or show
 * errors. Messages reach the host through msDialogMessage and mCurrentDialog, and createDialogById
 * builds the dialogs for ids 1651 to 1654. createContentView must run before any step switch or
 * submit, because it binds the layouts, the inputs and the presenter.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.client.EvernoteSession;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import account.LoginUtils;
import app.auth.BootstrapProfile;
import app.login.BootstrapManager;
import app.prefs.Preferences;
import app.login2.ResetPasswordPresenter;
import app.login2.ResetPasswordView;

/**
 * The type bound requires a host that is a BetterFragmentActivity and also implements LandingHost,
 * LandingUiHost and LandingNavigator, so one generic fragment can use all four through mActivity.
 */
public class ResetPasswordFragment<T extends BetterFragmentActivity & LandingHost & LandingUiHost & LandingNavigator>
    extends BaseAuthDialogFragment<T>
    implements SignUpIntentHandler
{
    /**
     * Account field on the entry step; submit reads it trimmed as the user name, and
     * onSaveInstanceState stores its text under EXTRA_PREFILL_USERNAME.
     */
    protected EditText emailInput;

    /**
     * The code, password and two-factor fields are bound in createContentView, and clearInputs
     * empties them on resume and on each move to the verify or final step.
     */
    protected EvernoteEditText confirmPasswordInput;

    protected EvernoteEditText newPasswordInput;

    protected EvernoteEditText captchaInput;

    protected EvernoteEditText twoFactorInput;

    /**
     * The three step containers; switchStep makes exactly one of them visible for each known tag.
     */
    protected View inputLayout;

    protected View verifyLayout;

    protected View finalLayout;

    /**
     * Resend button on the verify step; enableResend and showCountdown switch it between enabled
     * and a disabled countdown label.
     */
    protected TextView captchaButton;

    /**
     * Shared by every button in the dialog, it dispatches on view id; all the submit buttons call
     * submit, which picks the action from currentTag rather than from the button.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int viewId = v.getId();
            if (viewId == R.id.submit_input || viewId == R.id.submit_verify)
            {
                submit();
            }
            else if (viewId == R.id.contact_support)
            {
                contactSupport();
            }
            else if (viewId == R.id.landing_generate_captcha)
            {
                requestCaptcha(false);
            }
            else if (viewId == R.id.submit_final_reset)
            {
                submit();
            }
            else if (viewId == R.id.reset_not_get_otp)
            {
                NotGetOTPFragment notGetOTPFragment;
                // The not-received-code dialog gets the account from the identity match and its
                // own ResetPasswordCallbacks, so its reports act on this fragment's steps and
                // fields.
                notGetOTPFragment = NotGetOTPFragment.newInstance(mobile);
                notGetOTPFragment.setCallback(new ResetPasswordCallbacks());
                if (mActivity != null)
                {
                    if (mActivity instanceof LandingActivityV7)
                    {
                        notGetOTPFragment.setFromWechat(((LandingActivityV7) mActivity).isWechatFlow());
                    }
                }
                mActivity.showDialogFragment(notGetOTPFragment);
            }
            else if (viewId == R.id.reset_use_email_instead)
            {
                // A reset email is sent only when the identity match supplied a fallback address,
                // but the dialog is dismissed either way.
                if (!TextUtils.isEmpty(mEmailFallback))
                {
                    presenter.sendResetEmail(mEmailFallback);
                }
                dismiss();
                // Only a LandingActivityV7 host can be in the wechat flow. Any other host always
                // restarts landing.
                if (!(mActivity instanceof LandingActivityV7) || !((LandingActivityV7) mActivity).isWechatFlow()) {
                    mActivity.startLanding(false, true, false, false, false);
                }
            }
        }
    };

    protected ViewGroup rootView;

    /**
     * Set by showTwoFactor; it decides whether the final step shows the two-factor field and
     * whether submit requires a code in it.
     */
    private boolean isTwoFactorEnabled;

    private PluralFormatter mPluralFormatter;

    /**
     * Set by showVerifyStep; a null or empty value hides the use-email option and stops the email
     * from being sent.
     */
    private String mEmailFallback;

    /**
     * Account from showIdentityMatch; it is passed to every code request, verification and final
     * submission.
     */
    protected String mobile;

    /**
     * Code entered on the verify step, kept so the final submission can send it along with the new
     * password.
     */
    private String mobileCode;

    /**
     * Holds one of the three step tags; it must be set, as createContentView does, before submit
     * runs, since a switch on a null string throws NullPointerException, and any other value makes
     * submit do nothing.
     */
    String currentTag;

    protected ResetPasswordPresenter presenter;

    protected BootstrapManager sessionManager = BootstrapManager.getInstance();

    /**
     * When true, multiple-profile failures skip the switch-service prompt, and closing the success
     * dialog does not restart landing.
     */
    private boolean skipPrompt;

    /**
     * Set by showIdentityMatch and passed unchanged to each code request, verification and final
     * submission.
     */
    private boolean mUseSms;

    private String sentToNumber;

    /**
     * Passed to the presenter with each code request; it receives the number the code was sent to
     * and updates the notice on the verify step.
     */
    private TokenCallback smsCodeListener = new TokenCallback()
    {
        @Override
        public void onTokenReceived(String number)
        {
            sentToNumber = number;
            // only set the sms sent notice if the passed in number is not empty
            if (!TextUtils.isEmpty(sentToNumber)) {
                TextView smsSent = (TextView) verifyLayout.findViewById(R.id.mobile_sms_sent_text);
                // the notice names the number only when it has full length
                smsSent.setText(!TextUtils.isEmpty(sentToNumber) && sentToNumber.length() >= 11
                        ? presenter.view.getActivity().getString(R.string.mobile_sms_sent) + " " + sentToNumber
                        : "");
            }
        }
    };

    /**
     * Consumes both the down and up events of Enter, so the key never reaches the field, but
     * submits only on down, so one press gives one submit.
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            if (KeyEvent.KEYCODE_ENTER == keyCode)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    submit();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * The presenter's view; every method forwards into the enclosing fragment, so separate
     * instances, such as the one given to the not-received-code dialog, all act on the same
     * fields.
     */
    final class ResetPasswordCallbacks
        implements ResetPasswordView
    {
        @Override
        public LandingActivity getActivity()
        {
            // Assumes the host is a LandingActivity; any other host makes this cast throw
            // ClassCastException.
            return (LandingActivity)mActivity;
        }

        @Override
        public void onAccountFound(String username, String password)
        {
            forwardLoginInfo(username, password);
        }

        @Override
        public void showError(String error)
        {
            showErrorDialog(error);
        }

        @Override
        public void showMessageRes(int resId)
        {
            ResetPasswordFragment.this.showErrorRes(resId);
        }

        @Override
        public boolean isViewActive()
        {
            // Lets the presenter check before touching views; it is false once the fragment is
            // being removed, is not added, or has no host.
            return !ResetPasswordFragment.this.isRemoving() && getActivity() != null && ResetPasswordFragment.this.isAdded();
        }

        @Override
        public void enableResend()
        {
            captchaButton.setEnabled(true);
            captchaButton.setText(getResources().getString(R.string.mobile_get_SMS_captcha));
        }

        @Override
        public void showCountdown(int count)
        {
            captchaButton.setEnabled(false);
            // Shows one less than the given count; for example, a count of 60 produces a label
            // built from 59 through the plural template.
            captchaButton.setText(mPluralFormatter.formatTemplate(R.string.mobile_captcha_resend, Integer.toString(count - 1)));
        }

        @Override
        public void showIdentityMatch(String account, String mEmailFallback, boolean mUseSms)
        {
            // The mode and account are stored before showVerifyStep, because entering the verify
            // step requests a code at once using mobile and mUseSms.
            ResetPasswordFragment.this.mUseSms = mUseSms;
            mobile = account;
            showVerifyStep(ResetPasswordFragment.this, mEmailFallback);
        }

        @Override
        public void hideLoading()
        {
            if (presenter != null)
            {
                // Asks for a code again with forceCheck set, but only once the presenter exists.
                requestCaptcha(true);
            }
        }

        @Override
        public void showTwoFactor(boolean isTwoFactorEnabled)
        {
            // The flag is stored before the switch so that the final step shows or hides the
            // two-factor field from the new value.
            ResetPasswordFragment.this.isTwoFactorEnabled = isTwoFactorEnabled;
            switchStep("MOBILE_RESET_FINAL_TAG");
        }
    }

    /**
     * Switches first, which clears inputs and requests a code, then stores the fallback address
     * and shows the use-email option only when it is not empty.
     */
    static void showVerifyStep(ResetPasswordFragment rpFragment, String emailFallback)
    {
        rpFragment.switchStep("MOBILE_RESET_VERIFY_TAG");
        rpFragment.mEmailFallback = emailFallback;
        View useEmail = rpFragment.verifyLayout.findViewById(R.id.reset_use_email_instead);
        useEmail.setVisibility(TextUtils.isEmpty(emailFallback) ? View.GONE : View.VISIBLE);
    }

    private void requestCaptcha(boolean forceCheck)
    {
        // A false result from the presenter is shown as the too-often error dialog, and nothing
        // else changes.
        boolean success = presenter.requestSmsCode(mobile, forceCheck, smsCodeListener, mUseSms);
        if (!success)
        {
            String content = getString(R.string.mobile_opt_too_often);
            String title = getString(R.string.mobile_get_opt_fail_title);
            String buttonText = getString(R.string.reset_password_ok_button);
            mActivity.buildErrorDialog(title, content, buttonText, false).show();
        }
    }

    protected void clearInputs()
    {
        captchaInput.setText("");
        newPasswordInput.setText("");
        confirmPasswordInput.setText("");
        twoFactorInput.setText("");
    }

    /**
     * Builds a support page address on the selected bootstrap profile's service host and opens it,
     * then removes this fragment; with no profile or no host it returns quietly, and any exception
     * is only logged.
     */
    protected void contactSupport()
    {
        BaseAuthFragment.log.debug("contactSupport()");
        try
        {
            String username = "";
            if (mActivity instanceof LandingUiHost)
            {
                if (!TextUtils.isEmpty(((LandingUiHost)mActivity).getLocale()))
                {
                    // The first comma-separated entry is taken; for example, a value "a,b" gives
                    // the user name "a".
                    final String[] split = TextUtils.split(((LandingUiHost)mActivity).getLocale(),
                            ",");
                    if (split != null && split.length > 0)
                    {
                        username = split[0];
                    }
                }
            }
            else
            {
                username = emailInput.getText().toString().trim();
            }
            BootstrapProfile bootstrapProfile = BootstrapManager.getInstance().getSelectedBootstrapProfile();
            if (bootstrapProfile == null)
            {
                return;
            }
            String shard = bootstrapProfile.getSettings().getServiceHost();
            if (shard == null)
            {
                return;
            }
            Uri.Builder builder = Uri.parse("https://" + shard + "/contact/support/").buildUpon();
            builder.appendQueryParameter("application", "EvernoteAndroid");
            builder.appendQueryParameter("application_version", AppGlobals.getAppInfo().getVersionName());
            builder.appendQueryParameter("requestor_username", username);

            Uri uri = builder.build();
            Intent intent = WebActivity.newIntent(mActivity, uri);
            intent.putExtra("EXTRA_FIT_WEB_PAGE_TO_VIEW", true);
            startActivity(intent);
            // Removing the fragment after starting the page takes the reset dialog off screen
            // behind the web view.
            mActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        catch (Exception e)
        {
            BaseAuthFragment.log.warn("contactSupport()::error=", e);
        }
    }

    /**
     * Reuses rootView when it is already set, which lets a subclass inflate its own layout first;
     * everything else is bound again and a new presenter is created on each call.
     */
    protected View createContentView(LayoutInflater inflater, final ViewGroup parent, final Bundle args)
    {
        if (rootView == null)
        {
            rootView = (ViewGroup) inflater.inflate(R.layout.landing_reset_password_fragment, parent, false);
        }
        // Used by showCountdown to build the resend label.
        mPluralFormatter = new PluralFormatter(mActivity);

        inputLayout = rootView.findViewById(R.id.reset_input);
        verifyLayout = rootView.findViewById(R.id.reset_verify);
        finalLayout = rootView.findViewById(R.id.reset_final);

        // Every new view starts on the entry step tag.
        currentTag = "RESET_FRAGMENT_TAG";

        captchaInput = (EvernoteEditText) verifyLayout.findViewById(R.id.mobile_captcha_input);
        newPasswordInput = (EvernoteEditText) finalLayout.findViewById(R.id.mobile_reset_pwd1);
        confirmPasswordInput = (EvernoteEditText) finalLayout.findViewById(R.id.mobile_reset_pwd2);
        twoFactorInput = (EvernoteEditText) finalLayout.findViewById(R.id.mobile_reset_twofactor);

        // The presenter reports to a fresh callbacks object that writes into this fragment's
        // fields.
        presenter = new ResetPasswordPresenter(new ResetPasswordCallbacks());

        //Input
        emailInput = (EditText) inputLayout.findViewById(R.id.email_edit_text);
        emailInput.setOnKeyListener(enterKeyListener);
        rootView.findViewById(R.id.submit_input).setOnClickListener(clickListener);
        rootView.findViewById(R.id.submit_verify).setOnClickListener(clickListener);
        final View contactSupport = rootView.findViewById(R.id.contact_support);
        if (contactSupport != null)
        {
            contactSupport.setOnClickListener(clickListener);
        }

        // With a non-landing host or no arguments, the field is filled from the last attempted
        // username, else from the first locale entry, and gets keyboard focus; otherwise a saved
        // EXTRA_PREFILL_USERNAME is restored.
        if (!(mActivity instanceof LandingActivity) || args == null || args.isEmpty())
        {
            try
            {
                String attemptedUsername = Preferences.attemptedUsernamePref.get();
                if (!TextUtils.isEmpty(attemptedUsername)) {
                    emailInput.setText(attemptedUsername);
                } else if (!TextUtils.isEmpty(((LandingUiHost)mActivity).getLocale())) {
                    final String[] split = TextUtils.split(((LandingUiHost)mActivity).getLocale(), ",");
                    if (split != null && split.length > 0 && !TextUtils.isEmpty(split[0])) {
                        emailInput.setText(split[0]);
                    }
                }
                LoginUtils.requestFocusAndShowKeyboard(emailInput);
            }
            catch (Exception e)
            {
                BaseAuthFragment.log.error("Utils.setKeyboardFocus() ", e);
            }
        }
        else if (args != null && args.containsKey("EXTRA_PREFILL_USERNAME")) {
            emailInput.setText(args.getString("EXTRA_PREFILL_USERNAME"));
        }

        //Verify
        captchaButton = (TextView) verifyLayout.findViewById(R.id.landing_generate_captcha);
        captchaButton.setOnClickListener(clickListener);
        captchaInput.setText("");
        //Final
        finalLayout.findViewById(R.id.submit_final_reset).setOnClickListener(clickListener);

        // Starts with empty code, password and two-factor fields, even when the view is reused.
        clearInputs();
        if (getDialog() != null) {
            getDialog().setTitle(R.string.forgot_password_q);
        }
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The email text is saved so a recreated fragment can restore it through the arguments
        // check in createContentView.
        outState.putString("EXTRA_PREFILL_USERNAME", emailInput.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clears secrets on every resume, registers with the host, and removes the progress dialog
        // 1651 when the session manager reports it is not loaded.
        clearInputs();
        ((LandingHost)mActivity).showFragment(this);
        if (!sessionManager.isLoaded())
        {
            mActivity.betterRemoveDialog(1651);
        }
    }

    @Override
    public void onPause()
    {
        try {
            // Cancels the focus and keyboard request made in createContentView; a failure is only
            // logged, so the pause still completes.
            LoginUtils.cancelPendingFocus(emailInput);
        } catch (Exception e) {
            BaseAuthFragment.log.error("onPause() ", e);
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ((LandingHost)mActivity).showFragment(null);
        BaseAuthFragment.log.info("onDestroy()");
    }

    protected void showErrorRes(@StringRes int stringResId)
    {
        String message = mActivity.getString(stringResId);
        showErrorDialog(message);
    }

    /**
     * Stores the message and dialog id on the host; when resumed it shows the dialog now,
     * otherwise it only sets the host's mShouldShowDialog flag.
     */
    protected void showErrorDialog(String message)
    {
        mActivity.msDialogMessage = message;
        mActivity.mCurrentDialog = 1652;
        if (resumed)
        {
            mActivity.betterShowDialog(1652);
        }
        else
        {
            mActivity.mShouldShowDialog = true;
        }
    }

    /**
     * Handles the sign-up result. It also has logic to see how to react
     * to the case of multiple profiles
     *
     * @return true if the intent was handled by the handler
     */
    @Override
    public boolean handleSignUpIntent(final Intent data)
    {
        // A status of 1 is success, 3 is a plain error, and any other value, including a missing
        // status, which reads as 0, can lead to the switch-service prompt; the method always
        // returns true.
        final Bundle extras = data.getExtras();
        final int result = extras.getInt("status", 0);

        if (result == 1)
        {
            synchronized (this)
            {
                try
                {
                    ToastUtils.show(R.string.password_reset_success, Toast.LENGTH_LONG);
                    sessionManager.setPending(false);
                    if (!isDetached() && !mActivity.isFinishing())
                    {
                        // Dismisses only while attached and while the host is not finishing, using
                        // the state-loss variant so it also works after state is saved.
                        dismissAllowingStateLoss();
                    }
                }
                catch (Exception e)
                {
                    BaseAuthFragment.log.error("Could not dismiss dialog", e);
                }
            }
        }
        else if (result == 3)
        {
            showErrorDialog(extras.getString("error"));
        }
        else
        {
            // The prompt with id 1653 is used only when several profiles exist and prompts are not
            // skipped; it follows the same resumed rule as showErrorDialog.
            if (LoginFragment.hasMultipleProfiles() && !skipPrompt)
            {
                mActivity.mCurrentDialog = 1653;
                mActivity.msDialogMessage = extras.getString("error");
                if (resumed)
                {
                    mActivity.betterShowDialog(1653);
                }
                else
                {
                    mActivity.mShouldShowDialog = true;
                }
            }
            else
            {
                showErrorDialog(extras.getString("error"));
            }
        }

        return true;
    }

    @Override
    public Dialog createDialogById(int dialogId)
    {
        // Any id not listed below returns null.
        Dialog dialog = null;
        Dialog alert;
        switch (dialogId)
        {
            case 1651:
                alert = mActivity.buildProgressDialog(mActivity.getString(R.string.please_wait), false);
                dialog = alert;
                break;
            case 1652:
                // A missing message falls back to the generic reset error text.
                if (mActivity.msDialogMessage == null)
                {
                    mActivity.msDialogMessage = mActivity.getString(R.string.reset_password_error);
                }
                alert = mActivity.buildErrorDialog(mActivity.getString(R.string.reset_password_error),
                        mActivity.msDialogMessage, mActivity.getString(R.string.ok), false);
                dialog = alert;
                break;
            case 1653:
                // With a selected profile, the prompt names the service that the selected
                // profile's name does not match and offers a switch; without one, it falls back to
                // a plain error dialog.
                if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null)
                {
                    String original = mActivity.getString(R.string.dialog_switch_service);
                    String serviceName;
                    if ("Evernote-China".equals(BootstrapManager
                            .getInstance().getSelectedBootstrapProfile().getName()))
                    {
                        serviceName = "Evernote International";
                    }
                    else
                    {
                        serviceName = "\u5370\u8c61\u7b14\u8bb0";
                    }
                    // msDialogMessage can be null here, in which case only the prompt is shown.
                    final String finalMessage = (mActivity.msDialogMessage == null ? "" : mActivity.msDialogMessage + " ")
                            + String.format(original, serviceName);

                    alert = mActivity.buildErrorNeutralActionDialog(
                            mActivity.getString(R.string.reset_password_error),
                            finalMessage,
                            mActivity.getString(R.string.try_again),
                            mActivity.getString(R.string.switch_btn),
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Switching first and then submitting retries the current step
                                    // against the newly selected profile.
                                    switchService();
                                    submit();
                                }
                            });
                }
                else
                {
                    if (mActivity.msDialogMessage == null)
                    {
                        mActivity.msDialogMessage = mActivity.getString(R.string.reset_password_error);
                    }
                    alert = mActivity.buildErrorDialog(mActivity.getString(R.string.reset_password_error),
                        mActivity.msDialogMessage, mActivity.getString(R.string.ok), false);
                }
                dialog = alert;
                break;
            case 1654:
                // The success dialog's OK button dismisses the fragment and, unless prompts are
                // skipped, restarts landing.
                Dialog dialogSucc = new ENAlertDialogBuilder(mActivity).setTitle(R.string.reset_password_ok_title)
                        .setMessage(R.string.reset_password_ok_desc)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ResetPasswordFragment.this.dismiss();
                                if (!skipPrompt) {
                                    mActivity.startLanding(false, false, false, false, false);
                                }
                            }
                        }).create();
                dialog = dialogSucc;
                break;
        }
        return dialog;
    }

    /**
     * Any tag not listed leaves the layouts and currentTag unchanged.
     */
    protected final void switchStep(String requiredTag)
    {
        switch(requiredTag)
        {
            case "RESET_FRAGMENT_TAG":
                inputLayout.setVisibility(View.VISIBLE);
                verifyLayout.setVisibility(View.GONE);
                finalLayout.setVisibility(View.GONE);
                currentTag = "RESET_FRAGMENT_TAG";
                break;
            case "MOBILE_RESET_VERIFY_TAG":
                // Entering verify clears the fields and wires the not-received and use-email
                // buttons, which exist only in this layout.
                clearInputs();

                verifyLayout.findViewById(R.id.reset_not_get_otp).setOnClickListener(clickListener);
                verifyLayout.findViewById(R.id.reset_use_email_instead).setOnClickListener(clickListener);
                verifyLayout.findViewById(R.id.mobile_sms_sent_text).setVisibility(View.VISIBLE);

                inputLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.VISIBLE);
                captchaInput.requestFocus();
                finalLayout.setVisibility(View.GONE);
                currentTag = "MOBILE_RESET_VERIFY_TAG";

                // Every entry into the verify step sends a new code request.
                requestCaptcha(false);
                break;
            case "MOBILE_RESET_FINAL_TAG":
                clearInputs();
                inputLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.GONE);
                finalLayout.setVisibility(View.VISIBLE);
                // The two-factor field is shown only when showTwoFactor reported it enabled.
                finalLayout.findViewById(R.id.mobile_reset_twofactor).setVisibility(isTwoFactorEnabled ? View.VISIBLE : View.GONE);
                currentTag = "MOBILE_RESET_FINAL_TAG";
                CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.reset_password_revoke);
                checkBox.setOnCheckedChangeListener(new ResetPasswordFragmentCheckListener());
                break;
        }
    }

    public boolean isSkipPrompt() {
        return skipPrompt;
    }

    public void setSkipPrompt(boolean skipPrompt) {
        this.skipPrompt = skipPrompt;
    }

    /**
     * Checks the network first, then calls the host's clearState before acting on currentTag; the
     * user name is read each time but used only on the entry step.
     */
    protected final void submit()
    {
        if (LoginUtils.isNetworkUnavailable(mActivity))
        {
            mActivity.msDialogMessage = mActivity.getString(R.string.network_is_unreachable);
            // The message is stored on the host before dialog 2 is requested, and nothing is sent
            // to the presenter.
            showDialogById(2);
            return;
        }
        final Editable editable = emailInput.getText();
        String userName = "";
        if (editable != null && editable.toString() != null)
        {
            userName = editable.toString().trim();
        }
        String password;
        boolean invalidated = false;
        boolean twoFactorNeeded = isTwoFactorEnabled;
        String twoFactorCode = null;
        ((LandingHost)mActivity).clearState();

        switch (currentTag)
        {
            case "RESET_FRAGMENT_TAG":
                if (TextUtils.isEmpty(userName))
                {
                    ((LandingHost)mActivity).hideProgress();
                    return;
                }
                presenter.startPasswordReset(userName);
                break;
            case "MOBILE_RESET_VERIFY_TAG":
                mobileCode = captchaInput.getText().toString();
                if (TextUtils.isEmpty(mobileCode))
                {
                    ((LandingHost)mActivity).hideProgress();
                    // An empty code shows dialog 1652 directly, whether or not the fragment is
                    // resumed.
                    mActivity.msDialogMessage = mActivity.getString(R.string.mobile_null_opt);
                    mActivity.betterShowDialog(1652);
                    return;
                }
                presenter.verifyCaptcha(mobile, mobileCode, mUseSms);
                break;
            case "MOBILE_RESET_FINAL_TAG":
                String tip1 = null;
                String pass1 = newPasswordInput.getText().toString();
                String pass2 = confirmPasswordInput.getText().toString();
                invalidated = ((CheckBox)finalLayout.findViewById(R.id.reset_password_revoke)).isChecked();
                // When two-factor is off, an empty string is sent instead of the field's text.
                twoFactorCode = twoFactorNeeded ? twoFactorInput.getText().toString() : "";
                // The first failing check wins: an empty password, then a mismatch, then a missing
                // two-factor code; for example, an empty first field with "x" in the second
                // reports the empty message.
                if (TextUtils.isEmpty(pass1)) {
                    tip1 = mActivity.getString(R.string.input_password_null);
                }
                else if (!pass1.equals(pass2))
                {
                    tip1 = mActivity.getString(R.string.input_password_not_match);
                }
                else if (twoFactorNeeded && TextUtils.isEmpty(twoFactorCode))
                {
                    tip1 = mActivity.getString(R.string.input_twofactor_null);
                }
                password = pass1;

                // Check that some critical value were present before
                // Continuing with the request
                if (!TextUtils.isEmpty(tip1))
                {

                    showErrorDialog(tip1);
                    ((LandingHost) mActivity).hideProgress();
                    return;
                }
                // Sends the account, new password, revoke choice, mode, two-factor code and the
                // saved verify code together.
                presenter.submitResetCode(mobile, password, invalidated, mUseSms, twoFactorCode, mobileCode);
                break;
        }
    }

    /**
     * Toggles the selected profile between index 0 and 1: index 0 becomes 1, and any other index
     * becomes 0.
     */
    protected void switchService()
    {
        int profileId = 0;
        if (BootstrapManager.getInstance().getSelectedProfileIndex() == 0)
        {
            profileId = 1;
        }
        BootstrapManager.getInstance().selectBootstrapProfileIndex(profileId);
        EvernoteSession.AccountInfo accountInfo = BootstrapManager.getInstance().
                getBootstrapInfoWrapper();
        // The host's current fragment receives the new profile's bootstrap info only when the
        // wrapper returns account info.
        if (accountInfo != null)
        {
            ((LandingHost) mActivity).getCurrentFragment().onBootstrapInfoReceived(accountInfo.getBootstrapInfo());
        }
    }

    protected void forwardLoginInfo(String username, String password)
    {
        ((LandingHost) mActivity).submitCredentials(username, password);
    }

    @Override
    public int getLoginLayoutId()
    {
        return 1650;
    }
}
