/*
 * Shows two-factor verification as a dialog fragment. onCreate takes the user identity from the
 * host intent or arguments on first creation only; after that the generated state saver restores
 * it. onCreateDialog builds the code-entry view, whose OK button calls submitCode(), which sends a
 * "COMPLETE_TWO_FACTOR" intent to submitWork, while "need help" opens a web page and comes back
 * through onActivityResult. Login results arrive in handleIntent, and error messages move through
 * the host's msDialogMessage, mCurrentDialog and mShouldShowDialog fields into dialogs 2177 and
 * 2178 built by createDialogById. onDestroy sets the inherited initialized flag under lock, and
 * from then on handleIntent ignores intents.
 */
package com.evernote.ui.landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.login.BootstrapManager;
import account.LoginUtils;
import com.evernote.android.state.State;
import com.evernote.client.AccountInfo;
import com.evernote.client.AuthSession;
import com.evernote.client.EvernoteSession;
import com.evernote.client.EvernoteService;
import com.evernote.constants.EvernoteUrls;
import com.evernote.ui.WebActivity;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.cmicsso.QuickLoginActivity;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class TwoFactorFragment<T extends BetterFragmentActivity & LandingHost> extends BaseAuthFragment<T> implements IntentHandler {
    private ViewGroup dialogView;
    private EditText codeField;
    private TextView needHelpLink;
    private TextView messageText;
    private TextView okButton;
    private TextView noButton;

    /**
     * Changed only through setPending; nothing else in this class reads or writes it.
     */
    private boolean pending;

    /**
     * These four fields come from the intent only on first creation; after recreation they are
     * restored by the generated state saver.
     */
    @State protected int mUserId;
    @State protected Boolean mReauth;
    @State protected String mUsername;
    @State protected String mTwoFactorHint;

    /**
     * Not a saved field; it is read again from the arguments on every onCreate, so it lasts only
     * as long as the arguments do.
     */
    private String tokenPayload;

    public TwoFactorFragment() {
        BootstrapManager.getInstance();
    }

    public final boolean isPending() {
        return pending;
    }

    protected final void needHelp() {
        AccountInfo account = AppGlobals.getAccountManager().getAccount().getAccountInfo();
        String serviceUrl;

        if (AppGlobals.getAccountManager().hasActiveAccount()) {
            serviceUrl = account.getBootstrapServiceUrl();
        }
        else {
            EvernoteSession.AccountInfo bootstrapInfo = BootstrapManager.getInstance().getBootstrapInfoWrapper();
            // A missing wrapper, missing info, null profile list or empty profile list all end
            // here with the network-unreachable message.
            if (bootstrapInfo == null || bootstrapInfo.getBootstrapInfo() == null ||
                    bootstrapInfo.getBootstrapInfo().getProfiles() == null ||
                    bootstrapInfo.getBootstrapInfo().getProfiles().size() == 0 ) {
                log.error("needHelp:: No valid Bootstrap info");
                mActivity.msDialogMessage = mActivity.getString(R.string.network_is_unreachable);
                mActivity.betterShowDialog(2178);
                return;
            }

            serviceUrl = "https://" + BootstrapManager.getInstance().getSelectedBootstrapProfile().getSettings().getServiceHost();
        }

        String authenticationToken = null;
        AuthSession session = null;
        // Any failure while getting the session is logged and leaves the token null, which falls
        // into the time-out branch below.
        try {
            session = EvernoteService.getTwoFactorSession();
            authenticationToken = session.getAuthenticationToken();
        } catch (Exception e) {
            log.error("needHelp::", e);
        }
        // When the fragment is not resumed the dialog is not shown now; setting mShouldShowDialog
        // leaves it for the host to show later.
        if (null == authenticationToken || null == session || session.isTwoFactorAuthTokenExpired()) {
            mActivity.msDialogMessage = mActivity.getString(R.string.two_factor_time_out_text);
            mActivity.mCurrentDialog = 2177;

            if (resumed) {
                mActivity.betterShowDialog(mActivity.mCurrentDialog);
            } else {
                mActivity.mShouldShowDialog = true;
            }
            return;
        }

        String baseUrl = EvernoteUrls.baseHost;
        String url = serviceUrl + "/TwoStepHelp.action";
        // The token is URL-encoded into the "auth" query parameter; the result comes back to
        // onActivityResult with request code 494.
        Uri uri = Uri.parse(url + "?auth=" + Uri.encode(authenticationToken));
        startActivityForResult(WebActivity.newPlainIntent(mActivity, uri), 494);
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Clears the shared message and dismisses this fragment's dialog. It then asks a live
     * QuickLoginActivity host to check the cellular connection and log in; errors from that step
     * are printed and swallowed.
     */
    static void dismissAndCancel(TwoFactorFragment fragment) {
        fragment.mActivity.msDialogMessage = null;
        fragment.getDialog().dismiss();

        try {
            Activity a = fragment.getActivity();
            if (a != null && !a.isFinishing() && a instanceof QuickLoginActivity) {
                ((QuickLoginActivity) a).checkCellularAndLogin(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and changes nothing for a null message. The permission-denied, time-out and
     * SSO-conflict texts, matched by exact string equality against the current resources, use
     * dialog 2177; any other text uses 2178.
     */
    public final boolean showErrorDialog(String mesg) {
        if (mesg != null) {
            boolean isOnBoardError = false;

            if (mesg.equals(mActivity.getString(R.string.two_factor_perm_denied_text))
                    || mesg.equals(mActivity.getString(R.string.two_factor_time_out_text))
                    || mesg.equals(mActivity.getString(R.string.sso_associate_conflict))) {
                isOnBoardError = true;
            }

            mActivity.msDialogMessage = mesg;
            mActivity.mCurrentDialog = isOnBoardError ? 2177 : 2178;

            if (resumed) {
                mActivity.betterShowDialog(mActivity.mCurrentDialog);
            } else {
                mActivity.mShouldShowDialog = true;
            }
            return true;
        }

        return false;
    }

    /**
     * The code is trimmed first, e.g. " 123456 " is sent as "123456". A blank code or no network
     * shows dialog 2178 and sends nothing; only the success path clears the host state.
     */
    protected final void submitCode() {
        String verificationCode = codeField.getText().toString().trim();

        if (TextUtils.isEmpty(verificationCode)) {
            mActivity.msDialogMessage = mActivity.getString(R.string.two_factor_blank_security_code);
            mActivity.betterShowDialog(2178);
        } else if (LoginUtils.isNetworkUnavailable(mActivity)) {
            mActivity.msDialogMessage = mActivity.getString(R.string.network_is_unreachable);
            mActivity.betterShowDialog(2178);
        } else {
            ((LandingHost) mActivity).clearState();

            Intent intent = new Intent("com.obnevio.action.COMPLETE_TWO_FACTOR");
            intent.putExtra("two_factor_code", verificationCode);
            intent.putExtra("username", mUsername);
            intent.putExtra("userid", mUserId);
            intent.putExtra("reauth", mReauth);
            // Null when the fragment was created without arguments.
            intent.putExtra("token_payload", tokenPayload);

            EvernoteService.submitWork(intent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 494 is handled; the text and hint change whatever the result code, and an
        // "AUTH_EXPIRED" extra of true adds the time-out error.
        if (494 == requestCode) {
            messageText.setText(mActivity.getString(R.string.two_factor_text_after_webview));
            codeField.setHint(mActivity.getString(R.string.two_factor_verification_code));

            if (intent != null && intent.getBooleanExtra("AUTH_EXPIRED", false)) {
                showErrorDialog(mActivity.getString(R.string.two_factor_time_out_text));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            tokenPayload = args.getString("token_payload");
        }

        // Only on first creation; reauth comes from the arguments when they exist, else from the
        // intent, and is false when absent.
        if (savedInstanceState == null) {
            mUsername = mActivity.getIntent().getStringExtra("username");
            mUserId = mActivity.getIntent().getIntExtra("userid", 0);
            mReauth = args != null ? args.getBoolean("reauth", false) :
                    mActivity.getIntent().getBooleanExtra("reauth", false);
            mTwoFactorHint = mActivity.getIntent().getStringExtra("two_factor_hint");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        dialogView = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.landing_two_factor_fragment, null);
        codeField = dialogView.findViewById(R.id.code);
        needHelpLink = dialogView.findViewById(R.id.need_help);
        needHelpLink.setOnClickListener(helpClickListener);
        needHelpLink.setPaintFlags(needHelpLink.getPaintFlags());
        messageText = dialogView.findViewById(R.id.two_factor_text);
        noButton = dialogView.findViewById(R.id.two_factor_btn_no);
        okButton = dialogView.findViewById(R.id.two_factor_btn_ok);

        // With an empty or null hint the layout's default message text stays.
        if (!TextUtils.isEmpty(mTwoFactorHint)) {
            messageText.setText(mActivity.getString(R.string.two_factor_text_sms, mTwoFactorHint));
        }

        builder.setView(dialogView);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndCancel(TwoFactorFragment.this);
            }
        });

        final AlertDialog dialog = builder.create();
        // Touches outside the dialog do not cancel it; the No button goes through dismissAndCancel
        // instead.
        dialog.setCanceledOnTouchOutside(false);
        // The builder sets no positive button, so getButton can return null; the check keeps the
        // hook harmless while OK handles submission.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface face) {
                Button submitButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                if (submitButton != null) {
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitCode();
                        }
                    });
                }
            }
        });

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With adjust-resize the dialog window shrinks when the soft keyboard appears.
        if (getShowsDialog() && getDialog() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((LandingHost) mActivity).showFragment(null);
        // Uses the same lock that handleIntent checks, so an intent handled after destruction sees
        // the flag and stops.
        synchronized (lock) {
            initialized = true;
        }
        log.debug("onDestroy()");
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((LandingHost) mActivity).showFragment(this);
    }

    @Override
    public final boolean handleIntent(final Intent intent) {
        final int status = intent.getIntExtra("status", 0);
        final String errorMessage = intent.getStringExtra("error");

        log.debug("handleLoginStatus()::result=" + status + " mesg=" + errorMessage);

        synchronized (lock) {
            if (initialized) {
                return false;
            }
        }

        mActivity.betterRemoveAllDialogs();
        mActivity.mCurrentDialog = null;

        if (status != 1 && status != 4) {
            return showErrorDialog(errorMessage);
        }
        return false;
    }

    @Override
    public final Dialog createDialogById(final int id) {
        Dialog dialog = null;

        switch (id) {
            case 2177:
                if (mActivity.msDialogMessage != null) {
                    dialog = new AlertDialog.Builder(mActivity, R.style.TwoFactorDialog)
                            .setTitle(R.string.two_factor_auth_invalid_title)
                            .setMessage(Html.fromHtml(mActivity.msDialogMessage))
                            .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    mActivity.betterRemoveDialog(2177);
                                    mActivity.msDialogMessage = null;
                                    // Closing the time-out or denied dialog also dismisses the
                                    // fragment's own two-factor dialog.
                                    getDialog().dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    mActivity.betterRemoveDialog(2177);
                                    mActivity.msDialogMessage = null;
                                    getDialog().dismiss();
                                }
                            })
                            .create();
                }
                break;

            case 2178:
                if (mActivity.msDialogMessage != null) {
                    dialog = new AlertDialog.Builder(mActivity, R.style.TwoFactorDialog)
                            .setTitle(R.string.two_factor_auth_invalid_title)
                            .setMessage(Html.fromHtml(mActivity.msDialogMessage))
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    mActivity.betterRemoveDialog(2178);
                                    mActivity.msDialogMessage = null;
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    mActivity.betterRemoveDialog(2178);
                                    mActivity.msDialogMessage = null;
                                }
                            })
                            .setNeutralButton(R.string.two_factor_need_help, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    needHelp();
                                    mActivity.betterRemoveDialog(2178);
                                    mActivity.msDialogMessage = null;
                                }
                            })
                            .create();
                }
                break;
        }
        return dialog;
    }

    /**
     * Checks the view id, so only the need-help view opens help.
     */
    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.need_help) {
                needHelp();
            }
        }
    };

    @Override
    public final int getLoginLayoutId() {
        return 2175;
    }
}
