/*
 * Runs the captcha step of account registration inside a dialog fragment. A successful
 * login-service result stores the registration and captcha URLs and queues a captcha fetch. The
 * fetched bytes come back through canHandleIntent and are shown as the captcha image. The user's
 * text, together with credentials read from the host activity's launching intent, is queued as a
 * registration request. Its bind result either completes sign-in or resets the captcha and reports
 * the error. The intent handlers use views bound in onCreateView and the stored registerUrl, so
 * they depend on the view and on a prior successful handleLoginIntent.
 */
package com.evernote.ui.landing;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import account.LoginUtils;
import com.evernote.client.AccountIntentUtil;
import com.evernote.client.EvernoteService;
import com.evernote.client.AuthSession;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import logging.Logger;

/**
 * The host must be a BetterFragmentActivity that also implements LandingHost and LandingUiHost;
 * the non-captcha failure path in handleBindIntent also casts the host to LandingActivity.
 */
public class CaptchaFragment<T extends BetterFragmentActivity & LandingHost & LandingUiHost> extends BaseAuthDialogFragment<T> implements IntentChecker, LoginIntentHandler, IntentHandler {
    protected static final Logger logger = AppGlobals.getLogger();
    private ViewGroup rootView;
    /**
     * Set only by handleLoginIntent on status 1; until then it is null, and submitRegistration
     * sends it unchanged.
     */
    private String registerUrl;
    private String captchaUrl;
    private ImageView captchaImage;
    private Button refreshButton;
    private TextView loadingText;
    private EditText captchaInput;
    /**
     * Trimmed captcha text from the latest submit attempt.
     */
    private String captchaText;

    /**
     * Reacts only to the ACTION_DOWN event of Enter, so one press submits once; returning false
     * for other keys leaves them to the EditText.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // submit on the enter key
            if ((KeyEvent.KEYCODE_ENTER == keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
                submitRegistration();
                return true;
            }

            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            // One listener serves both the confirm and refresh buttons and dispatches on the
            // clicked view's id.
            int id = v.getId();

            if (id == R.id.confirm) {
                submitRegistration();
            } else if (id == R.id.refresh_captcha) {
                refreshCaptcha();
            }
        }
    };

    @Override
    public final boolean handleLoginIntent(Intent intent) {
        // Expects the intent to carry extras; a missing status reads as 0 and takes the error
        // path.
        BaseBundle b = intent.getExtras();
        int status = b.getInt("status", 0);
        if (status == 1) {
            registerUrl = b.getString("register_url");
            captchaUrl = b.getString("captcha_url");

            // The captcha image is fetched in the background; its result comes back through
            // canHandleIntent.
            Intent captchaInfoIntent = new Intent("com.obnevio.action.GET_CAPTCHA");
            captchaInfoIntent.putExtra("captcha_url", captchaUrl);
            EvernoteService.submitWork(captchaInfoIntent);
            return true;
        } else {
            // Every error path stores its text in msDialogMessage before requesting dialog 2.
            mActivity.msDialogMessage = b.getString("error");
            showDialogById(2);
        }

        return false;
    }

    @Override
    public final boolean canHandleIntent(Intent intent) {

        Bundle b = intent.getExtras();
        int status = b.getInt("status", 0);
        if (status == 1) {
            // Decodes the whole byte array into the image; the refresh button, disabled by
            // refreshCaptcha, is re-enabled only once an image arrives. The method returns false
            // on both paths.
            byte[] captcha = b.getByteArray("captcha");
            captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(captcha, 0, captcha.length));
            captchaImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            refreshButton.setEnabled(true);
        } else {
            mActivity.msDialogMessage = b.getString("error");
            showDialogById(2);
        }

        return false;
    }

    @Override
    public final boolean handleIntent(Intent intent) {

        // A missing status counts as 0, a failure; dialog 1 is removed whatever the result.
        int result = intent.getIntExtra("status", 0);
        String mesg = intent.getStringExtra("error");
        logger.info("handleLoginStatus()::result=" + result + " mesg=" + mesg);
        removeDialogById(1);

        if (result != 1) {
            logger.error(mesg);
            // On failure the host checks whether an account exists for the entered email.
            mActivity.checkAccountExists(((LandingHost) mActivity).getEmail());
        }
        return false;
    }

    @Override
    public final boolean handleBindIntent(Intent intent) {
        BaseBundle result = intent.getExtras();
        // Reads the same launching-intent extras that submitRegistration sent, so sign-in uses the
        // credentials just registered.
        Bundle args = this.mActivity.getIntent().getExtras();

        int status = result.getInt("status", 0);
        if (status == 1) {
            ToastUtils.showToast(R.string.registration_success, Toast.LENGTH_LONG);

            AuthSession.AccountSyncResult sync = new AuthSession.AccountSyncResult();
            sync.username = args.getString("username");
            sync.password = args.getString("password");
            ((LandingHost) this.mActivity).onAuthResult(sync);

            return true;
        } else {
            // On failure the used captcha is reset first. The error text is checked for the
            // localized invalid_captcha string: a match shows the message, any other text triggers
            // an account check with the SSO token, and a null message shows nothing.
            removeDialogById(1);
            refreshCaptcha();
            String mesg = result.getString("error");
            if (mesg != null) {
                if (mesg.contains(this.mActivity.getString(R.string.invalid_captcha))) {
                    mActivity.msDialogMessage = mesg;
                    showDialogById(2);
                } else {
                    // there was some other error
                    // see if the account exists
                    ((LandingActivity) this.mActivity).checkAccountExists(((LandingHost) mActivity).getSsoToken());
                }
            }
            return false;
        }
    }

    /**
     * Puts the view back in its loading state: image hidden, input cleared, refresh disabled until
     * canHandleIntent delivers a new image.
     */
    public final void refreshCaptcha() {
        captchaImage.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        captchaInput.setText("");
        refreshButton.setEnabled(false);

        ((LandingUiHost) mActivity).finishActivity();
    }

    protected final void submitRegistration() {
        // Trimming means input of only spaces, such as "   ", becomes empty and gets the
        // blank_captcha message.
        captchaText = captchaInput.getText().toString().trim();
        if (TextUtils.isEmpty(captchaText)) {
            mActivity.msDialogMessage = mActivity.getString(R.string.blank_captcha);
            showDialogById(2);
            return;
        } else if (LoginUtils.isNetworkUnavailable(mActivity)) {
            mActivity.msDialogMessage = mActivity.getString(R.string.network_is_unreachable);
            showDialogById(2);
            return;
        } else {
            // Dialog 1 stays up until handleIntent or a failed handleBindIntent removes it.
            showDialogById(1);
        }

        logger.debug("register()");

        // Email, username, password and the OpenID values come from the host's launching intent;
        // the two OpenID flags default to false when absent.
        Bundle args = this.mActivity.getIntent().getExtras();

        Intent registrationIntent = new Intent("com.obnevio.action.REGISTER");
        registrationIntent.putExtra("register_url", registerUrl);
        registrationIntent.putExtra("email", args.getString("email"));
        registrationIntent.putExtra("username", args.getString("username"));
        registrationIntent.putExtra("password", args.getString("password"));
        registrationIntent.putExtra("captcha", captchaText);

        registrationIntent.putExtra("EXTRA_OPENID_PAYLOAD", args.getString("EXTRA_OPENID_PAYLOAD"));
        registrationIntent.putExtra("EXTRA_OPENID_SERVICEPROVIDER", args.getString("EXTRA_OPENID_SERVICEPROVIDER"));
        registrationIntent.putExtra("EXTRA_OPENID_TERMS", args.getBoolean("EXTRA_OPENID_TERMS", false));
        registrationIntent.putExtra("EXTRA_OPENID_REGISTER", args.getBoolean("EXTRA_OPENID_REGISTER", false));

        // The account manager puts the account on the intent before the work is submitted.
        AppGlobals.getAccountManager();
        // The host's account is attached before the work is queued.
        AccountIntentUtil.putAccount(registrationIntent, mActivity.getAccount());
        EvernoteService.submitWork(registrationIntent);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The intent handlers update these views, so they must not run before this method has
        // bound them.
        rootView = (ViewGroup) inflater.inflate(R.layout.landing_captcha_fragment, container, false);

        ((Button) rootView.findViewById(R.id.confirm)).setOnClickListener(clickListener);
        captchaImage = (ImageView) rootView.findViewById(R.id.captcha);

        captchaInput = (EditText) rootView.findViewById(R.id.edit_captcha);
        captchaInput.setOnKeyListener(keyListener);
        captchaInput.requestFocus();

        refreshButton = (Button) rootView.findViewById(R.id.refresh_captcha);
        refreshButton.setOnClickListener(clickListener);

        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        // set focus on the captcha input
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            try {
                LoginUtils.requestFocusAndShowKeyboard(captchaInput);
            } catch (Exception e) {
                logger.error("Utils.setKeyboardFocus() ", e);
            }
        }
        // The fragment is shown as a dialog, so getDialog() is used to set its title.
        getDialog().setTitle(R.string.captcha_details_title);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Clears the host's current fragment, undoing the registration made in onResume.
        super.onDestroy();
        ((LandingHost) mActivity).showFragment(null);
        logger.info("onDestroy()");
    }

    @Override
    public final void onPause() {

        try {
            // Pending focus on the input is cancelled before the superclass pauses; any failure is
            // only logged.
            LoginUtils.cancelPendingFocus(captchaInput);
        } catch (Exception e) {
            logger.error("onPause() ", e);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((LandingHost) mActivity).showFragment(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final int getLoginLayoutId() {
        return 1125;
    }
}
