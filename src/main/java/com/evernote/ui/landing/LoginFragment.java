package com.evernote.ui.landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.evernote.client.BootstrapHelper;
import com.evernote.client.EvernoteSession;
import com.evernote.client.AuthSession;
import com.evernote.client.VersionChecker;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import app.auth.BootstrapInfo;
import app.auth.BootstrapSettings;
import app.login.BootstrapManager;
import app.prefs.Preferences;
import account.FeatureCheck;
import account.LoginUtils;
import logging.Logger;
import autofill.AutofillListener;
import accountinfo.AccountHolder;

import java.util.Arrays;

public abstract class LoginFragment<T extends BetterFragmentActivity & LandingHost & LandingUiHost & LandingNavigator & AutofillListener> extends BaseAuthFragment<T> implements IntentHandler {
    private static final String EXTRA_PREFILL_USERNAME = "EXTRA_PREFILL_USERNAME";
    protected static final Logger LOG = AppGlobals.getLogger();
    public static boolean fromWechatBack = false;

    private BootstrapManager bootstrapManager = BootstrapManager.getInstance();

    BroadcastReceiver bootstrapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginFragment.this.refreshBootstrap();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoginFragment.LOG.debug("onClick");
            int id = view.getId();
            if (id == R.id.landing_sign_in_button) {
                LoginFragment.this.signIn3();
            } else if (id == R.id.landing_service_text) {
                LoginFragment.this.switchService();
            } else if (id == R.id.landing_reset_password) {
                LoginFragment.this.onResetPasswordClicked();
            } else if (id == R.id.landing_try_again) {
                LoginFragment.this.signInButton.setText(R.string.waiting_for_connection);
                ((LandingUiHost) LoginFragment.this.mActivity).showProgress();
            } else if (id == R.id.landing_create_mobile_acount_entrance) {
                ((LandingNavigator) LoginFragment.this.mActivity).showMobileSignUp();
            }
        }
    };
    protected boolean backNavigation;
    protected View createMobileEntrance;
    protected TextView createAccountView;
    private View signInContainer;
    private TextView currentServiceView;
    private TextView errorView;
    protected TextView hintView;
    private String lastSuggestedUsername;

    private boolean canSignIn;
    protected EvernoteEditText passwordEditText;
    protected boolean passwordRequired;
    protected String prefillUsername = null;
    protected TextView resetPasswordButton;
    protected TextView resetPasswordTip;
    protected ViewGroup rootView;
    protected TextView serviceTextView;
    protected TextView signInButton;
    protected boolean showResetPasswordTip;
    private boolean suggestionPending;
    private TextView tryAgainButton;
    protected TextView usernameEditText;
    protected boolean userTyped;

    /**
     * True only when bootstrap data lists more than one profile and index 0 is the one selected.
     */
    static boolean hasMultipleProfiles() {
        EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        return bootstrapInfoWrapper != null && bootstrapInfoWrapper.getBootstrapInfo() != null
                && bootstrapInfoWrapper.getBootstrapInfo().getProfiles() != null
                && bootstrapInfoWrapper.getBootstrapInfo().getProfiles().size() > 1
                && BootstrapManager.getInstance().getSelectedProfileIndex() == 0;
    }

    protected abstract int getLayoutResource();

    private void applyBootstrapInfo(BootstrapInfo bootstrapInfo) {
        LOG.debug("handleBootstrapInfo");
        if (this.serviceTextView != null) {
            // Both branches hide the service switch, so the profile count has no effect on its
            // visibility.
            if (bootstrapInfo.getProfiles() == null || bootstrapInfo.getProfiles().size() <= 1) {
                this.serviceTextView.setVisibility(8);
            } else {
                this.serviceTextView.setVisibility(8);
            }
            updateServiceLabels();
            // Receiving bootstrap data re-enables sign-in and clears any "no connection" state set
            // by onMessage.
            resetSignInState();
        }
    }

    protected void bindViews(ViewGroup viewGroup) {
        this.serviceTextView = (TextView) viewGroup.findViewById(R.id.landing_service_text);
        this.currentServiceView = (TextView) viewGroup.findViewById(R.id.current_service);
        this.signInButton = (TextView) viewGroup.findViewById(R.id.landing_sign_in_button);
        this.resetPasswordButton = (TextView) viewGroup.findViewById(R.id.landing_reset_password);
        this.tryAgainButton = (TextView) viewGroup.findViewById(R.id.landing_try_again);
        this.errorView = (TextView) viewGroup.findViewById(R.id.landing_error);
        this.usernameEditText = (TextView) viewGroup.findViewById(R.id.landing_username);
        this.passwordEditText = (EvernoteEditText) viewGroup.findViewById(R.id.landing_login_password);
        this.createAccountView = (TextView) viewGroup.findViewById(R.id.create_account_view);
        this.signInContainer = viewGroup.findViewById(R.id.sign_in_button);
        this.createMobileEntrance = viewGroup.findViewById(R.id.landing_create_mobile_acount_entrance);
        View container = this.signInContainer;
        // The sign-in container must exist in the layout and use LinearLayout parameters, or this
        // cast fails.
        LayoutMarginHelper.applyLandingMargins(container, (LinearLayout.LayoutParams) container.getLayoutParams(), getResources());
    }

    protected void onResetPasswordClicked() {
        // In-app reset is used only when the account manager allows it; otherwise the trimmed
        // username is saved and the host checks the account for the reset screen.
        if (getCurrentFragment() && AppGlobals.getAccountManager().isInAppPasswordResetEnabled()) {
            if (LandingUtils.isPasswordSetupNeeded()) {
                openServiceDialog(this.usernameEditText.getText().toString());
            } else {
                Preferences.attemptedUsernamePref.setValue(this.usernameEditText.getText().toString().trim());
                finishActivity();
            }
        } else {
            Preferences.attemptedUsernamePref.setValue(this.usernameEditText.getText().toString().trim());
            ((LandingHost) this.mActivity).checkAccountExists("RESET_FRAGMENT_TAG");
        }
    }

    protected final void setCanSignIn(boolean z) {
        this.canSignIn = z;
    }

    @NonNull
    public final String getUsername() {
        String str;
        TextView textView = this.usernameEditText;
        if (textView != null) {
            CharSequence text = textView.getText();
            if (text != null) {
                // The username is lower-cased before trimming, so sign-in and saved state always
                // use the lower-case form.
                str = text.toString().toLowerCase().trim();
                return str != null ? str : "";
            }
        } else {
            LOG.warn("getUsername - mEditTextUserName is null; returning blank string");
        }
        str = "";
        return str != null ? str : "";
    }

    protected final void resetSignInState() {
        this.signInButton.setEnabled(true);
        this.signInButton.setText(R.string.sign_in);
        this.resetPasswordButton.setVisibility(0);
        this.errorView.setVisibility(8);
        this.tryAgainButton.setVisibility(8);
        populateSuggestedUsername();
    }

    /**
     * A shown reset-password tip takes priority over all other hint text, so nothing below runs
     * while it is visible.
     */
    protected void updateLoginOptions() {
        updateResetPasswordTip();
        if (this.showResetPasswordTip) {
            return;
        }
        if (BootstrapManager.getInstance().getSelectedBootstrapProfile() == null) {
            return;
        }
        BootstrapSettings settings = BootstrapManager.getInstance().getSelectedBootstrapProfile().getSettings();
        String localizedText = BootstrapHelper.getLocalizedText(settings.getYXLoginENEntranceMsg());
        String localizedText2 = BootstrapHelper.getLocalizedText(settings.getYXLoginViewMsg());
        String localizedText3 = BootstrapHelper.getLocalizedText(settings.getENLoginViewMsg());
        BootstrapSettings entranceSettings = BootstrapManager.getInstance().getSelectedBootstrapProfile().getSettings();
        // True when only the second login type is offered; then the entrance text goes to the
        // service view instead of the hint.
        boolean yxLoginOnly = !entranceSettings.isIsShowENLogin() && entranceSettings.isIsShowYXLogin();
        if (yxLoginOnly) {
            if (!TextUtils.isEmpty(localizedText)) {
                this.serviceTextView.setVisibility(8);
                this.serviceTextView.setText(localizedText);
                this.serviceTextView.setOnClickListener(null);
            } else {
                this.serviceTextView.setVisibility(8);
            }
        } else {
            BootstrapSettings loginSettings = BootstrapManager.getInstance().getSelectedBootstrapProfile().getSettings();
            if (loginSettings.isIsShowENLogin() && !loginSettings.isIsShowENRegister()) {
                boolean isEvernoteChina = BootstrapManager.getInstance().isEvernoteChina();
                if (!isEvernoteChina) {
                    // Outside the China profile the other localized message is used for the hint.
                    localizedText2 = localizedText3;
                }
                if (!TextUtils.isEmpty(localizedText2)) {
                    this.hintView.setText(localizedText2);
                    this.hintView.setVisibility(8);
                    if (isEvernoteChina) {
                        if (isVisible()) {
                            this.suggestionPending = true;
                        }
                    } else if (isVisible()) {
                        this.suggestionPending = false;
                    }
                } else {
                    this.hintView.setVisibility(8);
                }
            } else {
                this.hintView.setVisibility(8);
            }
        }
        // The hint color is reset on every path that reaches here, even where the hint stays
        // hidden.
        this.hintView.setTextColor(getResources().getColor(R.color.gray_a6));
    }

    @Override
    public final void setHostReady() {
        super.setHostReady();
    }

    public final void populateSuggestedUsername() {
        Activity activity = this.mActivity;
        if (activity == null) {
            LOG.warn("populateSuggestedUsername - mActivity is null; aborting");
            return;
        }
        // Non-short-circuit operators: every check is evaluated
        if (!activity.isFinishing() & !this.userTyped & ((LandingUiHost) this.mActivity).isRegistrationEnabled()
                & (this.prefillUsername != null || !TextUtils.isEmpty(((LandingUiHost) this.mActivity).getLocale()) || this.lastSuggestedUsername != null)) {
            String suggested = Preferences.attemptedUsernamePref.getValue();
            this.lastSuggestedUsername = suggested;
            // A prefilled username wins over the stored attempt, which wins over the locale value.
            String str = this.prefillUsername;
            if (str != null) {
                this.usernameEditText.setText(str);
            } else if (suggested != null) {
                this.usernameEditText.setText(suggested);
            } else {
                // Falls back to the first comma-separated entry of the locale value;
                // TextUtils.split on an empty string gives an empty array, which the guard above
                // rules out only when prefill and suggestion are both null and the locale is
                // non-empty.
                this.usernameEditText.setText(TextUtils.split(((LandingUiHost) this.mActivity).getLocale(), ",")[0]);
            }
            // Focus moves to the password field on a later pass of the message queue, after the
            // username text is set, and only if the username ended up non-empty.
            this.passwordEditText.post(new Runnable() {
                @Override
                public void run() {
                    TextView textView = LoginFragment.this.usernameEditText;
                    if (textView != null && !TextUtils.isEmpty(textView.getText())) {
                        LoginFragment.this.passwordEditText.requestFocus();
                    }
                }
            });
        }
    }

    public final void bindBackButton() {
        View view = this.signInContainer;
        if (view != null) {
            view.setVisibility(8);
        }
        TextView textView = this.createAccountView;
        if (textView != null) {
            textView.setVisibility(8);
            this.createAccountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginFragment<T> loginFragment = LoginFragment.this;
                    // Back navigation takes priority; the WeChat screen instead sets a static flag
                    // before restarting login, and any other screen opens account creation on the
                    // host, which must then be that activity type.
                    if (loginFragment.backNavigation) {
                        loginFragment.getActivity().onBackPressed();
                    } else if (loginFragment instanceof LoginFragmentFromWechat) {
                        LoginFragment.fromWechatBack = true;
                        ((LandingNavigator) loginFragment.mActivity).onLoginStarted();
                    } else {
                        ((LandingActivityV7) loginFragment.mActivity).showSignUp(false);
                    }
                }
            });
        }
    }

    protected final void updateResetPasswordTip() {
        View tip = this.resetPasswordTip;
        if (tip == null) {
            return;
        }
        if (this.showResetPasswordTip) {
            this.hintView.setVisibility(8);
            this.resetPasswordTip.setVisibility(0);
            this.resetPasswordTip.setTextColor(getResources().getColor(R.color.login_reset_password_color));
            this.resetPasswordTip.setText(this.mActivity.getString(R.string.login_reset_password_tip));
            return;
        }
        tip.setVisibility(8);
    }

    protected void signIn3() {
        Logger logger = LOG;
        logger.debug("signIn()");
        logger.debug("channel info: " + Preferences.appChannelInfoPref.getValue());
        // The network and version checks only run while suggestionPending is set, which
        // updateLoginOptions turns on for the China profile when the fragment is visible.
        if (this.suggestionPending) {
            if (((LandingHost) this.mActivity).isLoggedIn()) {
                logger.debug("signIn(): No network, showing LOGIN_ERROR dialog");
                return;
            }
            if (!VersionChecker.isLastVersionSupported()) {
                logger.debug("checkAndShowUnsupportedVersionDialog - lastSupportedResult() returned false");
                this.mActivity.betterShowDialog(3976);
                this.mActivity.mShouldShowDialog = true;
                return;
            }
        }
        boolean loginIdValid = false;
        String username = getUsername();
        // Maps the login-id check result to a case: 1 is a bad username, 2 a bad email, 3 a valid
        // id; any other result leaves loginIdValid false with whatever message the host already
        // holds.
        switch (new int[]{0, 3, 1, 2}[LoginUtils.validateLoginId(username)]) {
            case 1: {
                T activity = this.mActivity;
                activity.msDialogMessage = activity.getString(R.string.invalid_username);
                break;
            }
            case 2: {
                T activity = this.mActivity;
                activity.msDialogMessage = activity.getString(R.string.invalid_email);
                break;
            }
            case 3:
                loginIdValid = true;
                break;
            default:
                break;
        }
        if (!loginIdValid) {
            logger.debug("signIn(): Invalid username/email, showing LOGIN_ERROR dialog");
            T activity = this.mActivity;
            // The "please try again" suffix is appended to the message set above, so the host's
            // message must already be filled before this line.
            activity.msDialogMessage = activity.msDialogMessage + " " + this.mActivity.getString(R.string.please_try_again);
            activity.mCurrentDialog = 977;
            activity.betterShowDialog(977);
            this.usernameEditText.requestFocus();
            return;
        }
        AppCompatEditText passwordField = this.passwordEditText;
        String password;
        if (passwordField != null) {
            password = passwordField.getText().toString();
        } else {
            logger.warn("getPassword - mEditTextPassword is null; returning blank string");
            password = "";
        }
        // The password is passed as both arguments, so only its own rules are checked here, not a
        // match against a second entry; 1 means valid.
        if (LoginUtils.validatePassword(password, password) != 1) {
            logger.debug("signIn(): Invalid password, showing LOGIN_ERROR dialog");
            T activity = this.mActivity;
            activity.msDialogMessage = activity.getString(R.string.invalid_password);
            activity.msDialogMessage = activity.msDialogMessage + " " + this.mActivity.getString(R.string.please_try_again);
            activity.mCurrentDialog = 977;
            activity.betterShowDialog(977);
            this.passwordEditText.requestFocus();
        } else if (this.canSignIn) {
            // Dialog 976 is recorded as current before the result is handed to the host; onResume
            // removes 976 when the bootstrap manager is not connecting.
            this.mActivity.mCurrentDialog = 976;
            AuthSession.AccountSyncResult accountSyncResult = new AuthSession.AccountSyncResult();
            accountSyncResult.username = username;
            accountSyncResult.password = password;
            ((LandingHost) this.mActivity).onAuthResult(accountSyncResult);
        }
    }

    protected final void switchService() {
        // Labels are refreshed right after toggling so the "current" and "switch to" texts match
        // the new choice.
        BootstrapHelper.toggleSetting();
        updateServiceLabels();
    }

    private void updateServiceLabels() {
        String string = this.mActivity.getString(R.string.current_service);
        String string2 = this.mActivity.getString(R.string.switch_to);
        if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null) {
            // The China profile shows the escaped Chinese name as current and offers the
            // international service; any other profile swaps the two, using the shorter name when
            // there is only one profile.
            boolean isEqual = "Evernote-China".equals(BootstrapManager.getInstance().getSelectedBootstrapProfile().getName());
            String switchTo = "Evernote International";
            String current = "\u5370\u8c61\u7b14\u8bb0";
            if (!isEqual) {
                if (!BootstrapHelper.hasMultipleProfiles()) {
                    switchTo = "Evernote";
                }
                current = switchTo;
                switchTo = "\u5370\u8c61\u7b14\u8bb0";
            }
            this.currentServiceView.setText(String.format(string, current));
            this.serviceTextView.setText(String.format(string2, switchTo));
            EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
            if (bootstrapInfoWrapper != null && bootstrapInfoWrapper.getBootstrapInfo() != null) {
                this.usernameEditText.setHint(R.string.email);
            }
        }
    }

    @Override
    public final void onDialogDismissed() {
        refreshBootstrap();
        bindBackButton();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 23123 with RESULT_OK (-1) means a reset finished, so the old password is
        // cleared.
        if (requestCode == 23123 && resultCode == -1) {
            ToastUtils.show(R.string.password_reset_successful, 1);
            this.passwordEditText.setText("");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        super.onCreateDialog(bundle);
        return new ENAlertDialogBuilder(this.mActivity).setMessage(R.string.error).create();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = (ViewGroup) layoutInflater.inflate(getLayoutResource(), viewGroup, false);
        this.rootView.setBackgroundColor(this.mActivity.getResources().getColor(R.color.white));
        bindViews(this.rootView);
        // The field assignments in bindViews must run before any listener or visibility call
        // below.
        if (!FeatureCheck.isEnabled()) {
            this.currentServiceView.setVisibility(8);
        }
        // A username saved by onSaveInstanceState is restored as the prefill so recreation keeps
        // what was typed.
        if (bundle != null && bundle.containsKey(EXTRA_PREFILL_USERNAME)) {
            this.prefillUsername = bundle.getString(EXTRA_PREFILL_USERNAME);
        }
        this.serviceTextView.setOnClickListener(this.clickListener);
        this.signInButton.setOnClickListener(this.clickListener);
        this.resetPasswordButton.setOnClickListener(this.clickListener);
        this.passwordEditText.setOnKeyListener(new LoginKeyListener(this));
        this.passwordEditText.addTextChangedListener(new LoginTextWatcher());
        this.passwordEditText.setOnEditorActionListener(new EnterKeyListener());
        bindBackButton();
        T activity = this.mActivity;
        activity.mShouldShowDialog = false;
        activity.msDialogMessage = null;
        activity.mCurrentDialog = null;
        // Sign-in starts disabled until bootstrap data arrives and applyBootstrapInfo enables it.
        this.signInButton.setEnabled(false);
        this.signInButton.setText(R.string.waiting_for_connection);
        this.usernameEditText.setOnClickListener(new LoginBackClickListener(this));
        String[] split = TextUtils.split(((LandingUiHost) this.mActivity).getSsoUrl(), ",");
        String name = AccountHolder.getInstance().getAccount().getName();
        // The current account name is only added when it is non-empty and not already in the list,
        // so it never appears twice.
        if (!TextUtils.isEmpty(name) && !Arrays.asList(split).contains(name)) {
            // The list is grown by one, then everything shifts right so the account name lands
            // first; the order elsewhere is kept. Example: ["a","b"] with name "c" becomes
            // ["c","a","b"].
            split = (String[]) Arrays.copyOf(split, split.length + 1);
            // Copying within the same array is fine here because System.arraycopy behaves as if
            // through a temporary copy when source and destination overlap.
            System.arraycopy(split, 0, split, 1, split.length - 1);
            split[0] = name;
        }
        // With bootstrap data present the form is enabled; without it, a non-empty device id is
        // shown as a connection error.
        EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        if (bootstrapInfoWrapper != null) {
            BootstrapInfo bootstrapInfo = bootstrapInfoWrapper.getBootstrapInfo();
            if (bootstrapInfo != null) {
                applyBootstrapInfo(bootstrapInfo);
            } else if (!TextUtils.isEmpty(((LandingUiHost) this.mActivity).getBootstrapMessage())) {
                onMessage(((LandingUiHost) this.mActivity).getBootstrapMessage());
            }
        } else if (!TextUtils.isEmpty(((LandingUiHost) this.mActivity).getBootstrapMessage())) {
            onMessage(((LandingUiHost) this.mActivity).getBootstrapMessage());
        }
        if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
            throw null;
        }
        return this.rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The receiver is registered in onResume, so it is unregistered here to keep the pairing
        // balanced across pause and resume.
        this.mActivity.unregisterReceiver(this.bootstrapReceiver);
        // The trimmed username is saved on pause so populateSuggestedUsername can offer it again.
        Preferences.attemptedUsernamePref.setValue(this.usernameEditText.getText().toString().trim());
    }

    @Override
    public final void onResume() {
        LOG.debug("onResume");
        super.onResume();
        if (!this.bootstrapManager.isConnecting()) {
            this.mActivity.betterRemoveDialog(976);
        }
        // Bootstrap state is refreshed before listening for profile changes so the form is current
        // on return.
        refreshBootstrap();
        this.mActivity.registerReceiver(this.bootstrapReceiver, new IntentFilter("com.obnevio.action.ACTION_BOOTSTRAP_PROFILE_SELECTION_CHANGED"));
        populateSuggestedUsername();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The username is saved before the superclass call; it is the lower-cased, trimmed form.
        bundle.putString(EXTRA_PREFILL_USERNAME, getUsername());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onMessage(String str) {
        LOG.debug("bootstrapErrorReceived");
        // Enters the "no connection" state: sign-in disabled, message shown, reset hidden and
        // retry shown; applyBootstrapInfo undoes this.
        this.signInButton.setEnabled(false);
        this.signInButton.setText(R.string.no_connection_found);
        this.errorView.setText(str);
        this.errorView.setVisibility(0);
        this.resetPasswordButton.setVisibility(8);
        this.tryAgainButton.setVisibility(0);
        this.tryAgainButton.setOnClickListener(this.clickListener);
    }

    @Override
    public void onBootstrapInfoReceived(BootstrapInfo bootstrapInfo) {
        LOG.debug("bootstrapInfoReceived");
        applyBootstrapInfo(bootstrapInfo);
    }

    private void refreshBootstrap() {
        if (this.mActivity == null) {
            LOG.warn("refreshBootstrap - mActivity is null; aborting");
            return;
        }
        EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        if (bootstrapInfoWrapper != null) {
            BootstrapInfo bootstrapInfo = bootstrapInfoWrapper.getBootstrapInfo();
            if (bootstrapInfo != null) {
                onBootstrapInfoReceived(bootstrapInfo);
            } else if (!TextUtils.isEmpty(((LandingUiHost) this.mActivity).getBootstrapMessage())) {
                onMessage(((LandingUiHost) this.mActivity).getBootstrapMessage());
            }
        } else if (!TextUtils.isEmpty(((LandingUiHost) this.mActivity).getBootstrapMessage())) {
            onMessage(((LandingUiHost) this.mActivity).getBootstrapMessage());
        }
    }

    @Override
    public final void refreshSso() {
        bindBackButton();
    }

    @Override
    public final boolean handleIntent(Intent intent) {
        int intExtra = intent.getIntExtra("status", 0);
        String stringExtra = intent.getStringExtra("error");
        String stringExtra2 = intent.getStringExtra("extra");
        Logger logger = LOG;
        logger.info("handleLoginStatus()::result=" + intExtra + " mesg=" + stringExtra);
        // Once initialized is set under the shared lock, login results are ignored and the caller
        // is told the intent was not handled.
        synchronized (this.lock) {
            if (this.initialized) {
                return false;
            }
        }
        T activity = this.mActivity;
        if (activity == null) {
            logger.warn("handleLoginResult(): mActivity is null");
            return false;
        }
        activity.mCurrentDialog = null;
        // Status 1 and 4 are returned as unhandled with no dialog; the dialog id has already been
        // cleared above.
        if (intExtra == 1 || intExtra == 4) {
            return false;
        }
        // The error text is matched against localized resource strings, so the sender must use the
        // same strings for these branches to fire.
        activity.msDialogMessage = stringExtra;
        if (stringExtra != null) {
            if (stringExtra.equals(activity.getString(R.string.invalid_username))) {
                // With several profiles and the first profile selected, a bad username offers a
                // service switch (979) instead of the plain error, except on the WeChat login
                // screen, which shows 990.
                if (!hasMultipleProfiles() || (this instanceof LoginFragmentFromWechat)) {
                    if (this instanceof LoginFragmentFromWechat) {
                        this.mActivity.betterShowDialog(990);
                        return true;
                    }
                    this.mActivity.msDialogMessage = this.mActivity.msDialogMessage + "," + this.mActivity.getString(R.string.please_try_again);
                } else {
                    this.mActivity.mCurrentDialog = 979;
                    // When the fragment is not resumed, the dialog id is kept and
                    // mShouldShowDialog set so the host can show it later.
                    if (this.resumed) {
                        this.mActivity.betterShowDialog(979);
                        return true;
                    }
                    this.mActivity.mShouldShowDialog = true;
                    return true;
                }
            } else if (stringExtra.equals(this.mActivity.getString(R.string.invalid_password))) {
                this.passwordEditText.requestFocus();
                if (!hasMultipleProfiles() || !this.passwordRequired) {
                    this.mActivity.msDialogMessage = this.mActivity.msDialogMessage + " " + this.mActivity.getString(R.string.please_try_again);
                    this.mActivity.mCurrentDialog = 978;
                    if (this.resumed) {
                        this.mActivity.betterShowDialog(978);
                        return true;
                    }
                    this.mActivity.mShouldShowDialog = true;
                    return true;
                } else {
                    this.mActivity.mCurrentDialog = 979;
                    if (this.resumed) {
                        this.mActivity.betterShowDialog(979);
                        // If not resumed here, the 979 id is kept and the deferred-show flag is
                        // set so the host can show it later.
                        return true;
                    }
                    this.mActivity.mShouldShowDialog = true;
                    return true;
                }
            } else if (stringExtra.equals(this.mActivity.getString(R.string.update_evernote_error_message))) {
                this.mActivity.mCurrentDialog = 3977;
                if (this.resumed) {
                    this.mActivity.betterShowDialog(3977);
                    return true;
                }
                this.mActivity.mShouldShowDialog = true;
                return true;
            } else if (stringExtra.equals(this.mActivity.getString(R.string.version_unsupported_dlg))) {
                this.mActivity.mCurrentDialog = 3976;
                if (this.resumed) {
                    this.mActivity.betterShowDialog(3976);
                    return true;
                }
                this.mActivity.mShouldShowDialog = true;
                return true;
            } else if (stringExtra.equals(this.mActivity.getString(R.string.invalid_auth_password_expired_non_en))) {
                this.mActivity.mCurrentDialog = 980;
                if (this.resumed) {
                    this.mActivity.betterShowDialog(980);
                    return true;
                }
                this.mActivity.mShouldShowDialog = true;
                return true;
            } else {
                if (stringExtra.equals(this.mActivity.getString(R.string.sso_cannot_find_account))) {
                    if (TextUtils.isEmpty(stringExtra2)) {
                        T host = this.mActivity;
                        host.msDialogMessage = host.getString(R.string.sso_cannot_find_account_generic);
                        logger.error("buildDialog(): fallback to generic message for \"cannot find account\" dialog");
                    } else {
                        // The error text is used as a format string with the extra value as its
                        // argument.
                        this.mActivity.msDialogMessage = String.format(stringExtra, stringExtra2);
                    }
                    this.mActivity.mCurrentDialog = 1061;
                    if (this.resumed) {
                        this.mActivity.betterShowDialog(1061);
                        return true;
                    }
                    this.mActivity.mShouldShowDialog = true;
                    // The "cannot find account" path returns true whether it showed the dialog now
                    // or deferred it.
                    return true;
                }
                if (stringExtra.equals(this.mActivity.getString(R.string.sso_associate_desc))) {
                    T host = this.mActivity;
                    if (host instanceof LandingActivityV7) {
                        ((LandingActivityV7) host).startSsoLogin(stringExtra2);
                        return true;
                    }
                }
                // An "authentication required" result is left to other handlers by returning
                // false.
                if (stringExtra.equals(this.mActivity.getString(R.string.sso_authentication_required))) {
                    return false;
                }
                // This comparison's result is not used; a deactivated account falls through to the
                // generic error dialog like any other unmatched text.
                this.mActivity.getString(R.string.username_deactivated).equals(stringExtra);
            }
        }
        // Every case that did not return earlier ends here with the generic login error 977, shown
        // now or deferred.
        logger.debug("handleLoginResult(): showing LOGIN_ERROR dialog");
        this.mActivity.mCurrentDialog = 977;
        if (this.resumed) {
            this.mActivity.betterShowDialog(977);
        } else {
            this.mActivity.mShouldShowDialog = true;
        }
        return true;
    }

    @Override
    public Dialog createDialogById(int i) {
        // 3976 and 3977 come from the host's version dialogs; 980, 978 and 979 are built here, and
        // any other id gives null.
        if (i == 3976) {
            return LandingActivityV7.createVersionUnsupportedDialog(this.mActivity);
        }
        if (i != 3977) {
            switch (i) {
                case 980:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
                    builder.setTitle(this.mActivity.getString(R.string.login_error));
                    builder.setMessage(this.mActivity.getString(R.string.invalid_auth_password_expired));
                    final AlertDialog create = builder.create();
                    create.setButton(-1, this.mActivity.getString(R.string.update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Without a selected profile the update button just dismisses the
                            // dialog.
                            if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null) {
                                String username = LoginFragment.this.usernameEditText.getText().toString();
                                LoginFragment.this.openServiceDialog(username);
                            } else {
                                create.dismiss();
                            }
                        }
                    });
                    create.setOnCancelListener(new DismissOnCancelListener(create));
                    return create;
                case 978: {
                    T activity = this.mActivity;
                    return activity.buildErrorNeutralActionDialog(activity.getString(R.string.login_error), this.mActivity.getString(R.string.invalid_password) + " " + this.mActivity.getString(R.string.please_try_again), this.mActivity.getString(R.string.ok), this.mActivity.getString(R.string.forgot_password_q), new Runnable() {
                        @Override
                        public void run() {
                            Preferences.attemptedUsernamePref.setValue(LoginFragment.this.usernameEditText.getText().toString().trim());
                            // "Forgot password" saves the trimmed username before finishing, like
                            // the reset path in onResetPasswordClicked.
                            LoginFragment.this.finishActivity();
                        }
                    });
                }
                case 979: {
                    if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null) {
                        String string = this.mActivity.getString(R.string.dialog_switch_service);
                        String service = "Evernote-China".equals(BootstrapManager.getInstance().getSelectedBootstrapProfile().getName()) ? "Evernote International" : "\u5370\u8c61\u7b14\u8bb0";
                        T activity = this.mActivity;
                        return activity.buildErrorNeutralActionDialog(activity.getString(R.string.login_error), this.mActivity.msDialogMessage + " " + String.format(string, service), this.mActivity.getString(R.string.try_again), this.mActivity.getString(R.string.switch_btn), new Runnable() {
                            @Override
                            public void run() {
                                // The switch action changes service and immediately retries
                                // sign-in with the same fields.
                                LoginFragment.this.switchService();
                                LoginFragment.this.signIn3();
                            }
                        });
                    }
                    T activity = this.mActivity;
                    // Without a selected profile the plain error dialog is used, and its message
                    // gets a default or a retry suffix each time it is built.
                    if (activity.msDialogMessage == null) {
                        activity.msDialogMessage = activity.getString(R.string.sign_in_issue);
                    } else {
                        activity.msDialogMessage = activity.msDialogMessage + " " + this.mActivity.getString(R.string.please_try_again);
                    }
                    return activity.buildErrorDialog(activity.getString(R.string.login_error), this.mActivity.msDialogMessage, this.mActivity.getString(R.string.ok), false);
                }
                default:
                    return null;
            }
        } else {
            return LandingActivityV7.createUpdateEvernoteDialog(this.mActivity);
        }
    }

    public final class LoginTextWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable editable) {
            // Any change to the password field marks the user as having typed, which stops
            // populateSuggestedUsername from overwriting the username later.
            LoginFragment.this.userTyped = true;
            int length = editable.length();
            // The password must be 6 to 64 characters and the username 1 to 255 characters before
            // sign-in is allowed; any other length clears canSignIn.
            if (length < 6 || length > 64) {
                LoginFragment.this.setCanSignIn(false);
                return;
            }
            int length2 = LoginFragment.this.usernameEditText.getText().toString().length();
            if (length2 < 1 || length2 > 255) {
                LoginFragment.this.setCanSignIn(false);
            } else {
                LoginFragment.this.setCanSignIn(true);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    private final class EnterKeyListener implements TextView.OnEditorActionListener {
        EnterKeyListener() {
        }

        @Override
        public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // 6 is the IME "done" action
            if (i != 6) {
                return false;
            }
            LoginFragment.this.signIn3();
            // Sign-in runs on IME done, but false is returned so the editor still does its default
            // handling.
            return false;
        }
    }

    @Override
    public final int getLoginLayoutId() {
        return 975;
    }

    @Override
    public final String getTitleText(Context context) {
        return context.getString(R.string.sign_in_caps);
    }
}
