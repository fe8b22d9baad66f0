/*
 * Landing screen where the user enters an email or username and continues, or signs in through
 * WeChat or the Yx app. onCreateView inflates the layout, wires the listeners, picks the
 * disclaimer by channel and runs refreshBootstrap; resume and bootstrap arrival rerun the same
 * steps that apply the profile, swap in linked legal text and set the WeChat and hint state.
 * signIn validates the id, takes cached bootstrap account info or fetches it on an io thread, maps
 * it through a phone lookup and delivers the result or the error on the main thread. Two @State
 * flags record whether the email field was focused and typed into.
 */
package com.evernote.ui.landing;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AiAssistantUiModelFactory;
import account.ChinaRegionUtils;
import account.LoginUtils;
import app.auth.AccountResponse;
import app.auth.BootstrapInfo;
import app.auth.IdentityInfo;
import app.auth.IdentityStatus;
import app.auth.IdentityType;
import autofill.AutofillListener;
import app.login.BootstrapManager;
import com.evernote.android.state.State;
import com.evernote.client.Account;
import com.evernote.client.EvernoteSession;
import com.evernote.client.EvernoteService;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.constants.EvernoteUrls;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.widget.AggressiveAutoCompleteTextView;
import com.obnevio.login.AppGlobals;
import com.obnevio.privacy.PrivacyUtils;
import com.obnevio.ssologin.YxSsoLoginUtil;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatLoginHost;
import com.obnevio.wxapi.WechatLoginView;
import logging.Logger;

import java.util.List;

public class BobLandingFragment<T extends BetterFragmentActivity & LandingHost & LandingUiHost & LandingNavigator & AutofillListener> extends BaseAuthFragment<T> implements WechatLoginHost {

    protected static final Logger log2 = AppGlobals.getLogger();

    private ViewGroup rootView;
    View continueButton;
    private View signInButton;
    private View signInWithYxButton;
    private View wechatSignInButton;
    private TextView disclaimerText;
    private TextView disclaimer2Text;
    private TextView reassureText;
    private TextView reassureTitleText;
    View messageLineDivider;
    AggressiveAutoCompleteTextView emailField;

    @Override
    public final WechatLoginView getView2() {
        // The host must be a LandingActivity or this cast throws ClassCastException.
        return (LandingActivity) getActivity();
    }

    /**
     * Get ui email field text verify null info
     *
     * @return Get email field text
     */
    public final String getEmailText() {
        // Gives "" for a missing field or empty text, never null.
        if (this.emailField != null && !TextUtils.isEmpty(this.emailField.getText())) {
            return this.emailField.getText().toString();
        }
        return "";
    }

    /**
     * Validates the entered login id and looks it up with the server
     */
    public final void signIn() {
        int isVerify;
        // If already logged in, then do nothing
        if (((LandingHost) mActivity).isLoggedIn()) {
            return;
        }
        // Verify user id at first
        String email = getEmailText();

        // Result 1 accepts the id; 2 and 3 set the invalid-account message and reject; any other
        // value rejects and keeps whatever message was already set.
        int i = LoginUtils.validateLoginId(email);
        switch (i) {
            case 1:
                isVerify = 1;
                break;
            case 2:
            case 3:
                this.mActivity.msDialogMessage = this.mActivity.getString(R.string.invalid_account);
                // fall through
            default:
                isVerify = 0;
        }
        if (isVerify == 0) {
            // Show user id verify failed reason
            log2.debug("signIn(): Invalid username/email, showing LOGIN_ERROR dialog");
            // Appends ". " and the try-again text, e.g. an invalid-account message becomes
            // "<invalid account>. <please try again>", then shows dialog 977 and returns focus to
            // the email field.
            this.mActivity.msDialogMessage = this.mActivity.msDialogMessage + ". " + this.mActivity.getString(R.string.please_try_again);
            this.mActivity.mCurrentDialog = 977;
            this.mActivity.betterShowDialog(977);
            emailField.requestFocus();
            return;
        }
        ((LandingHost) this.mActivity).clearState();

        io.reactivex.Single accountInfoSingle;
        // Cached account info is used as is; without it, bootstrap info is fetched on an io thread
        // and turned into account info by UserResultMapper.
        EvernoteSession.AccountInfo bootstrapInfo = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        if (bootstrapInfo != null) {
            accountInfoSingle = io.reactivex.Single.just(bootstrapInfo);
        } else {
            // No cached bootstrap info, request it first
            io.reactivex.Maybe bootstrapMaybe = EvernoteService.getBootstrapInfo(AppGlobals.getApplication(), null, null)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
            UserResultMapper userResultMapper = new UserResultMapper();
            accountInfoSingle = bootstrapMaybe.flatMapSingle(userResultMapper);
        }
        PhoneLookupMapper phoneLookupMapper = new PhoneLookupMapper(email);
        // The lookup runs on io; BobLoginResponseConsumer gets the result and
        // BobLoginErrorConsumer the failure, both on the main thread.
        accountInfoSingle.map(phoneLookupMapper)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BobLoginResponseConsumer(this, email), new BobLoginErrorConsumer(this));
    }

    @Override
    public final int getLoginLayoutId() {
        // 0 because this fragment inflates its own layout in onCreateView.
        return 0;
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.bob_landing_visual_cleanup, group, false);
        this.disclaimer2Text = (TextView) this.rootView.findViewById(R.id.landing_disclaimer2);
        this.disclaimer2Text.setMovementMethod(LinkMovementMethod.getInstance());

        String channelBuilder = AppGlobals.getAppInfo().getChannel();
        // Only these two channels show the second disclaimer with legal links, and even they hide
        // it until privacy terms are agreed; every other channel hides it.
        if ("yx-tencentad-an-verse".equalsIgnoreCase(channelBuilder) || "tencent-an-cn-verse".equalsIgnoreCase(channelBuilder)) {
            if (!PrivacyUtils.isPrivacyAgreed()) {
                this.disclaimer2Text.setVisibility(8);
            }
            this.disclaimer2Text.setText(Html.fromHtml(EvernoteUrls.formatLegalLinks(mActivity.getString(R.string.registration_disclaimer), false)));
            this.disclaimer2Text.setLinkTextColor(mActivity.getResources().getColor(R.color.landing_link_text));
        } else {
            this.disclaimer2Text.setVisibility(8);
        }

        this.signInWithYxButton = this.rootView.findViewById(R.id.sign_in_with_yx);

        // Shown only when the Yx app is installed and the isYXSSOHidden value from the Apollo
        // manager is false; 0 and 8 are VISIBLE and GONE.
        boolean showYxButton = YxSsoLoginUtil.INSTANCE.isYxbjAppInstalled(AppGlobals.getAppContext()) && !((Boolean) AppGlobals.getApolloManager().getValue(Boolean.TRUE, "isYXSSOHidden")).booleanValue();
        if (showYxButton) {
            this.signInWithYxButton.setVisibility(0);
        } else {
            this.signInWithYxButton.setVisibility(8);
        }

        // The listener is set even while the button is hidden.
        this.signInWithYxButton.setOnClickListener(new YxSignInClickListener(this));
        this.continueButton = this.rootView.findViewById(R.id.continue_button);
        this.signInButton = this.rootView.findViewById(R.id.sign_in_button);
        LayoutMarginHelper.applyLandingMargins(this.signInButton, (LinearLayout.LayoutParams) this.signInButton.getLayoutParams(), getResources());
        this.wechatSignInButton = this.rootView.findViewById(R.id.sign_in_with_wechat);

        this.emailField = (AggressiveAutoCompleteTextView) this.rootView.findViewById(R.id.landing_email);
        this.emailField.setOnAutofillListener(new BobAutofillCallback(this));
        this.emailField.addTextChangedListener(new LoginTextWatcher(this));
        this.messageLineDivider = this.rootView.findViewById(R.id.message_line_divider);

        this.disclaimerText = (TextView) this.rootView.findViewById(R.id.landing_disclaimer);
        String BreakPointAreaDisclaimer = mActivity.getString(R.string.registration_disclaimer);
        // Four empty strings fill the format arguments, giving a link-free disclaimer until
        // handleBootstrapInfo replaces it with linked text.
        this.disclaimerText.setText(String.format(BreakPointAreaDisclaimer, "", "", "", ""));

        this.reassureText = (TextView) this.rootView.findViewById(R.id.reassure_text);

        this.reassureTitleText = (TextView) this.rootView.findViewById(R.id.reassure_title_open_keyboard);
        Integer rid = R.string.signup_free;
        if (rid != null) {
            this.reassureText.setText(getString(rid.intValue()));
            this.reassureTitleText.setText(getString(rid.intValue()));
        }
        this.reassureText.setVisibility(View.VISIBLE);
        this.continueButton.setOnClickListener(continueClickListener);
        this.emailField.setOnFocusChangeListener(new BobFocusChangeListener(this));
        this.emailField.setOnEditorActionListener(new BobEditorActionListener(this));

        // Runs once views exist, so cached bootstrap info and sign-in visibility apply right away.
        this.refreshBootstrap();

        ViewGroup vg = this.rootView;
        vg.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(vg));

        AiAssistantUiModelFactory.getWxApi();

        return this.rootView;
    }

    private void handleBootstrapInfo() {
        log2.debug("handleBootstrapInfo");
        // Called before onCreateView has run there are no views to update yet.
        if (this.rootView == null) {
            log2.debug("handleBootstrapInfo - not initialized yet, so returning.");
            return;
        }

        // With a selected profile, applies it and swaps the placeholder disclaimer for one with
        // clickable legal links.
        if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null) {
            BootstrapManager.applyBootstrapProfile();

            // Refresh disclaimer with the legal links
            this.disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
            String disclaimerFormatted = EvernoteUrls.formatLegalLinks(mActivity.getString(R.string.registration_disclaimer), true);
            this.disclaimerText.setText(Html.fromHtml(disclaimerFormatted));
            this.disclaimerText.setLinkTextColor(mActivity.getResources().getColor(R.color.landing_link_text));
        }
    }

    private void refreshGoogleSSO() {
        // Unlike handleBootstrapInfo this does not return when uninitialized; the blocks below
        // test their own fields.
        if (mActivity == null || this.rootView == null) {
            log2.debug("refreshGoogleSSO - not initialized yet, so returning.");
        } else {
            this.signInButton.setVisibility(View.GONE);
            this.disclaimerText.setVisibility(View.GONE);
        }

        if (this.wechatSignInButton != null) {
            Account currentAccount = AppGlobals.getAccountManager().getAccount();
            List<String> l = ChinaRegionUtils.problemDevices;
            // Uses the current account's region when one exists, else BootstrapManager's.
            boolean isChina = currentAccount == null ? BootstrapManager.getInstance().isEvernoteChina() : currentAccount.getUser().isEvernoteChina();
            boolean isVisible;
            // WeChat shows for China, or for anyone while no bootstrap info is cached; e.g. a
            // non-China user with cached info has it hidden.
            if (!isChina && BootstrapManager.getInstance().getBootstrapInfoWrapper() != null) {
                isVisible = false;
            } else {
                isVisible = true;
            }
            LinearLayout wechatLayout = (LinearLayout) this.rootView.findViewById(R.id.landing_wechat_layout);
            wechatLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                LayoutMarginHelper.applyLandingMargins(wechatLayout, (LinearLayout.LayoutParams) wechatLayout.getLayoutParams(), getResources());
            }

            this.signInButton.setVisibility(View.GONE);
            this.wechatSignInButton.setOnClickListener(new WechatLoginClickListener(this));
        }

        if (this.emailField != null) {
            // Hint follows BootstrapManager's region even when an account exists: "email" for
            // China, "email or username" elsewhere.
            if (!BootstrapManager.getInstance().isEvernoteChina()) {
                this.emailField.setHint(R.string.email_or_username);
            } else {
                this.emailField.setHint(R.string.email);
            }
        }
    }

    @Override
    public final void onBootstrapInfoReceived(BootstrapInfo bootstrapInfo) {
        log2.debug("bootstrapInfoReceived");
        // Same two steps as refreshBootstrap's cached path: apply the profile, then recompute
        // visibility.
        handleBootstrapInfo();
        refreshGoogleSSO();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a visible hint with an attached activity makes the host show this fragment and its
        // original view; that host must be LandingActivityV7.
        if (!isVisibleToUser || this.mActivity == null) {
            super.setUserVisibleHint(isVisibleToUser);
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            ((LandingActivityV7) mActivity).showFragment(this);
            ((LandingActivityV7) mActivity).showOriginalView();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logs a page-show event on every resume, then reapplies the bootstrap state.
        EvernoteTracker.trackEventWithParams("login_page", "show_normal_page", "", kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("page", "account_signin"), new kotlin.Pair<>("event_type", "show")));
        refreshBootstrap();
    }

    @Override
    public final void refreshSso() {
        refreshGoogleSSO();
    }

    private void refreshBootstrap() {
        // Cached info holding bootstrap data is applied; otherwise only the host's bootstrap
        // message is read. Sign-in visibility is refreshed in every case.
        EvernoteSession.AccountInfo existingBootsrapInfo = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        if (existingBootsrapInfo != null) {
            if (existingBootsrapInfo.getBootstrapInfo() != null) {
                handleBootstrapInfo();
            } else if (!TextUtils.isEmpty(((LandingUiHost) this.mActivity).getBootstrapMessage())) {
                ((LandingUiHost) this.mActivity).getBootstrapMessage();
            }
        } else if (!TextUtils.isEmpty(((LandingUiHost) this.mActivity).getBootstrapMessage())) {
            ((LandingUiHost) this.mActivity).getBootstrapMessage();
        }
        refreshGoogleSSO();
    }

    /**
     * Saved and restored by the StateSaver; set once the email field first takes focus.
     */
    @State
    protected boolean mTrackedEmailEdit = false;

    /**
     * Saved and restored by the StateSaver; set when trackEmailTypeRunnable runs.
     */
    @State
    protected boolean mTrackedEmailType = false;

    /**
     * Marks the email field as typed into
     */
    protected final Runnable trackEmailTypeRunnable = new Runnable() {
        @Override
        public void run() {
            log2.debug("afterTextChanged(): action = DRDNOTE_28241_Autofill, RUN runnable");
            BobLandingFragment.this.mTrackedEmailType = true;
        }
    };

    /**
     * A phone lookup that found nothing, with or without two-factor, starts landing with (true,
     * true, false, false); otherwise email login shows unless the identity is a phone number, and
     * phone login only for one, e.g. a USERNAME identity gives (false, true, false, false).
     */
    static void handleIdentityInfo(BobLandingFragment fragment, AccountResponse accountInfoWrapper, boolean startLandingFured) {
        // Fails with NullPointerException right away when fragment is null.
        fragment.getClass();
        if (accountInfoWrapper.getIdentityInfo() == null || accountInfoWrapper.getIdentityInfo().getIdentity() == null || !(accountInfoWrapper.getIdentityInfo().getIdentity().getStatus() == IdentityStatus.NOT_FOUND_PHONE || accountInfoWrapper.getIdentityInfo().getIdentity().getStatus() == IdentityStatus.NOT_FOUND_PHONE_TWO_FACTOR_IN_USE)) {
            IdentityInfo identityInfo = accountInfoWrapper.getIdentityInfo() != null && accountInfoWrapper.getIdentityInfo().getIdentity() != null ? accountInfoWrapper.getIdentityInfo() : null;
            boolean showEmailLogin = identityInfo == null || !identityInfo.getIdentity().getType().equals(IdentityType.PHONE_NUMBER);
            boolean showPhoneLogin = identityInfo != null && identityInfo.getIdentity().getType() == IdentityType.PHONE_NUMBER;

            ((LandingNavigator) fragment.mActivity).startLanding(false, showEmailLogin, showPhoneLogin, false, startLandingFured);
            if (identityInfo != null && identityInfo.getIdentity().getType() != IdentityType.EMAIL && identityInfo.getIdentity().getType() != IdentityType.USERNAME) {
                identityInfo.getIdentity().getType();
            }
            return;
        }
        ((LandingNavigator) fragment.mActivity).startLanding(true, true, false, false, startLandingFured);
    }

    /** The first time the email field takes focus is kept, so it is told only once. */
    static void handleFocusChange(BobLandingFragment fragment) {
        if (!fragment.mTrackedEmailEdit && fragment.emailField != null && fragment.emailField.hasFocus()) {
            fragment.mTrackedEmailEdit = true;
        }
    }

    /** A business account signs in through its company's single sign-on page. */
    static void startBobSso(BobLandingFragment fragment) {
        ((LandingActivity) fragment.mActivity).startSsoLogin(fragment.getEmailText());
    }

    static void trackEvernoteClick(BobLandingFragment fragment) {
        // Only a LandingActivityV7 host starts the Yx sign-on and logs the click; other hosts
        // ignore it.
        if (fragment.mActivity instanceof LandingActivityV7) {
            ((LandingActivityV7) fragment.mActivity).startYxSsoLogin();
            EvernoteTracker.trackEventWithParams("login_page", "click_evernote", "", kotlin.collections.MapsKt.mapOf(
                    new kotlin.Pair<>("page", "account_signin"),
                    new kotlin.Pair<>("event_type", "click")));
        }
    }

    /**
     * Starts sign in when the continue button is clicked
     */
    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Clicks from any other view are ignored, so only the continue button triggers signIn.
            if (viewId != R.id.continue_button) {
                return;
            }
            BobLandingFragment.this.signIn();
        }
    };

    @Override
    public final boolean onSoftKeyboardStateChanged(boolean isShown) {
        return false;
    }
}
