/*
 * Base activity for the sign-in, registration and password-reset screens. It sends work requests
 * as intents through EvernoteService.submitWork and gets their results back as broadcasts in
 * ActionReceiver, which passes each result action to a handler method. Each handler first offers
 * the result to the current BaseAuthFragment and acts itself only when the fragment declines,
 * usually by showing or removing a numbered dialog that buildDialog creates. mCurrentDialog and
 * mShouldShowDialog let onResume replay a dialog that could not show earlier, and fragment changes
 * asked for while paused are held until onResume in the same way. Login state is shared with the
 * BootstrapManager singleton and with Preferences, which keep the attempted credentials for
 * auto-retry until exitActivityOnSuccessfulLogin clears them.
 */
package com.evernote.ui.landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.autofill.AutofillValue;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.state.State;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.AccountIntentUtil;
import com.evernote.client.BootstrapHelper;
import com.evernote.client.EvernoteService;
import com.evernote.client.EvernoteSession;
import com.evernote.client.AuthSession;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.constants.EvernoteUrls;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import com.obnevio.login.AppGlobals;
import com.obnevio.wxapi.WechatAuthCallback;
import com.obnevio.wxapi.WechatLoginView;
import account.ChinaRegionUtils;
import account.InputMethodHelper;
import account.KeyboardUtils;
import account.LoginUtils;
import account.RegistrationApi;
import authenticator.AccountAuthenticatorHelper;
import authenticator.AuthenticatorConfig;
import autofill.AutofillListener;
import app.login.BootstrapManager;
import logging.Logger;
import app.prefs.Preferences;
import storage.StorageIntents;
import app.auth.BootstrapInfo;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Subclasses must supply initViews, which onCreate calls after the receiver is registered, and
 * onLoginSuccess, which handleIntent calls on a successful login result. They may override the
 * wechat and profile hooks, which do nothing here.
 */
public abstract class LandingActivity extends BetterFragmentActivity implements IntentHandler, LoginIntentHandler, SignUpIntentHandler, IntentChecker, LandingHost, LandingUiHost, LandingNavigator, AutofillListener, WechatLoginView {
    protected static final Logger log = AppGlobals.getLogger();
    /**
     * Static, so the value is shared by every instance. When set, onResume skips hideProgress once
     * and then clears the flag; resetLoginFlow also clears it.
     */
    public static boolean skipNextResume = false;
    public static boolean skipLoginFlow = false;

    @State
    protected volatile boolean mAutofilledEmail;
    /**
     * Created and registered in onCreate. It is unregistered and set to null in logoutAndRestart
     * or onDestroy, whichever runs first, and the null check there stops it from being
     * unregistered twice.
     */
    private BroadcastReceiver actionReceiver;
    /**
     * Null until onCreate, which sets it to an empty string because the vector it joins is built
     * empty. getSsoUrl returns it.
     */
    protected String accountTags;
    /**
     * The fragment that gets the first chance at every result broadcast and dialog id. It is set
     * only through showFragment(BaseAuthFragment).
     */
    protected BaseAuthFragment currentFragment;
    /**
     * Runs on its own "landing-activity" HandlerThread, started in onCreate. onDestroy quits that
     * thread's looper.
     */
    protected Handler handler;
    protected KeyboardUtils.KeyboardController keyboardController;
    protected String lastEmail;

    /**
     * Read back from the "RF_TRIED_SMART_LOCK" key of a saved bundle in onCreate.
     */
    @State
    protected volatile boolean mTriedSmartLock;

    /**
     * Set to an empty string when a bootstrap result with profiles arrives, and returned by
     * getLocale.
     */
    @State
    protected String mUsedAccountEmails;
    /**
     * Set in onCreate from AccountAuthenticatorHelper.getInstance(). finish uses it to send
     * pendingResult back, or a cancellation when there is no pendingResult.
     */
    private AccountAuthenticatorHelper accountAuthenticator;

    /**
     * Set when a registration result reports an email conflict.
     */
    @State
    protected boolean mHadPreviousRegistrationFailure;

    /**
     * Set to true the first time dialog 1060 is built, so any later build shows the "still having
     * problems" wording.
     */
    @State
    protected boolean mHadSSOFailure;
    /**
     * Filled only by exitActivity2. finish hands it to the authenticator response, and while it is
     * null finish reports a cancellation.
     */
    private Bundle pendingResult;
    /**
     * Read from the "reauth" intent extra. It decides whether LOGOUT_DONE.V2 is listened for,
     * whether LOG_IN_PREP is sent, and whether a successful login finishes with result 0 or goes
     * through exitActivity2.
     */
    protected boolean reauth;
    /**
     * The BootstrapManager singleton. It holds the login, registration and password-reset
     * in-progress flags that onResume checks.
     */
    protected final BootstrapManager session;
    /**
     * Together with pendingFragmentBundle, this holds a showFragment request made while paused.
     * onResume replays it, and showFragment clears both fields when it actually runs.
     */
    private String pendingFragmentTag;
    private Bundle pendingFragmentBundle;
    protected boolean landingEnabled = true;
    protected boolean fromMiuiWidget = false;
    /**
     * Null after a successful bootstrap result, otherwise the failure text chosen by network
     * state. getBootstrapMessage exposes it.
     */
    public String bootstrapMessage = null;
    /**
     * Guards exitActivityOnSuccessfulLogin so that a second call, for example from a repeated
     * result, does nothing.
     */
    private boolean exiting = false;

    @State
    protected MessageInviteInfo mInviteInfo = null;
    PluralFormatter plurals = null;
    /**
     * When true, onAuthResult does not show the please-wait dialog. onAuthResult resets it to
     * false after each call.
     */
    protected boolean loginInProgress = false;
    /**
     * Volatile, set in onPause and cleared in onResume. showFragment reads it to decide whether to
     * defer.
     */
    public volatile boolean paused = false;
    FragmentManager fragmentManager;

    /**
     * Only resets fields and takes the BootstrapManager singleton. Everything that needs a Context
     * happens in onCreate.
     */
    public LandingActivity() {
        this.accountTags = null;
        this.mUsedAccountEmails = null;
        this.mHadPreviousRegistrationFailure = false;
        this.mHadSSOFailure = false;
        this.accountAuthenticator = null;
        this.pendingResult = null;
        this.reauth = false;
        this.session = BootstrapManager.getInstance();
        this.pendingFragmentTag = null;
    }

    /**
     * Sends a LOG_OUT request for the current account. backToFirstPage is carried as
     * EXTRA_BACK_TO_FIRST_PAGE; the 1063 dialog passes true from its "sign in with another
     * account" button.
     */
    private void logOut(boolean backToFirstPage) {
        Intent intent = new Intent();
        intent.setAction("com.obnevio.action.LOG_OUT");
        intent.putExtra("EXTRA_BACK_TO_FIRST_PAGE", backToFirstPage);
        AppGlobals.getAccountManager();
        AccountIntentUtil.putAccount(intent, getAccount());
        EvernoteService.submitWork(intent);
    }

    /**
     * Dispatches result broadcasts by action. Several actions go to methods whose names don't
     * match their action: REGISTER_RESULT goes to handleBindIntent, GET_REGISTRATION_URLS_RESULT
     * to handleLoginIntent, RESET_PASSWORD_RESULT to handleSignUpIntent and GET_CAPTCHA_RESULT to
     * canHandleIntent.
     */
    private final class ActionReceiver extends BroadcastReceiver {
        ActionReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obnevio.action.GET_REGISTRATION_URLS_RESULT".equals(action)) {
                LandingActivity.this.handleLoginIntent(intent);
            } else if ("com.obnevio.action.REGISTER_RESULT".equals(action)) {
                LandingActivity.this.handleBindIntent(intent);
            } else if ("com.obnevio.action.LOGIN_RESULT".equals(action)) {
                LandingActivity.this.handleIntent(intent);
            } else if ("com.obnevio.action.LOGOUT_DONE.V2".equals(action)) {
                LandingActivity.this.logoutAndRestart();
            } else if ("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO_RESULT".equals(action)) {
                LandingActivity.this.handleBootstrapResult2(intent);
            } else if ("com.obnevio.action.RESET_PASSWORD_RESULT".equals(action)) {
                LandingActivity.this.handleSignUpIntent(intent);
            } else if ("com.obnevio.action.GET_CAPTCHA_RESULT".equals(action)) {
                LandingActivity.this.canHandleIntent(intent);
            } else if ("android.intent.action.UMS_CONNECTED".equals(action)) {
                // Storage events swap between dialog 829 (checking the SD card) and dialog 826.
                // onStop removes both.
                LandingActivity.this.betterShowDialog(829);
            } else if ("com.evernote.SD_CARD_STILL_MOUNTED".equals(action)) {
                LandingActivity.this.betterRemoveDialog(829);
                LandingActivity.this.betterRemoveDialog(826);
            } else if (StorageIntents.isMediaRemoved(intent)) {
                LandingActivity.this.betterRemoveDialog(829);
                LandingActivity.this.betterShowDialog(826);
            } else if ("com.obnevio.action.INSTALL_REFERRER".equals(action)) {
                LandingActivity.log.debug("ACTION_PLAYSTORE_INSTALL_REFERRER broadcast received");
            } else if ("com.obnevio.action.ACTION_BOOTSTRAP_PROFILE_SELECTION_CHANGED".equals(action)) {
                LandingActivity.this.onProfileSelectionChanged();
            } else if ("com.obnevio.action.ACTION_AFTER_GET_WECHAT_CODE".equals(action)) {
                LandingActivity.this.onWechatCodeReceived(intent.getStringExtra("WECHAT_CODE"));
            }
        }
    }

    /**
     * Returns false right away when the network is reachable. Otherwise it stores the
     * unreachable-network text, records dialog 977, shows it and returns true.
     */
    @Override
    public boolean isLoggedIn() {
        if (!LoginUtils.isNetworkUnavailable(this)) {
            return false;
        }
        log.debug("startAutoRegistration(): network unreachable, launching REGISTRATION_ERROR dialog");
        this.msDialogMessage = getString(R.string.network_is_unreachable);
        this.mCurrentDialog = 977;
        betterShowDialog(977);
        return true;
    }

    /**
     * Asks for bootstrap info only when the wrapper, its info or its profile list is missing or
     * empty, then refreshes the toolbar. The answer comes back as ACTION_GET_BOOTSTRAP_INFO_RESULT
     * and is handled by handleBootstrapResult2.
     */
    @Override
    public final void showProgress() {
        boolean hasProfiles = true;
        int bootstrapState = BootstrapHelper.bootstrapState;
        EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        if (bootstrapInfoWrapper == null || bootstrapInfoWrapper.getBootstrapInfo() == null || bootstrapInfoWrapper.getBootstrapInfo().getProfiles() == null || bootstrapInfoWrapper.getBootstrapInfo().getProfiles().size() == 0) {
            hasProfiles = false;
        }
        if (!hasProfiles) {
            EvernoteService.submitWork(new Intent("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO"));
            refreshToolbar();
        }
    }

    /**
     * Handles the GET_REGISTRATION_URLS_RESULT broadcast, which finishActivity requests. It
     * returns true only when the current fragment handled the result; in every other path it
     * returns false.
     */
    @Override
    public final boolean handleLoginIntent(Intent intent) {
        int intExtra = intent.getIntExtra("status", 0);
        log.info("handleRegistrationUrlsResult() started");
        BaseAuthFragment fragment = getCurrentFragment();
        if ((fragment instanceof LoginIntentHandler) && ((LoginIntentHandler) fragment).handleLoginIntent(intent)) {
            hideProgress();
            return true;
        } else if (intExtra == 1) {
            log.info("handleRegistrationUrlsResult() status: success");
            // With client_version "1", registration runs in-app from the values the sign-up
            // screens stored in Preferences. Any other version opens the registration web page
            // instead.
            if ("1".equals(intent.getStringExtra("client_version"))) {
                String registerUrl = intent.getStringExtra("register_url");
                String email = Preferences.regAttemptedEmailPref.get();
                String username = Preferences.regAttemptedUserIdPref.get();
                String password = Preferences.regAttemptedPassPref.get();
                String mobileNumber = Preferences.regAttemptedMobilePref.get();
                String verifyCode = Preferences.regAttemptedOtpPref.get();
                boolean autoRegister = Preferences.regOneClickPref.get();
                if (!AppGlobals.isProdBuild()) {
                    log.info("register()::email=" + email + "::username=" + username + "::mobile_number=" + mobileNumber);
                }
                // The session flags are set before the request is submitted so that onResume,
                // seeing registration in progress, neither retries a login nor hides the progress
                // dialog.
                this.session.setRegistrationInProgress(true);
                this.session.setRegistrationError(false);
                Intent registerIntent = new Intent("com.obnevio.action.REGISTER");
                registerIntent.putExtra("auto_register", autoRegister);
                registerIntent.putExtra("register_url", registerUrl);
                registerIntent.putExtra("email", email);
                registerIntent.putExtra("username", username);
                registerIntent.putExtra("password", password);
                registerIntent.putExtra("mobile_number", mobileNumber);
                registerIntent.putExtra("verify_code", verifyCode);
                registerIntent.putExtra("from_miui_widget", this.fromMiuiWidget);
                EvernoteService.submitWork(registerIntent);
                // Shows the please-wait dialog 1055 while the REGISTER request runs. Its
                // REGISTER_RESULT comes back to handleBindIntent.
                clearState();
            } else {
                hideProgress();
                // Builds an https URL from the selected profile's service host and opens
                // /Registration.action with the base host as the code parameter.
                String serviceUrl = "https://" + BootstrapManager.getInstance().getSelectedProfile().getSettings().getServiceHost();
                String registrationCode = EvernoteUrls.baseHost;
                startActivity(WebActivity.newIntent(this, Uri.parse(serviceUrl + "/Registration.action?code=" + EvernoteUrls.baseHost)));
            }
            return false;
        } else {
            hideProgress();
            log.debug("handleRegistrationUrlsResult() launching REGISTRATION_ERROR dialog");
            // The error extra may be null. buildDialog replaces a null message with the generic
            // sign-in issue text.
            this.msDialogMessage = intent.getStringExtra("error");
            this.mCurrentDialog = 1052;
            betterShowDialog(1052);
            return false;
        }
    }

    /**
     * Starts the registration flow by requesting the registration URLs. The reply is handled by
     * handleLoginIntent.
     */
    @Override
    public final void finishActivity() {
        EvernoteService.submitWork(new Intent("com.obnevio.action.GET_REGISTRATION_URLS"));
    }

    /**
     * Shows the fragment registered for the tag with no arguments. It returns what showFragment
     * returns: true for a null, deferred or known tag, false for an unknown one.
     */
    @Override
    public boolean checkAccountExists(String tag) {
        return showFragment(null, tag);
    }

    /**
     * Returns a result of -1 carrying the current account, and stores a "booleanResult" false
     * bundle. finish then delivers that bundle to a waiting authenticator response.
     */
    public void exitActivity2() {
        log.info("exitActivity()::stayAlive=false");
        Intent intent = new Intent();
        AppGlobals.getAccountManager();
        AccountIntentUtil.putAccount(intent, getAccount());
        setResult(-1, intent);
        Bundle bundle = new Bundle();
        bundle.putBoolean("booleanResult", false);
        this.pendingResult = bundle;
        finish();
    }

    /**
     * Runs once per activity after a successful login. It hides the keyboard and progress dialog,
     * clears login state, may start the next screen, finishes, and then clears the stored login
     * and registration credentials.
     */
    public void exitActivityOnSuccessfulLogin() {
        if (this.exiting) {
            return;
        }
        boolean usePreservedIntent = false;
        this.exiting = true;
        // hideKeyboard needs a view, so a new throwaway View stands in when nothing has focus.
        if (isSoftKeyboardVisible()) {
            int keyboardFlags = KeyboardUtils.NO_FLAGS;
            View currentFocus = getCurrentFocus();
            KeyboardUtils.hideKeyboard(this, currentFocus == null ? new View(this) : currentFocus);
            log.debug("exitActivityOnSuccessfulLogin(): hide keyboard");
        }
        hideProgress();
        log.debug("exitActivityOnSuccessfulLogin");
        // Notifications 4 and 14 are cancelled only on re-authentication; logoutAndRestart and a
        // successful password change cancel the same pair.
        if (this.reauth) {
            InputMethodHelper.getNotificationManager(getApplicationContext()).cancel(4);
            InputMethodHelper.getNotificationManager(getApplicationContext()).cancel(14);
        }
        log.info("exitActivityOnSuccessfulLogin() status Success");
        synchronized (this.session) {
        }
        this.session.clearLoginState();
        // The class loader is set before reading the parcelable extra so the preserved intent can
        // be unparcelled.
        getIntent().setExtrasClassLoader(getClass().getClassLoader());
        Intent intent = (Intent) getIntent().getParcelableExtra("EXTRA_PRESERVED_INTENT");
        if (intent != null) {
            intent.getAction();
            // only an explicit intent without an action is resumed after login
            if (TextUtils.isEmpty(intent.getAction()) && intent.getComponent() != null) {
                usePreservedIntent = true;
            }
        }
        // EXTRA_FORCE_NO_HOME skips starting any screen. Otherwise the preserved intent is started
        // when it qualifies, and the main activity class when it does not.
        if (!getIntent().getBooleanExtra("EXTRA_FORCE_NO_HOME", false)) {
            log.debug("exitActivityOnSuccessfulLogin - isTaskRoot branch");
            if (usePreservedIntent) {
                log.debug("exitActivityOnSuccessfulLogin - preserved intent is okay; using preserved intent.");
            } else {
                intent = new Intent(this, AppGlobals.getAppInfo().getMainActivityClass());
            }
            if (!isTaskRoot()) {
                log.debug("exitActivityOnSuccessfulLogin - we are not the task root, setting flag FLAG_ACTIVITY_CLEAR_TASK");
                // FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK, so the target becomes the
                // only activity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // The EXTRA_FORCE_NO_REDIRECT_TO_MAIN value from the launching intent is copied onto
            // the next screen, with false as its default.
            intent.putExtra("EXTRA_FORCE_NO_REDIRECT_TO_MAIN", getIntent().getBooleanExtra("EXTRA_FORCE_NO_REDIRECT_TO_MAIN", false));
            startActivity(intent);
        }
        // Re-authentication finishes with result 0 and no authenticator bundle, so finish reports
        // a cancellation to a waiting response. A normal login goes through exitActivity2.
        if (this.reauth) {
            setResult(0);
            finish();
        } else {
            exitActivity2();
        }
        // The set-password URL is read before the preferences are cleared. If one was stored by a
        // successful registration, it is moved onto the account info together with the current
        // time in milliseconds.
        Preferences.StringPref stringPref = Preferences.regSetPasswordUrlPref;
        String setPasswordUrl = stringPref.get();
        Preferences.loginAttemptedUserPref.clear();
        Preferences.loginAttemptedPassPref.clear();
        Preferences.loginAutoRetryPref.clear();
        Preferences.regAttemptedEmailPref.clear();
        Preferences.regAttemptedUserIdPref.clear();
        Preferences.regAttemptedPassPref.clear();
        Preferences.regOneClickPref.clear();
        stringPref.clear();
        if (setPasswordUrl != null) {
            AccountInfo accountInfo = AppGlobals.getAccountManager().getAccount().getInfo();
            if (accountInfo != null) {
                accountInfo.setOneClickSetPasswordUrl(setPasswordUrl);
                accountInfo.setSetPasswordUrlTime(new Date().getTime());
            }
        }
    }

    /**
     * Handles ACTION_GET_BOOTSTRAP_INFO_RESULT. It is ignored once mbIsExited is set.
     */
    public void handleBootstrapResult2(Intent intent) {
        log.debug("handleBootstrapResult()");
        if (!this.mbIsExited) {
            BaseAuthFragment fragment = getCurrentFragment();
            if (intent != null && 1 == intent.getIntExtra("status", 0)) {
                log.debug("handleBootstrapResult() was successful");
                EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
                if (bootstrapInfoWrapper != null) {
                    log.debug("handleBootstrapResult() reading data from wrapper");
                    BootstrapInfo bootstrapInfo = bootstrapInfoWrapper.getBootstrapInfo();
                    // Success needs status 1 and a non-empty profile list. A status-1 result with
                    // no profiles is treated like a failure.
                    if (bootstrapInfo != null && bootstrapInfo.getProfiles() != null && bootstrapInfo.getProfiles().size() > 0) {
                        this.bootstrapMessage = null;
                        this.mUsedAccountEmails = "";
                        // A fragment that is being removed is not notified. The method still
                        // returns, without setting a failure message.
                        if (fragment != null && !fragment.isRemoving()) {
                            log.debug("bootstrapInfoReceived call on fragment:" + fragment);
                            fragment.onBootstrapInfoReceived(bootstrapInfo);
                            refreshToolbar();
                        }
                        return;
                    }
                }
            }
            // The failure text depends on whether the network is unavailable. The current fragment
            // gets it through onMessage, and getBootstrapMessage returns it later.
            if (LoginUtils.isNetworkUnavailable(getApplicationContext())) {
                this.bootstrapMessage = getString(R.string.contacting_server_failed_network);
            } else {
                this.bootstrapMessage = getString(R.string.contacting_server_failed);
            }
            if (fragment != null) {
                fragment.onMessage(this.bootstrapMessage);
            }
            refreshToolbar();
        }
    }

    /**
     * Runs after the LOGOUT_DONE.V2 broadcast, or from onResume when a reset left no logged-in
     * account. It clears the wasReset flag set by handleBack so the restart does not repeat, and
     * removes the sign-out dialog 981.
     */
    public final void logoutAndRestart() {
        BootstrapManager.getInstance().setWasReset(false);
        betterRemoveDialog(981);
        this.mShouldShowDialog = false;
        this.mCurrentDialog = null;
        InputMethodHelper.getNotificationManager(getApplicationContext()).cancel(4);
        InputMethodHelper.getNotificationManager(getApplicationContext()).cancel(14);
        // The receiver is unregistered here so no more results reach this activity after the
        // restart starts. Errors are ignored and the field is nulled only on success.
        BroadcastReceiver broadcastReceiver = this.actionReceiver;
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
                this.actionReceiver = null;
            } catch (Exception unused) {
            }
        }
        // Starts the main activity with a fixed flag value and then finishes this one.
        startActivity(new Intent(this, AppGlobals.getAppInfo().getMainActivityClass()).addFlags(67108864));
        finish();
    }

    /**
     * Called near the end of onCreate with the saved-state bundle, which is null on a fresh start.
     */
    protected abstract void initViews(Bundle bundle);

    protected abstract void onLoginSuccess();

    public abstract void showWechatCreateWithMobile();

    /**
     * Hook for the wechat step of a login. handleIntent calls it with a LandingAccountCallback
     * when a wechat-flow login succeeds and the top activity is not LoginAuthActivity.
     */
    protected void requestWechatAuth(WechatAuthCallback wechatAuthCallback) {
    }

    protected void onProfileSelectionChanged() {
    }

    protected void onWechatCodeReceived(String code) {
    }

    /**
     * True when the current fragment belongs to the wechat path: one of the three wechat fragment
     * types, a reset fragment marked skipPrompt, or a two-factor fragment marked pending.
     */
    protected final boolean isWechatFlow() {
        BaseAuthFragment fragment = getCurrentFragment();
        return (fragment instanceof WechatCreateWithMobileFragment) || (fragment instanceof LoginFragmentFromWechat) || (fragment instanceof RegistrationFragmentFromWechat) || ((fragment instanceof ResetPasswordFragmentFullScreen) && ((ResetPasswordFragmentFullScreen) fragment).isSkipPrompt()) || ((fragment instanceof TwoFactorFragment) && ((TwoFactorFragment) fragment).isPending());
    }

    /**
     * A null tag is a no-op that returns true. While paused, the tag and bundle are kept and true is
     * returned; onResume replays them. An unknown tag returns false.
     */
    public boolean showFragment(@Nullable Bundle bundle, @Nullable String tag) {
        if (tag == null) {
            return true;
        }
        if (this.paused) {
            this.pendingFragmentTag = tag;
            this.pendingFragmentBundle = bundle;
            return true;
        }
        BaseAuthFragment baseAuthFragment = null;
        // The pending request is cleared before the fragment is built, so a replay from onResume
        // runs only once.
        this.pendingFragmentTag = null;
        this.pendingFragmentBundle = null;
        // The transaction is begun before the tag is known to be valid. For an unknown tag it is
        // never shown or committed.
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        switch (tag) {
            case "PASSWORD_HELP_FRAGMENT_TAG":
                baseAuthFragment = new PasswordHelpFragment<>();
                break;
            case "RESET_FRAGMENT_TAG": {
                ResetPasswordFragmentFullScreen resetPasswordFragmentFullScreen = new ResetPasswordFragmentFullScreen();
                baseAuthFragment = resetPasswordFragmentFullScreen;
                // isWechatFlow still looks at the fragment that is current before the new one is
                // shown, so the reset and two-factor fragments take over the flag of the screen
                // that opened them.
                resetPasswordFragmentFullScreen.setSkipPrompt(isWechatFlow());
                break;
            }
            case "MOBILE_RESET_VERIFY_TAG":
                baseAuthFragment = new MobileResetVerifyFragment<>();
                break;
            case "TWO_FACTOR_FRAGMENT_TAG": {
                TwoFactorFragment twoFactorFragment = new TwoFactorFragment<>();
                baseAuthFragment = twoFactorFragment;
                twoFactorFragment.setPending(isWechatFlow());
                break;
            }
            case "SSO_FRAGMENT_TAG_GOOGLE":
                baseAuthFragment = new SSOLoginFragment<>();
                break;
            case "CAPTCHA_FRAGMENT_TAG":
                baseAuthFragment = new CaptchaFragment<>();
                break;
            default:
                break;
        }
        if (baseAuthFragment != null) {
            if (bundle != null) {
                baseAuthFragment.setArguments(bundle);
            }
            // Adding the tag to the back stack lets the back-stack listener set in onCreate see
            // the change, and lets back dismiss this fragment.
            beginTransaction.addToBackStack(tag);
            // setHostReady is called before show for every new fragment except the reset and SSO
            // fragments.
            if (!(baseAuthFragment instanceof ResetPasswordFragmentFullScreen) && !(baseAuthFragment instanceof SSOLoginFragment)) {
                baseAuthFragment.setHostReady();
            }
            // DialogFragment.show adds the fragment under the tag and commits the transaction.
            baseAuthFragment.show(beginTransaction, tag);
            return true;
        }
        return false;
    }

    /**
     * Shows the please-wait dialog 1055 unless 1055 is already the current dialog and showing.
     * mShouldShowDialog stays set so onResume can bring it back; hideProgress undoes both.
     */
    @Override
    public void clearState() {
        Integer currentDialog = this.mCurrentDialog;
        boolean progressShowing = false;
        if (currentDialog != null && currentDialog.intValue() == 1055 && isDialogShowing(1055)) {
            progressShowing = true;
        }
        if (!progressShowing) {
            this.mCurrentDialog = 1055;
            this.mShouldShowDialog = true;
            betterShowDialog(1055);
        }
    }

    /**
     * Both error helpers store the message and dialog id, 977 for login and 1052 for registration.
     * While finishing, they only set mShouldShowDialog, which onResume checks.
     */
    public void showLoginError2(String message) {
        this.msDialogMessage = message;
        log.debug("showLoginError(): showing LOGIN_ERROR dialog");
        this.mCurrentDialog = 977;
        if (!isFinishing()) {
            betterShowDialog(977);
        } else {
            this.mShouldShowDialog = true;
        }
    }

    public void showRegisterError2(String message) {
        this.msDialogMessage = message;
        log.debug("showRegisterError() launching REGISTRATION_ERROR dialog");
        this.mCurrentDialog = 1052;
        if (!isFinishing()) {
            betterShowDialog(1052);
        } else {
            this.mShouldShowDialog = true;
        }
    }

    /**
     * Builds the dialog for an id. Fixed ids get their own dialogs, and any other id is offered to
     * the current fragment. It returns null when nothing matches.
     */
    @Override
    public Dialog buildDialog(int i) {
        Dialog dialog;
        log.debug("buildDialog id=" + i);
        if (i == 829) {
            log.debug("Showing FRAGMENT_ACTIVITY_CHECKING_SD dialog");
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setMessage(getString(R.string.checking_sdcard));
            progressDialog.setIndeterminate(true);
            dialog.setCancelable(false);
        } else if (i == 831) {
            dialog = buildProgressDialog(getString(R.string.loading), false);
        } else if (i == 981) {
            dialog = buildProgressDialog(getString(R.string.signing_out), false);
        } else if (i == 1052) {
            // For 1052 a null message, or one of the two SSO messages, is replaced with the
            // generic sign-in issue text. The replacement is written back into msDialogMessage.
            String message = this.msDialogMessage;
            if (message == null) {
                this.msDialogMessage = getString(R.string.sign_in_issue);
            } else if (message.equals(getString(R.string.sso_cannot_find_account)) || this.msDialogMessage.equals(getString(R.string.sso_associate_desc))) {
                this.msDialogMessage = getString(R.string.sign_in_issue);
            }
            dialog = buildErrorDialog(getString(R.string.register_error), this.msDialogMessage, getString(R.string.ok), false);
        } else if (i == 1055) {
            dialog = buildProgressDialog(getString(R.string.please_wait), false);
        } else if (i == 1060) {
            String message = getString(this.mHadSSOFailure ? R.string.sso_error_general_again : R.string.sso_error_general);
            if (this.mHadSSOFailure) {
                dialog = buildErrorDialog(getString(R.string.still_having_problems), message, getString(R.string.try_again_later), false);
            } else {
                dialog = buildErrorDialog(getString(R.string.something_went_wrong_title), message, getString(R.string.try_again), false);
            }
            this.mHadSSOFailure = true;
        } else if (i == 2346) {
            // The OK button records user_agreed in the "china_network" shared preferences and then
            // calls showProgress to fetch bootstrap info if needed. Exit finishes the activity.
            dialog = new AlertDialog.Builder(this).setMessage(R.string.china_network_dialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    Context context = LandingActivity.this;
                    List<String> regions = ChinaRegionUtils.CHINA_REGIONS;
                    context.getSharedPreferences("china_network", 0).edit().putBoolean("user_agreed", true).apply();
                    LandingActivity.this.showProgress();
                }
            }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    LandingActivity.this.finish();
                }
            }).create();
        } else if (i == 976) {
            dialog = buildProgressDialog(getString(R.string.logging_in), false);
        } else if (i == 977) {
            // For 977, the SSO messages become the generic text and then use the default
            // login-error dialog. The account-issue messages while an account is being added, and
            // the mobile-not-found message, return their own dialogs early.
            String message = this.msDialogMessage;
            if (message == null) {
                this.msDialogMessage = getString(R.string.sign_in_issue);
            } else if (!message.equals(getString(R.string.sso_cannot_find_account)) && !this.msDialogMessage.equals(getString(R.string.sso_associate_desc))) {
                if (AppGlobals.getAccountManager().isAddingAccount() && (this.msDialogMessage.equals(getString(R.string.add_personal_account_issue)) || this.msDialogMessage.equals(getString(R.string.add_business_account_issue)))) {
                    return buildErrorDialog(getString(R.string.login_error), this.msDialogMessage, getString(R.string.ok), true);
                }
                if (this.msDialogMessage.equals(getString(R.string.landing_not_found_mobile_phone))) {
                    // The mobile-not-found case uses that string as its title. The body depends on
                    // isWechatFlow at build time.
                    return buildErrorDialog(getString(R.string.landing_not_found_mobile_phone), getString(isWechatFlow() ? R.string.wechat_input_valid_mobile : R.string.landing_not_found_username_desc), getString(R.string.ok), false);
                }
            } else {
                this.msDialogMessage = getString(R.string.sign_in_issue);
            }
            dialog = buildErrorDialog(getString(R.string.login_error), this.msDialogMessage, getString(R.string.ok), false);
        } else if (i == 1062) {
            dialog = new ENAlertDialogBuilder(this).setTitle(R.string.sign_in_required).setMessage(R.string.signed_out_of_account).setPositiveButton(getString(R.string.ok), new NoOpDialogClickListener()).setCancelable(true).create();
        } else if (i == 1063) {
            // Building 1063 dismisses an open two-factor fragment and sends logOut(false) right
            // away. Each button sends another logOut, with true only for signing in to another
            // account.
            DialogFragment fragment = this.currentFragment;
            if (fragment != null && (fragment instanceof TwoFactorFragment)) {
                fragment.dismiss();
            }
            logOut(false);
            dialog = new ENAlertDialogBuilder(this).setTitle(R.string.login_error).setMessage(R.string.wechat_user_aready_binded).setCancelable(false).setPositiveButton(R.string.wechat_try_again, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    LandingActivity.this.logOut(false);
                }
            }).setNegativeButton(R.string.wechat_signin_another_account, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    LandingActivity.this.logOut(true);
                }
            }).create();
        } else {
            BaseAuthFragment fragment = getCurrentFragment();
            if (fragment != null) {
                int loginLayoutId = fragment.getLoginLayoutId();
                // dialog ids are grouped in blocks of 75 per fragment
                if (i / 75 == loginLayoutId / 75) {
                    // With a fragment layout id of 1500 the block is 1500 / 75 = 20, so dialog
                    // 1520 (1520 / 75 = 20) goes to the fragment, while 1575 (block 21) does not
                    // and returns null.
                    Dialog fragmentDialog = fragment.createDialogById(i);
                    if (fragmentDialog != null) {
                        return fragmentDialog;
                    }
                }
            }
            dialog = null;
        }
        return dialog;
    }

    /**
     * Opens the SSO fragment with the email under KEY_EMAIL. Both the open-id registration error
     * and the SSO-associate login error use it.
     */
    public final void startSsoLogin(String email) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EMAIL", email);
        showFragment(bundle, "SSO_FRAGMENT_TAG_GOOGLE");
    }

    /**
     * Opens the web login page with the URL-encoded username and a target of the change-password
     * page, using request code 1. onActivityResult handles that code. It returns false and logs if
     * the encoding or launch throws.
     */
    @Override
    public boolean validateCredentials(String serviceUrl, String username) {
        try {
            startActivityForResult(WebActivity.newIntent(this, Uri.parse((serviceUrl + "/Login.action?") + "username=" + URLEncoder.encode(username, "UTF-8") + "&targetUrl=%2FChangePassword.action%3Fv1%3Dtrue")), 1);
            return true;
        } catch (Exception e) {
            log.error("launchResetPasswordWebActivity()", e);
            return false;
        }
    }

    public final boolean validateEmail(String email) {
        String string = getString(R.string.cant_register);
        boolean valid = false;
        if (TextUtils.isEmpty(email)) {
            string = getString(R.string.email_required);
        } else if (email.length() < 6) {
            string = this.plurals.formatTemplate(R.string.plural_email_too_short, Integer.toString(6));
        } else if (email.length() > 255) {
            string = this.plurals.formatTemplate(R.string.plural_email_too_long, Integer.toString(255));
        } else if (!Pattern.compile("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[A-Za-z0-9-]*[A-Za-z0-9](\\.[A-Za-z0-9-]*[A-Za-z0-9])*\\.([A-Za-z]{2,})$").matcher(email).matches()) {
            string = getString(R.string.invalid_email);
        } else {
            valid = true;
        }
        // On failure the message goes to msDialogMessage and, when the current fragment is a
        // RegistrationFragment, to its errorMessage. Nothing shows a dialog here.
        if (!valid) {
            this.msDialogMessage = string;
            BaseAuthFragment fragment = getCurrentFragment();
            if (fragment instanceof RegistrationFragment) {
                ((RegistrationFragment) fragment).errorMessage = string;
            }
        }
        return valid;
    }

    @Override
    public final void onLaunchFailed() {
        hideProgress();
    }

    /**
     * Removes only dialog 1055 and clears the pending-dialog state. Any other dialog recorded in
     * mCurrentDialog is forgotten even though it is not removed.
     */
    @Override
    public void hideProgress() {
        betterRemoveDialog(1055);
        this.mShouldShowDialog = false;
        this.mCurrentDialog = null;
    }

    /**
     * An authenticator response waiting for this activity must get exactly one answer. It gets
     * pendingResult if exitActivity2 set one, and a cancellation otherwise. The response is then
     * cleared so a later finish does not answer again.
     */
    @Override
    public void finish() {
        if (this.accountAuthenticator.hasResponse()) {
            Bundle bundle = this.pendingResult;
            if (bundle != null) {
                this.accountAuthenticator.onResult(bundle);
            } else {
                this.accountAuthenticator.onCanceled();
            }
            this.accountAuthenticator.clearResponse();
        }
        super.finish();
    }

    /**
     * Handles RESET_PASSWORD_RESULT. It always removes the 1651 dialog shown by submitCredentials
     * and clears the reset-in-progress flag, even when the fragment handles the result. Otherwise
     * it shows a toast for status 1 or the error text.
     */
    @Override
    public final boolean handleSignUpIntent(Intent intent) {
        betterRemoveDialog(1651);
        this.mShouldShowDialog = false;
        this.mCurrentDialog = null;
        this.session.setPasswordResetInProgress(false);
        BaseAuthFragment fragment = getCurrentFragment();
        if ((fragment instanceof SignUpIntentHandler) && ((SignUpIntentHandler) fragment).handleSignUpIntent(intent)) {
            return true;
        }
        Bundle extras = intent.getExtras();
        if (extras.getInt("status", 0) == 1) {
            ToastUtils.showText(R.string.password_reset_success, 1);
        } else {
            ToastUtils.showMessage(1, extras.getString("error"));
        }
        return false;
    }

    /**
     * Returns accountTags, which onCreate sets to an empty string.
     */
    @Override
    public final String getSsoUrl() {
        return this.accountTags;
    }

    /**
     * Clears both static flags. They are shared across instances, so this affects any other
     * instance too.
     */
    protected final void resetLoginFlow() {
        skipLoginFlow = false;
        skipNextResume = false;
    }

    /**
     * Records the fragment that receives results and dialog ids, then refreshes the toolbar for
     * it.
     */
    @Override
    public void showFragment(BaseAuthFragment baseAuthFragment) {
        this.currentFragment = baseAuthFragment;
        refreshToolbar();
    }

    /**
     * Submits a RESET_PASSWORD request for the current account and shows dialog 1651 until
     * handleSignUpIntent removes it. The reset flags are set first so onResume does not hide
     * progress or retry a login meanwhile.
     */
    @Override
    public void submitCredentials(String username, String email) {
        this.session.setPasswordResetInProgress(true);
        this.session.setPasswordResetError(false);
        Intent intent = new Intent("com.obnevio.action.RESET_PASSWORD");
        intent.putExtra("username", username);
        intent.putExtra("email", email);
        AppGlobals.getAccountManager();
        AccountIntentUtil.putAccount(intent, AppGlobals.getAccountManager().getAccount());
        EvernoteService.submitWork(intent);
        this.mCurrentDialog = 1651;
        this.mShouldShowDialog = true;
        betterShowDialog(1651);
    }

    /**
     * Only logs the count and marks the email as autofilled. The values themselves are not used
     * here.
     */
    @Override
    public final void onAutofillValues(SparseArray<AutofillValue> sparseArray) {
        log.debug("onAutofill(): " + sparseArray.size());
        this.mAutofilledEmail = true;
    }

    @Override
    public final String getBootstrapMessage() {
        return this.bootstrapMessage;
    }

    /**
     * Handles REGISTER_RESULT. A successful registration leads straight into a login with the
     * stored credentials through onAuthResult. A failure shows the registration error and may
     * redirect to SSO.
     */
    @Override
    public final boolean handleBindIntent(Intent intent) {
        int intExtra = intent.getIntExtra("status", 0);
        log.info("handleRegistrationResult() started");
        BaseAuthFragment fragment = getCurrentFragment();
        if ((fragment instanceof LoginIntentHandler) && ((LoginIntentHandler) fragment).handleBindIntent(intent)) {
            hideProgress();
            return true;
        }
        if (intExtra == 1) {
            log.info("handleRegistrationResult() success");
            String passwordUrl = intent.getStringExtra("passwordUrl");
            log.info("setting new user to true");
            Preferences.LongPref pref = Preferences.userFirstLandingPref;
            // Marks the first landing time, then signs in with the stored registration email (a phone
            // sign-up stores none: its user id, the phone number) and password.
            pref.set(System.currentTimeMillis());
            String email = Preferences.regAttemptedEmailPref.get();
            String password = Preferences.regAttemptedPassPref.get();
            Preferences.regOneClickPref.clear();
            Preferences.regGoogleTokenPref.clear();
            // The password URL stored here is picked up by exitActivityOnSuccessfulLogin and moved
            // onto the account info once the login succeeds.
            Preferences.regSetPasswordUrlPref.set(passwordUrl);
            Preferences.userInactiveNotificationSentPref.clear();
            // The registration app version is stored in a try block so that a failure to read the
            // version code does not stop the login.
            try {
                getPackageName();
                Preferences.registrationAppVersionPref.set(AppGlobals.getAppInfo().getVersionCode());
            } catch (Exception unused) {
            }
            AuthSession.AccountSyncResult accountSyncResult = new AuthSession.AccountSyncResult();
            accountSyncResult.username = email != null ? email : Preferences.regAttemptedUserIdPref.get();
            accountSyncResult.password = password;
            // onAuthResult ignores the call if both the email and the user id are empty, or if the
            // password is empty.
            onAuthResult(accountSyncResult);
            // The email is checked after the login has started. On failure this only sets
            // msDialogMessage, and a RegistrationFragment's errorMessage if that fragment is
            // current.
            validateEmail(email);
            EvernoteTracker.trackEventWithParams("wechat_login", "wechat_register_success", "", kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("page", "account_signin"), new kotlin.Pair<>("event_type", "show")));
        } else {
            hideProgress();
            boolean hasEmailConflictError = RegistrationApi.hasEmailConflictError(intent);
            boolean hasOpenIdError = RegistrationApi.hasOpenIdError(intent);
            if (intent.hasExtra("email")) {
                this.lastEmail = intent.getStringExtra("email");
            }
            showRegisterError2(intent.getStringExtra("error"));
            // An email conflict only sets the flag. An open-id error opens the SSO fragment, but
            // only when an email is known from this or an earlier result.
            if (hasEmailConflictError) {
                this.mHadPreviousRegistrationFailure = true;
            } else if (hasOpenIdError) {
                String email = this.lastEmail;
                if (email != null) {
                    startSsoLogin(email);
                }
            }
        }
        return false;
    }

    /**
     * Request code 1 is the change-password web page from validateCredentials. A result of -1
     * cancels notifications 4 and 14. Request code 23999 asks for bootstrap info again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 1) {
            if (requestCode == 23999) {
                EvernoteService.submitWork(new Intent("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO"));
                refreshToolbar();
            }
        } else if (resultCode == -1) {
            log.debug("onActivityResult()::came back from webview with successful password change");
            InputMethodHelper.getNotificationManager(getApplicationContext()).cancel(4);
            InputMethodHelper.getNotificationManager(getApplicationContext()).cancel(14);
        }
        // Every result, including codes handled above, is then forwarded to the current fragment
        // if there is one.
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.plurals = new PluralFormatter(this);
        int defaultState = LandingUtils.DEFAULT_STATE;
        Intent intent = getIntent();
        if (intent != null) {
            // Both flags default to false when the extras are absent. reauth must be read before
            // the receiver filter and the LOG_IN_PREP decision below.
            this.reauth = intent.getBooleanExtra("reauth", false);
            this.fromMiuiWidget = intent.getBooleanExtra("from_miui_widget", false);
        }
        AccountAuthenticatorHelper authenticatorHelper = AccountAuthenticatorHelper.getInstance();
        this.accountAuthenticator = authenticatorHelper;
        // An authenticator response passed in the launch intent is stored so finish can answer it.
        // onRequestContinued is called only when a response is present.
        if (intent != null) {
            authenticatorHelper.setResponse(intent.getParcelableExtra("accountAuthenticatorResponse"));
        }
        if (this.accountAuthenticator.hasResponse()) {
            this.accountAuthenticator.onRequestContinued();
        }
        HandlerThread handlerThread = new HandlerThread("landing-activity");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(48);
            window.setFormat(1);
        }
        // Only mTriedSmartLock is read by hand from the saved bundle.
        if (bundle != null) {
            this.mTriedSmartLock = bundle.getBoolean("RF_TRIED_SMART_LOCK");
        }
        this.fragmentManager = getSupportFragmentManager();
        // The back-stack listener is added before initViews, so fragment transactions made there
        // are seen.
        this.fragmentManager.addOnBackStackChangedListener(new LandingBackStackListener(this));
        AuthenticatorConfig.getInstance().getClass();
        Vector vector = new Vector<>();
        this.accountTags = vector.isEmpty() ? "" : TextUtils.join(",", vector);
        // On a fresh start, without saved state, bootstrap state is reset and, except on
        // re-authentication, LOG_IN_PREP is sent. A recreated activity keeps both.
        if (bundle == null) {
            if (!this.reauth) {
                EvernoteService.submitWork(new Intent("com.obnevio.action.LOG_IN_PREP"));
            }
            BootstrapManager.getInstance().reset2();
        }
        this.actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // LOGOUT_DONE.V2 is received only on re-authentication, so only a reauth screen restarts
        // through logoutAndRestart after a logout.
        if (this.reauth) {
            intentFilter.addAction("com.obnevio.action.LOGOUT_DONE.V2");
        }
        intentFilter.addAction("com.obnevio.action.REGISTER_RESULT");
        intentFilter.addAction("com.obnevio.action.GET_REGISTRATION_URLS_RESULT");
        intentFilter.addAction("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO_RESULT");
        intentFilter.addAction("com.obnevio.action.LOGIN_RESULT");
        intentFilter.addAction("com.obnevio.action.ACTION_BOOTSTRAP_PROFILE_SELECTION_CHANGED");
        intentFilter.addAction("com.obnevio.action.RESET_PASSWORD_RESULT");
        intentFilter.addAction("com.obnevio.action.GET_CAPTCHA_RESULT");
        intentFilter.addAction("com.obnevio.action.INSTALL_REFERRER");
        intentFilter.addAction("com.obnevio.action.ACTION_AFTER_GET_WECHAT_CODE");
        intentFilter.setPriority(3);
        // The receiver is registered as not exported, so these result actions come only from
        // inside the app.
        ContextCompat.registerReceiver(this, this.actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        initViews(bundle);
        // On a fresh re-authentication with a logged-in account, the forced sign-out notice shows
        // once. The preference flag stops it from repeating, and a "clientOutdated" reason shows
        // dialog 3977 instead of 1062 and is cleared.
        if (this.reauth && bundle == null) {
            AppGlobals.getAccountManager();
            if (AppGlobals.getAccountManager().hasLoggedInAccount()) {
                Preferences.BooleanPref booleanPref = Preferences.notifiedUserForciblySignedOutPref;
                if (!booleanPref.get()) {
                    booleanPref.set(Boolean.TRUE);
                    if ("clientOutdated".equalsIgnoreCase(getAccount().getInfo().getSignOutReason())) {
                        getAccount().getInfo().setSignOutReason("");
                        betterShowDialog(3977);
                    } else {
                        betterShowDialog(1062);
                    }
                }
            }
        }
        // Called last so bootstrap info is requested only after the views and receiver are ready
        // to handle the result.
        showProgress();
    }

    /**
     * Legacy dialog ids go only to the current fragment's createDialog. Without a fragment it
     * returns null.
     */
    @Override
    protected final Dialog onCreateDialog(int i) {
        BaseAuthFragment fragment = getCurrentFragment();
        if (fragment != null) {
            return fragment.createDialog(i);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        log.debug("onDestroy()");
        BroadcastReceiver broadcastReceiver = this.actionReceiver;
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
                this.actionReceiver = null;
            } catch (Exception unused) {
            }
        }
        int defaultState = LandingUtils.DEFAULT_STATE;
        // Quitting the looper stops the background HandlerThread started in onCreate.
        Handler handlerToQuit = this.handler;
        if (handlerToQuit != null) {
            handlerToQuit.getLooper().quit();
        }
        super.onDestroy();
    }

    /**
     * Only logs. The new intent is not stored with setIntent, so getIntent still returns the
     * original.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log.warn("onNewIntent - called; an intent tried to start another LandingActivity while we were already showing one");
    }

    @Override
    public void onPause() {
        this.paused = true;
        super.onPause();
    }

    /**
     * First restarts if a handleBack logout reset bootstrap and no account is still logged in.
     * Then it replays a deferred dialog, resumes or clears login progress, replays a deferred
     * fragment, and runs the network-terms check.
     */
    @Override
    public void onResume() {
        log.debug("onResume()");
        super.onResume();
        this.paused = false;
        if (BootstrapManager.getInstance().wasReset() && !AppGlobals.getAccountManager().hasLoggedInAccount()) {
            new Intent();
            logoutAndRestart();
            return;
        }
        synchronized (BootstrapManager.getInstance()) {
        }
        // A dialog recorded while it could not show is shown once, and the flag is cleared before
        // showing.
        if (this.mShouldShowDialog) {
            Integer currentDialog = this.mCurrentDialog;
            if (currentDialog != null) {
                this.mShouldShowDialog = false;
                betterShowDialog(currentDialog.intValue());
            }
        }
        // When a registration or password reset is running, progress and skipNextResume are left
        // alone so its dialog stays up.
        if (!this.session.isRegistrationInProgress() && !this.session.isPasswordResetInProgress()) {
            // A login still marked in progress with auto-retry enabled is sent again with the
            // stored username and password.
            if (this.session.isLoginInProgress() && Preferences.loginAutoRetryPref.get()) {
                log.info("onResume() login continuing");
                AuthSession.AccountSyncResult accountSyncResult = new AuthSession.AccountSyncResult();
                accountSyncResult.username = Preferences.loginAttemptedUserPref.get();
                accountSyncResult.password = Preferences.loginAttemptedPassPref.get();
                onAuthResult(accountSyncResult);
            } else if (!skipNextResume) {
                hideProgress();
            }
            // skipNextResume lasts for one resume only.
            skipNextResume = false;
        }
        // With no pending tag this is a no-op, because showFragment returns early for a null tag.
        showFragment(this.pendingFragmentBundle, this.pendingFragmentTag);
        ChinaRegionUtils.acceptChinaNetworkTerms(this);
    }

    /**
     * The SD card dialogs are dropped when the activity stops, so they do not linger after the
     * screen is gone.
     */
    @Override
    protected void onStop() {
        log.debug("onStop()");
        super.onStop();
        betterRemoveDialog(829);
        betterRemoveDialog(826);
    }

    /**
     * Returns mUsedAccountEmails, which a successful bootstrap result sets to an empty string.
     */
    @Override
    public final String getLocale() {
        return this.mUsedAccountEmails;
    }

    /**
     * True only when bootstrap info with at least one profile is loaded, which is the same check
     * showProgress uses before requesting it.
     */
    @Override
    public final boolean isRegistrationEnabled() {
        EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        return bootstrapInfoWrapper != null && bootstrapInfoWrapper.getBootstrapInfo() != null && bootstrapInfoWrapper.getBootstrapInfo().getProfiles() != null && bootstrapInfoWrapper.getBootstrapInfo().getProfiles().size() > 0;
    }

    /**
     * Handles GET_CAPTCHA_RESULT by offering it to the current fragment. False when the fragment
     * is not an IntentChecker.
     */
    @Override
    public final boolean canHandleIntent(Intent intent) {
        BaseAuthFragment fragment = getCurrentFragment();
        return (fragment instanceof IntentChecker) && ((IntentChecker) fragment).canHandleIntent(intent);
    }

    /**
     * Handles LOGIN_RESULT. The session's login-in-progress flag is cleared first so onResume does
     * not retry. Only a result handled by the fragment returns true.
     */
    @Override
    public boolean handleIntent(Intent intent) {
        this.session.setLoginInProgress(false);
        int intExtra = intent.getIntExtra("status", 0);
        String error = intent.getStringExtra("error");
        log.info("handleLoginResult() started");
        Preferences.regGoogleTokenPref.clear();
        BaseAuthFragment fragment = getCurrentFragment();
        if ((fragment instanceof IntentHandler) && ((IntentHandler) fragment).handleIntent(intent)) {
            hideProgress();
            return true;
        } else if (intExtra == 4) {
            hideProgress();
            // For status 4 (two-factor), the result extras are merged into the activity's own
            // intent so they outlive this broadcast.
            Intent activityIntent = getIntent();
            activityIntent.putExtras(intent.getExtras());
            setIntent(activityIntent);
            Bundle bundle = new Bundle();
            if (intent.hasExtra("token_payload")) {
                bundle.putString("token_payload", intent.getStringExtra("token_payload"));
            }
            // On re-authentication the reauth argument is true only when the result's userid
            // matches the current valid account. A missing userid defaults to 0.
            if (this.reauth) {
                Account account = AppGlobals.getAccountManager().getAccount();
                if (account.isValid()) {
                    bundle.putBoolean("reauth", account.getUserId() == intent.getIntExtra("userid", 0));
                }
            }
            showFragment(bundle, "TWO_FACTOR_FRAGMENT_TAG");
            return false;
        } else if (intExtra == 1) {
            Account account = AppGlobals.getAccountManager().getAccountFromIntent(intent);
            if (isWechatFlow()) {
                // A wechat-flow login finishes at once when coming back from wechat on page 1026
                // (the back flag is reset) or when LoginAuthActivity is on top. Otherwise the
                // wechat auth step runs first.
                if (LandingActivityV7.pageIndexOverride == 1026 && LoginFragment.fromWechatBack) {
                    LoginFragment.fromWechatBack = false;
                    onLoginSuccess();
                } else {
                    Activity topActivity = AppGlobals.getVisibility().getTopActivity();
                    if (topActivity != null && (topActivity instanceof LoginAuthActivity)) {
                        onLoginSuccess();
                    } else {
                        requestWechatAuth(new LandingAccountCallback(this, account));
                    }
                }
            } else {
                onLoginSuccess();
            }
            return false;
        } else if (getString(R.string.sso_associate_desc).equals(error)) {
            // For the SSO-associate error, the "extra" string is passed as the email that opens
            // the SSO fragment.
            startSsoLogin(intent.getStringExtra("extra"));
            hideProgress();
            return false;
        } else if (getString(R.string.sso_authentication_required).equals(error)) {
            Bundle extras = intent.getExtras();
            extras.getString("username");
            extras.getString("password");
            extras.getString("token_payload");
            extras.getString("bob_auth_token");
            extras.getString("wechat_auth_token");
            extras.getString("cmic_auth_token");
            extras.getString("yx_auth_token");
            Logger bobLog = BobLandingFragment.log;
            // The SSO-authentication-required error only hides progress. The extras read above are
            // not used.
            hideProgress();
            return false;
        } else {
            hideProgress();
            String errorMessage = intent.getStringExtra("error");
            showLoginError2(errorMessage);
            // Auto-retry is enabled for any other error, including a null one. Invalid username,
            // invalid password and unsupported-version errors instead clear auto-retry and the
            // stored set-password URL, so onResume will not resend.
            if (errorMessage == null || !(getString(R.string.invalid_username).equals(errorMessage) || getString(R.string.invalid_password).equals(errorMessage) || getString(R.string.version_unsupported_dlg).equals(errorMessage))) {
                Preferences.loginAutoRetryPref.set(Boolean.TRUE);
            } else {
                Preferences.regSetPasswordUrlPref.clear();
                Preferences.loginAutoRetryPref.clear();
            }
            return false;
        }
    }

    /**
     * Shows the signing-out dialog, marks bootstrap as reset and sends LOG_OUT for the current
     * account. On re-authentication, LOGOUT_DONE.V2 then calls logoutAndRestart; otherwise
     * onResume does so if no account remains logged in.
     */
    @Override
    public void handleBack() {
        this.mCurrentDialog = 981;
        this.mShouldShowDialog = true;
        betterShowDialog(981);
        BootstrapManager.getInstance().setWasReset(true);
        Intent intent = new Intent();
        intent.setAction("com.obnevio.action.LOG_OUT");
        AppGlobals.getAccountManager();
        AccountIntentUtil.putAccount(intent, AppGlobals.getAccountManager().getAccount());
        EvernoteService.submitWork(intent);
    }

    @Override
    public void onAuthResult(AuthSession.AccountSyncResult accountSyncResult) {
        // A call is accepted when it has a cmic, wechat or yx token, or a username together with a
        // password or token payload. For example, username "u" with an empty password, no payload
        // and no tokens is logged and dropped.
        if (TextUtils.isEmpty(accountSyncResult.cmicAuthToken) && TextUtils.isEmpty(accountSyncResult.wechatAuthToken) && TextUtils.isEmpty(accountSyncResult.yxAuthToken) && (TextUtils.isEmpty(accountSyncResult.username) || (TextUtils.isEmpty(accountSyncResult.password) && TextUtils.isEmpty(accountSyncResult.tokenPayload)))) {
            log.error("loginAction() called without proper params");
            return;
        }
        // Credentials and auto-retry are stored first so onResume can resend the login if the
        // activity is interrupted.
        Preferences.loginAttemptedUserPref.set(accountSyncResult.username);
        Preferences.loginAttemptedPassPref.set(accountSyncResult.password);
        Preferences.loginAutoRetryPref.set(Boolean.TRUE);
        Account existingAccount = null;
        // Matches an existing account by email or username. A match sends REAUTHENTICATE for that
        // user id instead of a new LOG_IN.
        for (Account account : AppGlobals.getAccountManager().getAccounts()) {
            if (TextUtils.equals(account.getInfo().getEmail(), accountSyncResult.username) || TextUtils.equals(account.getInfo().getUsername(), accountSyncResult.username)) {
                existingAccount = account;
                break;
            }
        }
        Intent intent;
        if (existingAccount != null) {
            intent = new Intent("com.obnevio.action.REAUTHENTICATE");
            intent.putExtra("clear_prefs", false);
            intent.putExtra("userid", existingAccount.getUserId());
            intent.putExtra("wechat_auth_token", accountSyncResult.wechatAuthToken);
        } else {
            intent = new Intent("com.obnevio.action.LOG_IN");
            Preferences.googleLoginUnderGointPref.clear();
        }
        // The result object writes its own fields into the intent, after the action-specific
        // extras.
        accountSyncResult.writeTo(intent);
        intent.putExtra("port", 0);
        EvernoteService.submitWork(intent);
        // The please-wait dialog is skipped once when loginInProgress is set, and the field is
        // always reset afterwards. The session flag stays set until handleIntent receives the
        // result.
        if (!this.loginInProgress) {
            clearState();
        }
        this.session.setLoginInProgress(true);
        this.loginInProgress = false;
    }

    /**
     * Returns the fragment last given to showFragment(BaseAuthFragment). It may be null before any
     * fragment has been recorded.
     */
    @Override
    public BaseAuthFragment getCurrentFragment() {
        return this.currentFragment;
    }

    @Override
    public final Context getContext() {
        return this;
    }
}
