/*
 * Drives the sign-in and sign-up landing screen. An outer two-page pager holds a landing fragment
 * at index 0 and a state fragment at index 1, and the state fragment pages through six auth
 * screens of its own. Navigation methods such as startLanding, showSignUp, showMobileSignUp and
 * showWechatCreateWithMobile install one-shot pager listeners and then move the pager, so the
 * inner screen is picked once its fragments exist. Keyboard, configuration and resume events
 * funnel into refreshOriginalSVGLayouts2, refreshHeader and updateContentGravity, which show or
 * hide the landing visuals and the toolbar. Logins from several sources end in onAuthResult, and
 * the pending flags decide which success event onLoginSuccess records.
 */
package com.evernote.ui.landing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.RangedViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;
import com.evernote.adapter.EvernoteFragmentPagerAdapter.PagerListener;
import com.evernote.android.state.State;
import com.evernote.client.BootstrapHelper;
import com.evernote.client.EvernoteSession;
import com.evernote.client.AuthSession;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.ui.InterceptableRelativeLayout;
import com.evernote.ui.StateFragment;
import com.evernote.ui.TestPreferenceActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.landing.viewmodel.YxAuthLoginViewModel;
import com.evernote.util.ToastUtils;
import com.obnevio.cmicsso.QuickLoginActivity;
import com.obnevio.login.AppGlobals;
import com.obnevio.privacy.PrivacyDialog;
import com.obnevio.privacy.PrivacyListener;
import com.obnevio.privacy.PrivacyUtils;
import com.obnevio.ssologin.YxSsoCallback;
import com.obnevio.ssologin.YxSsoLoginUtil;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatAuthCallback;
import com.obnevio.wxapi.WechatLoginHelper;
import com.obnevio.wxapi.WechatLoginListener;

import account.ActivityUiHelper;
import account.FeatureCheck;
import account.InputMethodHelper;
import account.KeyboardVisibilityDetector;
import account.LoginUtils;
import app.auth.BootstrapInfo;
import app.login.BootstrapManager;
import app.prefs.Preferences;
import scheduling.ActivityScheduler;
import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import logging.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class LandingActivityV7 extends LandingActivity implements ViewPager.OnPageChangeListener
{
    protected static final Logger log3 = AppGlobals.getLogger();
    /**
     * Static, so every instance shares it and it outlives activity recreation. The value 1026, set
     * in onActivityResult, switches showWechatCreateWithMobile to the create-user call and changes
     * back handling. Back navigation and resetToRegistrationPage restore -1.
     */
    public static int pageIndexOverride = -1;
    /**
     * True only while a dialog opened by showPrivacyDialog is on screen. It stops a second dialog
     * from stacking, and the dialog's agree and decline callbacks clear it.
     */
    private boolean privacyDialogShown = false;

    /**
     * Static session id copied from a 1026 activity result and passed to LoginUtils.createUser. It
     * keeps its last value until another such result replaces it.
     */
    private static String sessionId;

    @Nullable
    private AppCompatImageView illustrationView;
    /**
     * Reused by refreshHeader as the toolbar navigation handler, so the up arrow follows the same
     * path as the back key.
     */
    private View.OnClickListener homeIconClickListener = view -> onActionBarHomeIconClicked();

    @State
    protected boolean mIsTestUnset = false;

    /**
     * Set when the Yx view-model login succeeds and consumed by onLoginSuccess to pick the
     * tracking event. It takes precedence over wechatLoginPending.
     */
    private boolean yxLoginPending = false;

    /**
     * Set by loginWithAuthToken, so every token login routed through that method is reported under
     * the wechat_login event in onLoginSuccess.
     */
    private boolean wechatLoginPending = false;

    protected AppCompatImageView evernoteLogoView;

    protected TextView animatedExplanationView;

    protected LinearLayout originalLandingView;

    protected Toolbar toolbar;

    /**
     * Assigned only in onCreate after super.onCreate, so any earlier read sees false.
     */
    private boolean isTablet;

    /**
     * Paused in onPause, resumed in onResume and at the end of its own onResult, and cancelled
     * then nulled in onDestroy, which is why every use checks for null.
     */
    protected ActivityScheduler<Void> scheduler;

    private InterceptableRelativeLayout rootLayout;

    private ViewGroup landingVisualSection;

    protected RangedViewPager viewPager;

    protected LandingPagerAdapter pagerAdapter;

    protected ImageView landingBackButton;

    private View testButtonsContainer;

    private TextView testSettingsView;

    private TextView splitTestTextView;

    private TextView toggleServiceView;

    /**
     * Covers the screen while privacy consent is missing. initViews, applyPrivacyMask and onResume
     * reset its visibility from PrivacyUtils, and the dialog callbacks set it directly.
     */
    private View privacyPolicyMask;
    private boolean keyboardHidePending;
    /**
     * Main-thread handler that hideOriginalView uses to defer its focus bounce until after the
     * relayout.
     */
    private Handler mainHandler;

    /**
     * Builds the view tree and shows the privacy dialog when consent is missing. It then wires the
     * non-prod test buttons and the two-page pager and picks the starting page: on a fresh start,
     * an intent carrying FROM_ENGINE_HELPER_EXTRA goes through processIntent. A restored instance
     * returns to the saved current_page_index, which defaults to 0.
     */
    @Override
    protected final void initViews(Bundle savedInstanceState)
    {
        keyboardController = InputMethodHelper.getInputMethodWrapper(getApplicationContext());

        // The theme is set before inflation so the inflated views resolve their attributes against
        // LandingScreenVisualCleanup.
        setTheme(R.style.LandingScreenVisualCleanup);
        rootLayout = (InterceptableRelativeLayout) getLayoutInflater().inflate(R.layout.landing_activity_v7_layout_visual_cleanup, null, false);

        setContentView(rootLayout);

        landingBackButton = findViewById(R.id.landing_activity_back);
        landingBackButton.setOnClickListener(new LandingBackClickListener(this));
        landingBackButton.setVisibility(View.GONE);

        testButtonsContainer = findViewById(R.id.test_buttons_container);
        testSettingsView = (TextView) findViewById(R.id.test_settings);
        splitTestTextView = findViewById(R.id.split_test_text_view);
        toggleServiceView = findViewById(R.id.toggle_service);

        landingVisualSection = findViewById(R.id.landing_visual_section);

        viewPager = findViewById(R.id.landing_activity_view_pager);

        privacyPolicyMask = findViewById(R.id.privacy_policy_mask);
        // The mask starts visible exactly when consent is missing, so taps on the content below
        // are caught until the user agrees.
        privacyPolicyMask.setVisibility(!PrivacyUtils.isPrivacyAgreed() ? View.VISIBLE : View.GONE);
        privacyPolicyMask.setOnClickListener(new LandingClickListener(this, 0));

        // QuickLoginActivity subclasses skip the dialog here; requestPrivacyConsent and
        // applyPrivacyMask can still open it later.
        if (!(this instanceof QuickLoginActivity)) {
            showPrivacyDialog(this);
        }

        // Test controls are enabled only in non-prod builds. refreshOriginalSVGLayouts2 restyles
        // them only while this container is visible.
        if (!AppGlobals.isProdBuild())
        {
            testButtonsContainer.setVisibility(View.VISIBLE);

            testSettingsView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent prefsIntent = new Intent(LandingActivityV7.this, TestPreferenceActivity.class);
                    // Request code 23999 matches none of onActivityResult's own branches, so its
                    // result goes to the base class through the data checks at the end of that
                    // method.
                    startActivityForResult(prefsIntent, 23999);
                }
            });

            splitTestTextView.setOnClickListener(new NoOpViewClickListener());

            toggleServiceView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggling the bootstrap setting can change the selected profile that
                    // refreshServiceToggleText reads, so the label is recomputed right away.
                    BootstrapHelper.toggleSetting();
                    refreshServiceToggleText();
                }
            });
        }

        // A limit of 6 exceeds the outer adapter's two pages, so neither page is destroyed when
        // the pager moves.
        viewPager.setOffscreenPageLimit(6);

        pagerAdapter = new LandingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Clearing first ensures this activity is registered once, even if initViews runs again on
        // the same pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);

        Intent intent = getIntent();
        // The intent is processed only on a fresh start; after recreation the saved page index
        // wins. A fresh start without the extra stays on the pager's default page 0.
        if (null == savedInstanceState && null != intent && intent.hasExtra("FROM_ENGINE_HELPER_EXTRA"))
        {
            processIntent(intent);
        }
        else if (null != savedInstanceState)
        {
            int pageIndex = savedInstanceState.getInt("current_page_index", 0);

            viewPager.setCurrentItem(pageIndex);
        }

        // Range handling starts on with page 0 as its only contiguous range. onPageSelected
        // re-enables it only while page 0 is current, and the navigation methods turn it off
        // before moving elsewhere.
        if (viewPager instanceof RangedViewPager)
        {
            viewPager.setContiguousRangeEnabled(true);
            viewPager.setSwipeableContiguousRange(0, 0);
        }
    }

    /**
     * Hides the landing visuals whenever the keyboard is up or the Wechat flow is active, and
     * shows them otherwise. It then recomputes the header and content gravity for the new state.
     */
    private void updateLayoutForKeyboard() {
        if (mIsKeyboardVisible || isWechatFlow()) {
            hideOriginalView();
        } else {
            showOriginalView();
        }
        refreshHeader();
        updateContentGravity();
    }

    /**
     * Uses the outer page's root view when it is a LinearLayout, and otherwise tries the visible
     * inner page. A visible keyboard gives NO_GRAVITY and a hidden one gives BOTTOM. A page whose
     * root is not a LinearLayout is left unchanged.
     */
    private void updateContentGravity() {
        LinearLayout layout = null;
        // The outer page's view can still be null before it is created; that falls through to the
        // inner-page check.
        View view = pagerAdapter.getItem(viewPager.getCurrentItem()).getView();
        if (view instanceof LinearLayout) {
            layout = (LinearLayout)view;
        } else if (getCurrentFragment() != null) {
            View stateView = getCurrentFragment().getView();
            if (stateView instanceof LinearLayout) {
                layout = (LinearLayout)stateView;
            }
        }
        if (layout != null) {
            if (mIsKeyboardVisible) {
                layout.setGravity(Gravity.NO_GRAVITY);
            } else {
                layout.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Static entry point for reopening the consent dialog from elsewhere. It keeps
     * showPrivacyDialog's guards, so it does nothing while a dialog is up or once consent exists.
     */
    public static void requestPrivacyConsent(LandingActivityV7 activity)
    {
        activity.showPrivacyDialog(activity);
    }

    /**
     * Records a failed Yx login with the same page and event_type parameters that onLoginSuccess
     * uses for the success event.
     */
    static void trackYxLoginFail(LandingActivityV7 activity) {
        EvernoteTracker.trackEventWithParams("obnevio_login", "obnevio_login_fail", "",
                kotlin.collections.MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "show")));
    }

    /**
     * Builds outer page 0. In reauth mode the fragment also receives the prefilled username
     * bundle.
     */
    static BobLandingFragment createBobLandingFragment(LandingActivityV7 activity)
    {
        BobLandingFragment fragment = new BobLandingFragment<>();
        activity.applyPrefillArguments(fragment);
        return fragment;
    }

    /**
     * buildDialog returns this for id 3976 and createUpdateEvernoteDialog for 3977. Both share the
     * same positive and negative listeners and differ only in their texts.
     */
    public static AlertDialog createVersionUnsupportedDialog(Context context)
    {
        return new ENAlertDialogBuilder(context).setTitle(R.string.version_unsupported_dlg)
                .setPositiveButton(R.string.update, new UpdateAppVersionPositiveListener())
                .setNegativeButton(R.string.later_word, new UpdateAppVersionNegativeListener()).create();
    }

    public static AlertDialog createUpdateEvernoteDialog(Context context)
    {
        return new ENAlertDialogBuilder(context).setTitle(R.string.update_evernote_title)
                .setMessage(R.string.update_evernote_error_message)
                .setPositiveButton(R.string.update_evernote, new UpdateAppVersionPositiveListener())
                .setNegativeButton(R.string.cancel, new UpdateAppVersionNegativeListener()).create();
    }

    // passes the prefilled username on to the fragment when re-authenticating
    private void applyPrefillArguments(BaseAuthFragment fragment)
    {
        // Outside reauth the fragment's arguments are left untouched. In reauth it always receives
        // a bundle, which is empty when the intent lacks EXTRA_PREFILL_USERNAME. Any exception
        // while reading the intent is logged and swallowed, so fragment creation continues.
        try
        {
            if (reauth)
            {
                Bundle bundle = new Bundle();
                if (getIntent().hasExtra("EXTRA_PREFILL_USERNAME"))
                {
                    bundle.putString("EXTRA_PREFILL_USERNAME", getIntent().getStringExtra("EXTRA_PREFILL_USERNAME"));
                }
                fragment.setArguments(bundle);
            }
        }
        catch (Exception e)
        {
            log3.error("getItem(): tried to prefill email but account info is null", e);
        }
    }

    /**
     * Opens the consent dialog only when PrivacyUtils reports no consent, and returns early while
     * a dialog is up or the activity is finishing. Agreeing hides the mask and declining keeps it
     * visible. Both callbacks clear the flag, so a later call can ask again.
     */
    private void showPrivacyDialog(Activity activity)
    {
        if (privacyDialogShown)
        {
            return;
        }
        if (activity.isFinishing())
        {
            return;
        }
        PrivacyListener listener = new PrivacyListener()
        {
            @Override
            public void onAgree()
            {
                privacyDialogShown = false;
                privacyPolicyMask.setVisibility(View.GONE);
            }

            @Override
            public void onDecline()
            {
                privacyDialogShown = false;
                privacyPolicyMask.setVisibility(View.VISIBLE);
            }
        };
        boolean agreed = PrivacyUtils.isPrivacyAgreed();
        boolean shown = true;
        if (!agreed)
        {
            new PrivacyDialog(activity, listener).show();
        }
        else
        {
            shown = false;
        }
        // Set after show(), so the flag records whether a dialog was actually opened; it ends
        // false when consent was already given.
        privacyDialogShown = shown;
    }

    /**
     * Chooses the starting outer page from the intent extras. EXTRA_LAND_ON_LOGIN selects page 1,
     * the state fragment; register, reauth and the default all select page 0 and differ only in
     * the log line. A null intent is logged and ignored, and the layout refresh runs only after a
     * page was set.
     */
    private void processIntent(@Nullable Intent intent)
    {
        if (intent == null)
        {
            log3.warn("processIntent - intent is null; aborting");
            return;
        }

        if (intent.getBooleanExtra("EXTRA_LAND_ON_LOGIN", false))
        {
            log3.debug("processIntent - EXTRA_LAND_ON_LOGIN is true");
            viewPager.setCurrentItem(1);
        }
        else
        {
            if (intent.getBooleanExtra("EXTRA_LAND_ON_REGISTER", false))
            {
                log3.debug("processIntent - EXTRA_LAND_ON_REGISTER is true");
            }
            else if (reauth)
            {
                log3.debug("processIntent - mReauth is true");
            }
            else
            {
                log3.debug("processIntent - defaulting to REGISTRATION_POSITION");
            }
            viewPager.setCurrentItem(0);
        }

        refreshOriginalSVGLayouts2();
    }

    /**
     * Returns to page 0 only when both pager and adapter exist; any exception is printed instead
     * of propagated.
     */
    protected final void resetToFirstPage()
    {
        try {
            if (viewPager != null) {
                if (pagerAdapter != null) {
                    viewPager.setCurrentItem(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the tag of outer page 1, the state fragment; getEmail reads the same value.
     */
    @Override
    public final String getSsoToken()
    {
        return pagerAdapter.getItem(1).getTag();
    }

    /**
     * Re-syncs the mask with the current consent state before the dialog check, so consent given
     * elsewhere hides the mask at once.
     */
    protected final void applyPrivacyMask(Activity activity)
    {
        privacyPolicyMask.setVisibility(PrivacyUtils.isPrivacyAgreed() ? View.GONE : View.VISIBLE);
        showPrivacyDialog(activity);
    }

    /**
     * Shows the landing visuals when enLogin is false and hides them when it is true. It then
     * turns off range handling and installs a RegistrationSwitchCallback carrying enLogin before
     * the animated move, asking for index 5 when true and 1 when false.
     */
    @Override
    public final void showSignUp(boolean enLogin)
    {
        if (enLogin) {
            hideOriginalView();
        } else {
            showOriginalView();
        }
        viewPager.setContiguousRangeEnabled(false);
        pagerAdapter.setListener(new RegistrationSwitchCallback(this, enLogin));

        if (null != viewPager && null != pagerAdapter) {
            viewPager.setCurrentItem(enLogin ? 5 : 1, true);
        }
    }

    @Override
    public final void onLoginStarted() {
        goToLoginPage();
    }

    /**
     * Moves to the state fragment on page 1 and refreshes the header for the page now current.
     * Only then does it install a LandingPagerCallback. pagerAdapter must be non-null, because the
     * last line uses it without a check.
     */
    protected final void goToLoginPage() {
        if (null != viewPager && null != pagerAdapter)
        {
            viewPager.setCurrentItem(1, true);
        }
        refreshHeader();
        pagerAdapter.setListener(new LandingPagerCallback(this));
    }

    /**
     * Reverses hideOriginalView. originalLandingView stays null until refreshOriginalSVGLayouts2
     * inflates its stub, hence the check.
     */
    public final void showOriginalView()
    {
        landingVisualSection.setVisibility(View.VISIBLE);
        landingVisualSection.requestLayout();
        if (originalLandingView != null) {
            originalLandingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When more than one profile exists, the label is chosen by comparing the selected profile's
     * name with one hard-coded name: a match gives R.string.yx and anything else R.string.en. The
     * view is then set GONE in every case.
     */
    protected final void refreshServiceToggleText()
    {
        if (BootstrapHelper.hasMultipleProfiles())
        {
            if ("Evernote-China".equals(BootstrapManager.getInstance().getSelectedBootstrapProfile().getName())) {
                toggleServiceView.setText(R.string.yx);
            } else {
                toggleServiceView.setText(R.string.en);
            }
        }

        toggleServiceView.setVisibility(View.GONE);
    }

    /**
     * Starts Yx single sign-on. It does nothing when already logged in. When the Yx app check
     * fails, it shows an upgrade dialog in a themed wrapper of the current context and stops.
     * Otherwise it registers the callback before getYxCode is requested, so the returned code
     * reaches the view-model login.
     */
    public final void startYxSsoLogin() {
        if (AppGlobals.getAccountManager().isLoggedIn()) {
            return;
        }
        YxSsoLoginUtil util = YxSsoLoginUtil.INSTANCE;
        if (!util.isYxbjAppSupport(LandingActivityV7.this)) {
            try {
                util.showUpgradeDialog(new ContextThemeWrapper(AppGlobals.getVisibility().getCurrentContext(), R.style.StandardDialogTheme), R.string.auth_yx_login_confirm, R.string.cancel, R.string.auth_yx_login_upgrade_msg);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        util.setCallBack(new YxSsoCallback() {
            @Override
            public void callback(String code, int smsAuthState) {
                // Clearing the callback on entry makes it one-shot, so a later delivery cannot
                // start a second login.
                YxSsoLoginUtil.INSTANCE.setCallBack(null);
                // A nonzero smsAuthState or an empty code counts as failure: a toast is shown and
                // the fail event is tracked, with no login attempt.
                if (smsAuthState != 0 || code.isEmpty()) {
                    ToastUtils.showToast(Toast.LENGTH_LONG, getString(R.string.auth_login_authorized_fail));
                    LandingActivityV7.trackYxLoginFail(LandingActivityV7.this);
                } else {
                    clearState();
                    YxAuthLoginViewModel viewModel = new YxAuthLoginViewModel(AppGlobals.getAppContext());

                    viewModel.login(code, new Function2<String, Boolean, Object>() {
                        @Override
                        public Object invoke(String code, Boolean success) {
                            LandingActivityV7.this.hideProgress();
                            // On success, the Yx path is marked for onLoginSuccess, and the
                            // returned code becomes yxAuthToken in the shared onAuthResult path.
                            if (success) {
                                yxLoginPending = true;
                                AuthSession.AccountSyncResult result = new AuthSession.AccountSyncResult();
                                result.yxAuthToken = code;
                                onAuthResult(result);
                            } else {
                                ToastUtils.showToast(Toast.LENGTH_LONG, getString(R.string.auth_login_authorized_fail));
                                LandingActivityV7.trackYxLoginFail(LandingActivityV7.this);
                            }
                            return null;
                        }
                    });
                }
            }
        });
        util.getYxCode(AppGlobals.getVisibility().getCurrentContext(), AuthSession.getConsumerKey(), getString(R.string.app_name), "", R.drawable.ic_auth_logo);
    }

    /**
     * Binds using the current account's auth token, so it needs an account whose info is present.
     */
    @Override
    protected void requestWechatAuth(WechatAuthCallback callback) {
        String token = getAccount().getInfo().getAuthToken();
        WechatLoginHelper helper = new WechatLoginHelper(null);
        helper.bindUser(token, callback);
    }

    /**
     * Stops after the base handling if the activity has exited. Status 1 refreshes the landing
     * layouts. If bootstrap info also holds at least one profile and the current fragment is not
     * being removed, it notifies the outer adapter, which rebuilds its tag map. The toggle label
     * is refreshed for every result, including null data.
     */
    @Override
    public final void handleBootstrapResult2(Intent data)
    {
        super.handleBootstrapResult2(data);

        if (mbIsExited)
        {
            return;
        }

        if (null != data
                && data.getIntExtra("status", 0) == 1)
        {
            refreshOriginalSVGLayouts2();

            EvernoteSession.AccountInfo accountInfo = BootstrapManager.getInstance().getBootstrapInfoWrapper();
            if (null != accountInfo)
            {
                BootstrapInfo bootstrapInfo = accountInfo.getBootstrapInfo();
                if (null != bootstrapInfo && null != bootstrapInfo.getProfiles()
                        && bootstrapInfo.getProfiles().size() > 0)
                {
                    Fragment fragment = getCurrentFragment();
                    if (null != fragment && !fragment.isRemoving())
                    {
                        if (pagerAdapter != null)
                        {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        refreshServiceToggleText();
    }

    /**
     * Resets the login flow, then records exactly one success event chosen by the pending flags:
     * Yx first, then Wechat, else the plain login event. It clears the flag it used and finally
     * exits the activity.
     */
    @Override
    protected final void onLoginSuccess()
    {
        resetLoginFlow();
        if (yxLoginPending) {
            yxLoginPending = false;
            EvernoteTracker.trackEventWithParams("obnevio_login", "obnevio_login_success", "",
                    kotlin.collections.MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "show")));
        } else if (wechatLoginPending) {
            wechatLoginPending = false;
            EvernoteTracker.trackEventWithParams("wechat_login", "wechat_login_success", "",
                    kotlin.collections.MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "show")));
        } else {
            EvernoteTracker.trackEventWithParams("login_page", "login_success", "",
                    kotlin.collections.MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "show")));
        }
        exitActivityOnSuccessfulLogin();
    }

    /**
     * Propagates a profile change: refreshes the toggle label, then calls refreshSso on the
     * current outer page and on both outer pages.
     */
    @Override
    protected final void onProfileSelectionChanged()
    {
        refreshServiceToggleText();

        if (null != currentAuthFragment())
        {
            currentAuthFragment().refreshSso();
        }

        if (null != pagerAdapter)
        {
            for (int i = 0; i < 2; ++i)
            {
                // Both outer pages are BaseAuthFragment instances, a landing fragment and the
                // state fragment, so this cast holds for indices 0 and 1.
                BaseAuthFragment fragment = (BaseAuthFragment) pagerAdapter.getItem(i);
                if (null != fragment)
                {
                    fragment.refreshSso();
                }
            }
        }
    }

    /**
     * A null or empty code hides progress and shows dialog 989, which also tracks the failure.
     * Otherwise the code is verified: success logs in with content.authToken, a required
     * authorization opens the create-with-mobile step, and an error shows its message. Exceptions
     * thrown while starting the verification are printed and swallowed.
     */
    @Override
    protected void onWechatCodeReceived(String code)
    {
        try
        {
            WechatLoginHelper helper = new WechatLoginHelper(null);
            if (TextUtils.isEmpty(code))
            {
                hideProgress();
                betterShowDialog(989);
            }
            else
            {
                clearState();
                WechatLoginHelper.verifyWechatAuthCode(new WechatLoginListener()
                {
                    @Override
                    public void onLoginSuccess(JSONObject jsonObject)
                    {
                        String authToken = jsonObject.optJSONObject("content").optString("authToken");
                        LandingActivityV7.this.loginWithAuthToken(authToken);
                    }

                    @Override
                    public void onAuthorizationRequired()
                    {
                        LandingActivityV7.this.hideProgress();
                        LandingActivityV7.this.showWechatCreateWithMobile();
                    }

                    @Override
                    public void onError(String message)
                    {
                        LandingActivityV7.this.hideProgress();
                        LandingActivityV7.this.showLoginError2(message);
                    }

                    @Override
                    public Context getContext()
                    {
                        return LandingActivityV7.this;
                    }
                }, code);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Moves the outer pager only when the base class does not handle the tag, and the return value
     * reports whether it did. The tag must be a key of fragmentIndexByTag, because a missing key
     * unboxes null and throws.
     */
    @Override
    public final boolean showFragment(@Nullable Bundle args, String tag)
    {
        if (!super.showFragment(args, tag))
        {
            viewPager.setCurrentItem(pagerAdapter.fragmentIndexByTag.get(tag), true);
            return false;
        }

        return true;
    }

    /**
     * Handles the landing-specific dialog ids and passes the rest to the base class. Ids 982 and
     * 1059 only set the network message, then re-enter this method with 977 and 1052, which reach
     * the base class via default. Id 1056 builds nothing: it prefills the login page, shows 1053
     * and returns null.
     */
    @Override
    public final Dialog buildDialog(int id)
    {
        log3.debug("LandingActivityV7 overriding buildDialog() id:" + id);
        switch (id)
        {
            case 982:
                msDialogMessage = getString(R.string.network_is_unreachable);
                log3.debug("buildDialog(): no network, building LOGIN_ERROR dialog");
                return buildDialog(977);

            case 983:
                return buildErrorNeutralActionDialog(getString(R.string.mobile_used_twofactor_title),
                        getString(R.string.mobile_used_twofactor_desc),
                        getString(R.string.mobile_used_twofactor_cancel),
                        getString(R.string.mobile_used_twofactor_confirm_reg), new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showMobileSignUp();
                            }
                        });

            case 987:
                return new ENAlertDialogBuilder(this)
                        .setTitle(R.string.binding_account_duplicate_title)
                        .setMessage(R.string.binding_account_duplicate_desc)
                        .setPositiveButton(R.string.binding_reg_with_email, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                showSignUp(true);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new NoOpDialogClickListener()).create();

            // Tracking happens at build time, so each build of dialog 989 records one
            // authorization failure.
            case 989:
                EvernoteTracker.trackEventWithParams("wechat_login", "gain_authorizationpage_fail", "",
                        kotlin.collections.MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "show")));
                return buildErrorNeutralActionDialog(getString(R.string.wechat_auth_fail_title),
                        getString(R.string.wechat_auth_fail_desc),
                        getString(R.string.ok), null, null);

            case 1056:
            {
                // prefill the login page with the username entered on the registration page
                LoginFragmentV7 loginFragment = (LoginFragmentV7) getStateFragment().getFragment(1);
                String username = getRegistrationFragment().getEmail2();
                // If the login fragment's username field exists, the name is stored in
                // prefillUsername and written into the field directly. Otherwise it goes into a
                // new arguments bundle under EXTRA_PREFILL_USERNAME.
                TextView usernameView = loginFragment.usernameEditText;
                if (usernameView != null)
                {
                    loginFragment.prefillUsername = username;
                    usernameView.setText(username);
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PREFILL_USERNAME", username);
                    loginFragment.setArguments(bundle);
                }
                betterShowDialog(1053);
                return null;
            }

            case 1059:
                msDialogMessage = getString(R.string.network_is_unreachable);
                return buildDialog(1052);

            case 3976:
                return createVersionUnsupportedDialog(this);

            case 3977:
                return createUpdateEvernoteDialog(this);

            default:
                return super.buildDialog(id);
        }
    }

    @Override
    public final String getEmail()
    {
        return pagerAdapter.getItem(1).getTag();
    }

    /**
     * Builds inner page 1 of the state fragment, giving it the same reauth prefill as the landing
     * fragment.
     */
    @NonNull
    protected final LoginFragmentV7 createLoginFragment()
    {
        LoginFragmentV7 loginFragment = new LoginFragmentV7<>();
        applyPrefillArguments(loginFragment);
        return loginFragment;
    }

    /**
     * Applies the preference before super.onCreate. The scheduler's onResult shows progress only
     * when the network is reachable, and its finally block resumes the scheduler even if
     * showProgress throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Preferences.googleLoginUnderGointPref.apply();
        super.onCreate(savedInstanceState);
        scheduler = new ActivityScheduler<Void>()
        {
            @Override
            public void onResult(Void result)
            {
                try
                {
                    if (!LoginUtils.isNetworkUnavailable(LandingActivityV7.this))
                    {
                        showProgress();
                    }
                }
                catch (Exception e)
                {
                    // ignored, the scheduler is resumed below
                }
                finally
                {
                    if (scheduler != null)
                    {
                        scheduler.resume();
                    }
                }
            }
        };
        // Created before the onConfigurationChanged call below, whose keyboard layout pass can
        // post through hideOriginalView.
        mainHandler = new Handler(Looper.getMainLooper());

        isTablet = FeatureCheck.isTablet2();
        // Applies the current configuration once at startup. This path uses rootLayout,
        // landingVisualSection and the stub views, so initViews must have built the layout by this
        // point.
        onConfigurationChanged(getResources().getConfiguration());
        KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector(this);
        detector.addListener(this);
        keyboardHidePending=false;
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        YxSsoLoginUtil.INSTANCE.registerReceiver(this);

        if (!(this instanceof QuickLoginActivity)) {
            EvernoteTracker.trackEvent("login_page", "show_normal_page", " ");
        }
    }

    /**
     * Cancels the scheduler and nulls it, so the null checks in the other lifecycle methods skip
     * it. Then it unregisters the Yx receiver.
     */
    @Override
    @RequiresApi(Build.VERSION_CODES.O)
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != scheduler)
        {
            scheduler.cancel();
            scheduler = null;
        }
        YxSsoLoginUtil.INSTANCE.unregisterReceiver(this);
    }

    /**
     * A delivered intent reruns the same page selection as a fresh start, without the
     * FROM_ENGINE_HELPER_EXTRA check that initViews applies.
     */
    @Override
    protected final void onNewIntent(Intent intent)
    {
        log3.debug("onNewIntent - called");

        super.onNewIntent(intent);

        processIntent(intent);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * On every page change, it shows the new auth fragment. If the keyboard is already up, focus
     * moves to the email field of a registration page or the password field of a login page. It
     * then fixes gravity, tells the fragment a dialog was dismissed, enables range handling only
     * on page 0 and refreshes the header.
     */
    @Override
    public final void onPageSelected(int position)
    {
        if(keyboardHidePending){
            keyboardController.hide(viewPager.getWindowToken());
        }
        BaseAuthFragment fragment = currentAuthFragment();
        showFragment(fragment);
        if (fragment instanceof RegistrationFragment)
        {
            if(mIsKeyboardVisible){
                RegistrationFragment registrationFragment = (RegistrationFragment)fragment;
                registrationFragment.emailField.requestFocus();
                // Focus failures are logged, not thrown, so the rest of the page setup still runs.
                try {
                    LoginUtils.requestFocusAndShowKeyboard((EditText) registrationFragment.emailField);
                }catch (Exception e){
                    log3.error("setKeyboardFocus failed in onPageSelected",e);
                }
            }

        }
        else if(fragment instanceof LoginFragment)
        {
            if(mIsKeyboardVisible){
                LoginFragment loginFragment = (LoginFragment)fragment;
                loginFragment.passwordEditText.requestFocus();
                try {
                    LoginUtils.requestFocusAndShowKeyboard(loginFragment.passwordEditText);
                }catch (Exception e){
                    log3.error("setKeyboardFocus failed in onPageSelected",e);
                }
            }
        }
        updateContentGravity();

        if (null != fragment)
        {
            fragment.onDialogDismissed();
        }

        viewPager.setContiguousRangeEnabled(position == 0);

        refreshHeader();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        if (null != scheduler)
        {
            // Pairs with the resume in onResume.
            scheduler.pause();
        }
        log3.debug("Cancelling mScheduler callbacks in onPause()");
    }

    /**
     * Re-reads consent because it can change while the activity is paused. It then rebuilds the
     * landing layout, header sizes and toggle label, and resumes the scheduler last.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        if (null != privacyPolicyMask)
        {
            privacyPolicyMask.setVisibility(PrivacyUtils.isPrivacyAgreed() ? View.GONE : View.VISIBLE);
        }

        refreshOriginalSVGLayouts2();

        updateHeaderViews();
        refreshServiceToggleText();

        if (null != scheduler)
        {
            scheduler.resume();
        }
    }

    public final void updateHeaderViews()
    {

        if (isTablet && !AppGlobals.isProdBuild())
        {
            // On tablets in non-prod builds, both test labels get a fixed 20 px text size.
            testSettingsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0F);
            splitTestTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0F);
        }
        if (null != evernoteLogoView)
        {
            final boolean isLandscape = getResources()
                    .getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;

            final int contentSize = isLandscape
                    ? Math.round(Math.min(LoginUtils.getScreenWidth(),
                    LoginUtils.getScreenHeight()))
                    : Math.round(Math.max(LoginUtils.getScreenWidth(),
                            LoginUtils.getScreenHeight())
            );

            View[] svgList = {evernoteLogoView, animatedExplanationView, illustrationView};
            for(int i = 0; i < svgList.length; i++){
                View view = svgList[i];
                if(view == null){
                    continue;
                }

                view.getHeight();
            }
            boolean isLandscape_ = getResources()
                    .getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            // Whenever the logo view exists, the illustration ends up GONE in both orientations.
            if(isLandscape_){
                if(illustrationView != null){
                    illustrationView.setVisibility(View.GONE);
                }
            }else{
                if(illustrationView != null){
                    illustrationView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores the outer page index that initViews restores from current_page_index.
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState)
    {
        log3.debug("onSaveInstanceState() - starting");
        outState.putInt("current_page_index",
                viewPager.getCurrentItem());

        super.onSaveInstanceState(outState);
    }

    /**
     * Re-runs the keyboard layout so the landing visuals hide while typing; it always returns
     * false after the base handling.
     */
    @Override
    public final boolean onSoftKeyboardStateChanged(boolean visibility)
    {
        super.onSoftKeyboardStateChanged(visibility);
        updateLayoutForKeyboard();
        return false;
    }

    public final RegistrationFragment getRegistrationFragment()
    {
        // Inner page 0 of the state fragment, which BobLandingStateFragment's adapter fills with a
        // RegistrationFragment.
        return (RegistrationFragment)getStateFragment().getFragment(0);
    }

    public final StateFragment getStateFragment()
    {
        // Outer page 1. getItem creates it when the base adapter has none, so this is not null.
        return (StateFragment)pagerAdapter.getItem(1);
    }

    protected void hideHeaderBackButton() {
        landingBackButton.setVisibility(View.GONE);
    }

    /**
     * Showing the back button also hides the privacy mask, so a page reached this way is not
     * covered by it.
     */
    protected final void showHeaderBackButton()
    {
        landingBackButton.setVisibility(View.VISIBLE);
        privacyPolicyMask.setVisibility(View.GONE);
    }

    /**
     * Has two modes. With pageIndexOverride at 1026, it creates a user from the stored sessionId.
     * A response code of 200 or 202 with content.authenticationToken logs in with that token; any
     * other response shows the landing login error, and a network failure shows a toast. Otherwise
     * it chains two one-shot listeners: the outer one sets the state fragment to inner position 3,
     * and the inner one clears that page's inputs. Each listener removes itself after firing.
     */
    @Override
    public final void showWechatCreateWithMobile()
    {
        if (pageIndexOverride == 1026) {
            LoginUtils.createUser(this, sessionId, new LoginUtils.CreateUserCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    EvernoteTracker.trackEventWithParams("wechat_login", "wechat_register_success", "",
                            kotlin.collections.MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "show")));

                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        if ((code == 200 || code == 202) && jsonObject.has("content")) {
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content.has("authenticationToken")) {
                                String token = content.optString("authenticationToken");
                                loginWithAuthToken(token);
                                return;
                            }
                        }
                    }
                    LoginUtils.showLoginErrorForLanding(LandingActivityV7.this);
                }

                @Override
                public void failed(Exception ex) {
                    ToastUtils.showToastRes(R.string.net_error, Toast.LENGTH_LONG);
                }
            });
        } else {
            hideProgress();
            hideOriginalView();
            viewPager.setContiguousRangeEnabled(false);
            pagerAdapter.setListener(new PagerListener()
            {
                @Override
                public void onAllCreated()
                {
                    // Inner position 3 is the WechatCreateWithMobileFragment in
                    // BobLandingStateFragment's adapter.
                    getStateFragment().setPosition(3);
                    getStateFragment().setPageListener(new PagerListener()
                    {
                        @Override
                        public void onAllCreated()
                        {
                            WechatCreateWithMobileFragment mobileCreateFragment = (WechatCreateWithMobileFragment)

                                    getStateFragment()
                                            .getFragment(3);

                            mobileCreateFragment.clearInputs();

                            getStateFragment().setPageListener(null);
                        }

                        @Override
                        public void onItemInstantiated()
                        {
                        }

                        @Override
                        public void onAllInstantiated()
                        {
                        }
                    });

                    pagerAdapter.setListener(null);
                }

                @Override
                public void onItemInstantiated()
                {
                }

                @Override
                public void onAllInstantiated()
                {
                }
            });

            if (null != viewPager && null != pagerAdapter)
            {
                viewPager.setCurrentItem(3, true);
            }

            refreshHeader();
        }
    }

    /**
     * Uses the same two-stage one-shot listener pattern as the create-with-mobile branch,
     * targeting inner position 2. The mobile page receives the text from the landing fragment's
     * email field as its phone number, has its captcha input focused and has its inputs cleared.
     */
    @Override
    public final void showMobileSignUp()
    {
        viewPager.setContiguousRangeEnabled(false);
        pagerAdapter.setListener(new PagerListener()
        {
            @Override
            public void onAllCreated()
            {
                getStateFragment().setPosition(2);
                getStateFragment().setPageListener(new PagerListener()
                {
                    @Override
                    public void onAllCreated()
                    {
                        MobileCreateFragment mobileCreateFragment = (MobileCreateFragment) getStateFragment().getFragment(2);

                        mobileCreateFragment.setPhoneNumber(
                                ((BobLandingFragment) pagerAdapter.getItem(0)).getEmailText());
                        mobileCreateFragment.focusCaptchaInput();
                        mobileCreateFragment.clearInputs();

                        getStateFragment().setPageListener(null);
                    }

                    @Override
                    public void onItemInstantiated()
                    {
                    }

                    @Override
                    public void onAllInstantiated()
                    {
                    }
                });

                pagerAdapter.setListener(null);
            }

            @Override
            public void onItemInstantiated()
            {
            }

            @Override
            public void onAllInstantiated()
            {
            }
        });

        if (null != viewPager && null != pagerAdapter)
        {
            viewPager.setCurrentItem(2, true);
        }

        refreshHeader();
    }

    /**
     * Returns the outer page at the current index, or null if the lookup or cast throws; callers
     * such as onPageSelected and getCurrentFragment accept null.
     */
    protected final BaseAuthFragment currentAuthFragment() {
        try {
            return (BaseAuthFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Dispatch onBackPressed() to fragments.
     */
    @Override
    public void onBackPressed()
    {
        onActionBarHomeIconClicked();
    }

    /**
     * On outer page 0, the system back behaviour runs. On other pages, a login or registration
     * page reached from the Wechat flow returns to inner position 3, unless pageIndexOverride is
     * 1026. Every other case clears the override, restores the landing visuals, hides the back
     * button and animates to page 0.
     */
    @Override
    public final void onActionBarHomeIconClicked()
    {
        if (null != viewPager && viewPager.getCurrentItem() != 0)
        {
            BaseAuthFragment fragment = getCurrentFragment();

            boolean isWeChatFragment = fragment instanceof RegistrationFragmentFromWechat
                                     || fragment instanceof LoginFragmentFromWechat;

            boolean shouldBeOnWechatFlow = isWeChatFragment && (pageIndexOverride != 1026);

            if (shouldBeOnWechatFlow)
            {
                getStateFragment().setPosition(3);
            }
            else
            {
                pageIndexOverride = -1;

                showOriginalView();

                hideHeaderBackButton();

                viewPager.setCurrentItem(0, true);
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result codes 1026 and 1025 are checked before any request code, so they win for every
        // request. Both read extras from data, which must be non-null for them. 1026 stores the
        // session and override and restarts landing with resetToRegistrationPage, which selects
        // index 4.
        if (resultCode == 1026)
        {
            pageIndexOverride = 1026;
            if (data.hasExtra("sessionId"))
            {
                sessionId = data.getStringExtra("sessionId");
            }
            startLanding(false, false, false, true, false);
            return;
        }

        if (resultCode == 1025)
        {
            if (data.hasExtra("authenticationToken"))
            {
                String authenticationToken = data.getStringExtra("authenticationToken");
                loginWithAuthToken(authenticationToken);
            }
            return;
        }

        // Request 3 shows a centred toast on OK, resets the login flow for either result and
        // returns.
        if (requestCode == 3)
        {
            if (resultCode == RESULT_OK)
            {
                log3.debug("onActivityResult(): SAVE: OK");
                String message = AppGlobals.getContext().getResources().getString(R.string.credentials_saved);
                Toast toast = new Toast(AppGlobals.getContext());
                View toastView = LayoutInflater.from(AppGlobals.getContext()).inflate(R.layout.layout_toast, null);
                ((TextView) toastView.findViewById(R.id.tv_toast)).setText(message);
                toast.setView(toastView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
            else
            {
                log3.debug("onActivityResult(): SAVE: Canceled by user");
            }
            resetLoginFlow();
            return;
        }

        // Request 3001 still falls through to the data checks below, which hand it to the base
        // class. Result 4001 logs in with the AUTHTOKEN extra; 4002 opens the create-with-mobile
        // step.
        if(requestCode == 3001){
            if(resultCode == 4001){
                String authCode = data.getStringExtra("AUTHTOKEN");
                loginWithAuthToken(authCode);

            }else if(resultCode == 4002){
                showWechatCreateWithMobile();
            }
        }
        else if (requestCode == 1204){
            Preferences.googleLoginUnderGointPref.apply();
        }
        if (null != data)
        {
            if (requestCode == 3)
            {
                log3.error("onActivityResult(): RC_SAVE_CREDENTIALS should not reach this point.");
            }

            else if(requestCode == 1204)
            {
                // Request 1204 with data builds the auth result from its extras instead of calling
                // the base class; without data it goes to the base class like every other request.
                onAuthResult(new AuthSession.AccountSyncResult(data.getExtras()));
            }
            else
            {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The landing layout is re-applied first, so the keyboard pass works on the views that the
        // stub inflation just created.
        refreshOriginalSVGLayouts2();
        updateLayoutForKeyboard();

        // the illustration is hidden on large screen layouts
        if ((AppGlobals.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            if (null != illustrationView)
            {
                illustrationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Go back to the Bob Landing Fragment and reset the UI state.
     */
    public final void resetToRegistrationPage()
    {
        // Clearing the override takes showWechatCreateWithMobile and back handling out of the
        // create-user mode.
        pageIndexOverride = -1;

        showOriginalView();

        viewPager.setCurrentItem(0, true);
    }

    /**
     * Inflates the landing and header stubs on the first call only, because an inflated ViewStub
     * leaves the hierarchy and later lookups return null. Sizes, colours and visibility are
     * re-applied on every call. evernoteLogoView, animatedExplanationView and originalLandingView
     * are used without checks, so the first call must find the landing stub.
     */
    public final void refreshOriginalSVGLayouts2()
    {
        int rootViewColor = getResources().getColor(R.color.yxcommon_day_ffffff);
        ViewStub viewStub = (ViewStub)findViewById(R.id.landing_original_view_stub);
        if(viewStub != null){
            viewStub.inflate();
            originalLandingView = (LinearLayout) findViewById(R.id.landing_original_view);
            illustrationView = (AppCompatImageView)findViewById(R.id.image_illustration);
            animatedExplanationView = (TextView) findViewById(R.id.landing_animated_explanation);
            animatedExplanationView.setText(R.string.landing_animated_explanation);
            evernoteLogoView = (AppCompatImageView) findViewById(R.id.evernote_logo_image_view);

        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)evernoteLogoView.getLayoutParams();
        Resources resources = this.getResources();
        // The logo's top margin is 20 dp, raised to 40 dp when the screen is taller than 640 dp.
        // For example, 2400 px at density 3.0 is 800 dp, so the margin becomes 40 dp, which
        // applyDimension turns into 120 px.
        int topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());

        if ((Resources.getSystem().getDisplayMetrics().heightPixels/LoginUtils.getDisplayDensity()) > 640 ) {
            topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
        }
        lp.setMargins(0,topMargin,0,0);
        evernoteLogoView.setLayoutParams(lp);

        final int actualScreenWidthDp = (int)((float)Resources.getSystem().getDisplayMetrics().widthPixels
                / LoginUtils.getDisplayDensity());

        final int actualScreenHeightDp = (int)((float)Resources.getSystem().getDisplayMetrics().heightPixels
                / LoginUtils.getDisplayDensity());
        // A screen counts as small when its longer side is under 590 dp. For example, 720 x 1280
        // px at density 2.0 is 360 x 640 dp, which is not small. The result only selects a log
        // line.
        final boolean isSmallScreen = Math.max(actualScreenWidthDp, actualScreenHeightDp) < 590;
        getResources().getDimensionPixelOffset(R.dimen.landing_svg_stack_width);
        getResources().getDimensionPixelOffset(R.dimen.landing_svg_stack_height);
        log3.debug("refreshOriginalSVGLayouts(): " + actualScreenWidthDp + "," + actualScreenHeightDp
                + " < " + 590);

        if (isSmallScreen)
        {
            log3.debug("refreshOriginalSVGLayouts(): isSmallScreen");
        }
        else if (isTablet)
        {
            log3.debug("refreshOriginalSVGLayouts(): isTablet");
        }
        else
        {
            log3.debug("refreshOriginalSVGLayouts(): isNormal");
        }

        evernoteLogoView.setImageResource(R.drawable.ic_evernote_logo_int_green);

        // Tablets get the larger description text size; both branches centre the landing view.
        if(isTablet){
            animatedExplanationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.landing_evernote_description_text_size_larger));
            originalLandingView.setGravity(Gravity.CENTER);
        }else{
            animatedExplanationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.landing_evernote_description_text_size_visual_cleanup));
            originalLandingView.setGravity(Gravity.CENTER);
        }

        // The header stub is inflated once like the landing stub, and the toolbar is then hidden
        // on every call.
        viewStub = (ViewStub)findViewById(R.id.landing_header_view_stub);
        if(viewStub != null){
            viewStub.inflate();
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            ActivityUiHelper.setupToolbarTitle(this, toolbar, "", null);
        }

        if (null != originalLandingView)
        {
            originalLandingView.setVisibility(View.VISIBLE);
        }

        if (null != toolbar)
        {
            toolbar.setVisibility(View.GONE);
        }

        // In the Wechat flow, the visual section keeps its current visibility, so a GONE set by
        // hideOriginalView is not undone here.
        if (!isWechatFlow())
        {
            landingVisualSection.setVisibility(View.VISIBLE);
        }

        rootLayout.setBackgroundColor(rootViewColor);
        landingVisualSection.setBackgroundColor(rootViewColor);

        if (null != testButtonsContainer && testButtonsContainer.getVisibility() == View.VISIBLE)
        {
            // Test buttons are restyled only while their container is visible, which initLayout
            // allows only in non-prod builds.
            TextView[] testButtons = {testSettingsView, toggleServiceView, splitTestTextView};
            for (TextView button:testButtons)
            {
                button.setBackgroundResource(R.drawable.green_circle);
                button.setTextColor(getResources().getColor(R.color.yxcommon_day_ffffff));
            }
        }

        refreshHeader();

        // Refreshing the inner pages is best effort: any exception is logged, so the header-size
        // update below still runs.
        try
        {
            LoginFragmentV7 loginFragment = (LoginFragmentV7) getStateFragment().getFragment(1);
            if (null != loginFragment)
            {
                loginFragment.bindBackButton();
            }

            RegistrationFragment registrationFragment = getRegistrationFragment();
            if (null != registrationFragment)
            {
                registrationFragment.refreshEmailEditText();
            }
        }
        catch (Exception e)
        {
            log3.error("refreshViewPagerFragments - exception thrown refreshing fragments: ", e);
        }

        updateHeaderViews();
    }

    /**
     * Updates the header for the page the user sees. Login and registration pages get a tinted
     * back arrow wired to homeIconClickListener, and other pages get none. Everything runs only
     * while the toolbar is visible; refreshOriginalSVGLayouts2 sets it GONE before calling here,
     * so that call changes nothing.
     */
    protected final void refreshHeader()
    {
        if (viewPager == null)
        {
            log3.warn("refreshHeader - mViewPager is null; aborting");

            return;
        }

        BaseAuthFragment fragment = getCurrentFragment();

        boolean needBackButton = fragment instanceof RegistrationFragment
                               || fragment instanceof LoginFragment;

        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE)
        {
            ((TextView) toolbar.findViewById(androidx.media.R.id.title)).setText("");

            if (needBackButton)
            {
                // mutate() gives this drawable its own state, so the gray tint does not reach
                // other users of ic_back_green.
                Drawable upArrow = getResources().getDrawable(R.drawable.ic_back_green).mutate();
                DrawableCompat.setTint(upArrow, getResources().getColor(R.color.gray_9a));
                toolbar.setNavigationIcon(upArrow);
                toolbar.setNavigationOnClickListener(homeIconClickListener);
            }
            else
            {
                toolbar.setNavigationIcon(null);
                toolbar.setNavigationOnClickListener(null);
            }

            // show the action bar correctly
            boolean showToolbar = isSoftKeyboardVisible();

            // The toolbar stays visible only with the soft keyboard up. The landing visuals take
            // the opposite state, unless the Wechat flow controls them.
            toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);

            if (!isWechatFlow())
            {
                landingVisualSection.setVisibility(showToolbar ? View.GONE : View.VISIBLE);
            }

            ViewCompat.setElevation(toolbar, 0f);
        }
    }

    /**
     * Caches the outer page in currentFragment on first use. When that page is the state fragment,
     * the inner page at its current position is returned instead, so callers get the login or
     * registration page rather than its container.
     */
    @Override
    public final BaseAuthFragment getCurrentFragment()
    {
        if (currentFragment == null)
        {
            currentFragment = currentAuthFragment();
        }

        BaseAuthFragment fragment = currentFragment;

        if (fragment instanceof StateFragment)
        {
            StateFragment stateFragment = (StateFragment)fragment;

            fragment = (BaseAuthFragment)stateFragment.getFragment(stateFragment.getPosition());
        }

        return fragment;
    }

    /**
     * Hides the landing visuals. The posted runnable acts only while the activity is not finishing
     * and focus sits on the login password field or the registration email field.
     */
    public final void hideOriginalView()
    {
        landingVisualSection.setVisibility(View.GONE);
        landingVisualSection.requestLayout();
        if (originalLandingView != null)
        {
            originalLandingView.setVisibility(View.GONE);
        }
        // move the focus away and back so the focused input stays visible after the relayout
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    LoginFragmentV7 loginFragment = (LoginFragmentV7) getStateFragment().getFragment(1);
                    RegistrationFragment registrationFragment = getRegistrationFragment();
                    Fragment current = getCurrentFragment();
                    if (current != null && loginFragment != null && current.equals(loginFragment))
                    {
                        if (getCurrentFocus() == loginFragment.passwordEditText)
                        {
                            loginFragment.usernameEditText.requestFocus();
                            loginFragment.passwordEditText.requestFocus();
                        }
                    }
                    else if (current != null && registrationFragment != null && current.equals(registrationFragment)
                            && getCurrentFocus() == registrationFragment.emailField)
                    {
                        registrationFragment.passwordField.requestFocus();
                        registrationFragment.emailField.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Outer adapter with exactly two pages: 0 is the landing fragment and 1 is the state fragment
     * hosting the inner screens. fragmentIndexByTag maps each page's tag to its index for
     * showFragment. It is built in the constructor and rebuilt on every data-set change.
     */
    final class LandingPagerAdapter extends EvernoteFragmentPagerAdapter
    {
        protected final HashMap<String, Integer> fragmentIndexByTag = new HashMap<>();

        /**
         * Holds the last fragment returned per index; its size matches getCount, so positions must
         * be 0 or 1.
         */
        protected final Fragment[] fragmentCache = new Fragment[2];

        public LandingPagerAdapter(FragmentManager fm)
        {
            super(fm);

            for (int i = 0; i < 2; i++)
            {
                // Calling getItem here creates both pages up front, so their tags exist for the
                // map; if two tags were equal, the later index would overwrite the earlier one.
                fragmentIndexByTag.put(getItem(i).getTag(), i);
            }
        }

        /**
         * Prefers the fragment the base adapter already has for this position and creates one only
         * when that lookup gives null. Being synchronized keeps concurrent callers from filling
         * the same slot twice.
         */
        @Override
        public final synchronized Fragment getItem(int position)
        {
            fragmentCache[position] = getFragment(position);

            if (fragmentCache[position] != null)
            {
                return fragmentCache[position];
            }

            BaseAuthFragment retFrag;

            if (position == 0)
            {
                retFrag = createBobLandingFragment(LandingActivityV7.this);
            }
            else
            {
                retFrag = new BobLandingStateFragment();
            }

            fragmentCache[position] = retFrag;

            return retFrag;
        }

        @Override
        public final int getCount()
        {
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(int position)
        {
            return ((BaseAuthFragment) getItem(position)).getTitleText(LandingActivityV7.this.getApplicationContext());
        }

        @Override
        public final void notifyDataSetChanged()
        {
            // The map is rebuilt from fresh getItem calls before the base adapter is notified.
            fragmentIndexByTag.clear();

            for (int i = 0; i < 2; i++)
            {
                fragmentIndexByTag.put(getItem(i).getTag(), i);
            }

            super.notifyDataSetChanged();
        }
    }

    /**
     * Hosts six inner screens. Indices 0 and 1 are registration and login, 2 is mobile create, 3
     * is create with mobile, and 4 and 5 are the login and registration pages from the Wechat
     * flow; any other index yields null. Each handle method forwards the intent to the inner page
     * at the current position and returns false when that page lacks the handler.
     */
    public static class BobLandingStateFragment extends StateFragment implements IntentHandler, LoginIntentHandler
    {
        @Override
        public final EvernoteFragmentPagerAdapter createAdapter()
        {
            return new EvernoteFragmentPagerAdapter(mActivity.getSupportFragmentManager())
            {
                @Override
                public final Fragment getItem(int position)
                {
                    switch (position)
                    {

                        case 0:
                            RegistrationFragment registrationFragment = new RegistrationFragment<>();
                            Bundle bundle = new Bundle();
                            // The inner registration page always gets SHOW_FULL_REGISTER_PAGE set
                            // to true.
                            bundle.putBoolean("SHOW_FULL_REGISTER_PAGE", true);
                            registrationFragment.setArguments(bundle);
                            return registrationFragment;

                        case 1:
                            // The login page comes from the activity so it gets the reauth
                            // prefill; the cast requires the hosting activity to be a
                            // LandingActivityV7.
                            return ((LandingActivityV7)mActivity).createLoginFragment();

                        case 2:
                            return new MobileCreateFragment<>();

                        case 3:
                            return new WechatCreateWithMobileFragment();

                        case 4:
                            return new LoginFragmentFromWechat();

                        case 5:
                            return new RegistrationFragmentFromWechat();

                        default:
                            return null;
                    }
                }

                @Override
                public final int getCount()
                {
                    return 6;
                }
            };
        }

        @Override
        public final boolean handleBindIntent(Intent intent)
        {
            Fragment fragment = getFragment(getPosition());

            return fragment instanceof LoginIntentHandler
                    && ((LoginIntentHandler)fragment).handleBindIntent(intent);
        }

        @Override
        public final boolean handleLoginIntent(Intent intent)
        {
            Fragment fragment = getFragment(getPosition());

            return fragment instanceof LoginIntentHandler
                    && ((LoginIntentHandler)fragment).handleLoginIntent(intent);
        }

        @Override
        public final boolean handleIntent(Intent intent)
        {
            Fragment fragment = getFragment(getPosition());

            return fragment instanceof IntentHandler
                    && ((IntentHandler)fragment).handleIntent(intent);
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Refreshes the toggle label before the base class handles the intent.
        refreshServiceToggleText();
        return super.handleIntent(intent);
    }

    /**
     * Shared token login: marks a login in progress, sets the wechat pending flag and passes the
     * token to onAuthResult as wechatAuthToken. Callers include the Wechat code verification, the
     * create-user response, and the 1025 and 3001/4001 activity results.
     */
    protected final void loginWithAuthToken(String authToken) {
        loginInProgress = true;
        wechatLoginPending = true;
        AuthSession.AccountSyncResult result = new AuthSession.AccountSyncResult();
        result.wechatAuthToken = authToken;
        onAuthResult(result);
    }

    @Override
    public final void startLanding(boolean directToLogin, boolean directToRegister, boolean directToWechat, boolean resetToRegistrationPage, boolean directToMobile) {

        // Hides the landing visuals when resetting or when the keyboard is up, and shows them
        // otherwise. Range handling is then turned off, and a ModeSwitchCallback carrying all five
        // flags is installed before the move.
        boolean shouldShowProgress = resetToRegistrationPage || mIsKeyboardVisible;
        if (shouldShowProgress) {
            hideOriginalView();
        } else {
            showOriginalView();
        }
        viewPager.setContiguousRangeEnabled(false);
        pagerAdapter.setListener(new ModeSwitchCallback(this, resetToRegistrationPage, directToLogin, directToRegister, directToWechat, directToMobile));

        if (null != viewPager && null != pagerAdapter)
        {
            // A reset targets index 4; every other call targets index 1, with animation.
            int page;
            if (resetToRegistrationPage)
            {
                page = 4;
            }
            else
            {
                page = 1;
            }
            viewPager.setCurrentItem(page, true);
        }

        refreshHeader();
    }
}
