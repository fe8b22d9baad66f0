/*
 * Shows a single-sign-on sign-in screen: onCreateView inflates the layout, pre-fills the email
 * from the fragment arguments and wires the Enter key, the buttons and the toolbar to listener
 * objects. submit() checks the login id and then the password; on failure it stores the message in
 * the host's msDialogMessage and current-dialog fields and asks the host to show that dialog id.
 * handleSignUpIntent turns a result intent's "status" extra into toasts. onResume and onDestroy
 * register and clear this fragment with the host. onResume and handleSignUpIntent share the
 * pending flag of the BootstrapManager singleton, each clearing it after the reset-success toast.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import account.ActivityUiHelper;
import account.LoginUtils;
import app.login.BootstrapManager;
import autofill.AutofillListener;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class SSOLoginFragment<T extends BetterFragmentActivity & LandingHost & LandingUiHost & LandingNavigator & AutofillListener> extends BaseAuthFragment<T> implements SignUpIntentHandler {
    /**
     * Email read from the "KEY_EMAIL" argument; after onCreateView it is never null, only empty
     * when the argument is absent.
     */
    protected String email;

    static {
        // Runs once when the class is loaded; the returned value is discarded, so only the call's
        // own side effects matter.
        AppGlobals.isProdBuild();
    }

    protected ViewGroup rootView;

    protected EvernoteEditText emailField;
    protected EvernoteEditText passwordField;

    /**
     * Shared BootstrapManager instance, taken when the fragment is built; its loaded and pending
     * flags drive the toast logic in onResume.
     */
    protected BootstrapManager authState = BootstrapManager.getInstance();

    @Override
    public final int getLoginLayoutId() {
        return 1650;
    }

    @Override
    protected final boolean isLoggedIn() {
        return true;
    }

    /**
     * Consumes both the down and up events of Enter but submits only on down, so one key press
     * submits once; other keys return false and reach the field as usual.
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    submit();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Two-stage check: the password is looked at only when the login id is valid, so at most one
     * error dialog and one focus change happen per call.
     */
    protected final void submit() {
        boolean isValid = false;

        // login id check result: 1 = valid, 2 = invalid username, 3 = invalid email
        switch (LoginUtils.validateLoginId(emailField.getText().toString())) {
            case 2:
                mActivity.msDialogMessage = mActivity.getString(R.string.invalid_username);
                break;
            case 3:
                mActivity.msDialogMessage = mActivity.getString(R.string.invalid_email);
                break;
            case 1:
                isValid = true;
                break;
        }

        // Also covers any result other than 1, 2 or 3: the message is left as it was and the
        // suffix is appended to it.
        if (!isValid) {
            log.debug("submit(): Invalid username/email, showing LOGIN_ERROR dialog");
            // Joins the reason and the retry text with a space, e.g. "<invalid email text> <please
            // try again text>".
            mActivity.msDialogMessage = mActivity.msDialogMessage + " " + mActivity.getString(R.string.please_try_again);
            // The current dialog id is recorded before the show request, so the host knows which
            // dialog is open.
            mActivity.mCurrentDialog = 977;
            mActivity.betterShowDialog(977);
            // Focus goes back to the field that failed.
            emailField.requestFocus();
        } else {
            String password = passwordField.getText().toString();

            // The same string is passed as both arguments; any result other than 1 counts as
            // invalid.
            if (LoginUtils.validatePassword(password, password) != 1) {
                log.debug("submit(): Invalid password, showing LOGIN_ERROR dialog");
                mActivity.msDialogMessage = mActivity.getString(R.string.invalid_password);
                mActivity.msDialogMessage = mActivity.msDialogMessage + " " + mActivity.getString(R.string.please_try_again);
                mActivity.mCurrentDialog = 977;
                mActivity.betterShowDialog(977);
                passwordField.requestFocus();
            }
        }
    }

    @Override
    public final boolean handleSignUpIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        int result = extras.getInt("status", 0);
        if (result == 1) {
            // Locks on the fragment, like the same block in onResume, so the two paths that show
            // the toast and clear the flag run one at a time.
            synchronized (this) {
                try {
                    ToastUtils.show(R.string.password_reset_success_sso, 1);
                    authState.setPending(false);
                } catch (Exception ex) {
                    log.error("Could not dismiss dialog", ex);
                }
            }
        } else if (result == 3) {
            ToastUtils.showText(1, extras.getString("error"));
        } else if (result == 0) {
            ToastUtils.show(R.string.reset_password_error, 1);
        } else {
            if(LoginFragment.hasMultipleProfiles()) {
                // this error should not happen with multiple profiles
                log.error("handleResetPasswordResult(): Wrong service, should not happen");
                return true;
            }
            ToastUtils.showText(1, extras.getString("error"));
        }

        return true;
    }

    /**
     * Passes the credentials to the host's submitCredentials; nothing is checked here.
     */
    protected final void associateWithAccount(String email, String password) {
        ((LandingHost) mActivity).submitCredentials(email, password);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sso_login, container, false);

        Bundle args = getArguments();
        // Missing arguments and a missing key both give null, which is then replaced by an empty
        // string.
        email = args != null? args.getString("KEY_EMAIL", null) : null;
        if (email == null) {
            email = "";
        }

        emailField = rootView.findViewById(R.id.sso_login_email);
        emailField.setOnAutofillListener(mActivity);
        emailField.setText(email);
        passwordField = rootView.findViewById(R.id.sso_login_password);

        ViewCompat.setAutofillHints(emailField);
        ViewCompat.setAutofillHints(passwordField);
        passwordField.setOnKeyListener(enterKeyListener);

        // Update the screen with the correct values
        TextView description = rootView.findViewById(R.id.sso_desc);
        description.setText(Html.fromHtml(mActivity.getString(R.string.sso_associate_desc, "<b>" + email + "</b>")));

        // sign in
        View signInButton = rootView.findViewById(R.id.submit);
        signInButton.setOnClickListener(new SsoLoginClickListener(this));

        //forgot password
        View forgotPwd = rootView.findViewById(R.id.landing_reset_password);
        forgotPwd.setOnClickListener(new SsoLoginSubmitListener(this));

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ActivityUiHelper.setupToolbarTitle(mActivity, toolbar, mActivity.getString(R.string.sign_in_to_evernote),
                new SsoLoginDismissListener(this));

        return rootView;
    }

    /**
     * Clearing the host's shown fragment undoes the registration made in onResume.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((LandingHost) mActivity).showFragment(null);

        log.info("onDestroy()");
    }

    @Override
    public final void onPause() {
        // Errors while cancelling the pending focus are only logged, so super.onPause() still
        // runs.
        try {
            LoginUtils.cancelPendingFocus(passwordField);
        } catch (Exception e) {
            log.error("onPause() ", e);
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((LandingHost) mActivity).showFragment(this);

        // Only while the bootstrap is not loaded: the progress dialog is removed, and a pending
        // reset shows the success toast once before the flag is cleared.
        if (!authState.isLoaded()) {
            mActivity.betterRemoveDialog(1651);

            if (authState.isPending()) {
                synchronized (this) {
                    try {
                        ToastUtils.show(R.string.password_reset_success_sso, 1);
                        authState.setPending(false);
                    } catch (Exception ex) {
                        log.error("Could not dismiss dialog", ex);
                    }
                }
            }
        }
    }

    @Override
    public final Dialog createDialogById(final int id) {
        Dialog dialog = null;

        switch (id) {
            case 1651:
                dialog = mActivity.buildProgressDialog(mActivity.getString(R.string.please_wait), false);
                break;
        }

        return dialog;
    }
}
