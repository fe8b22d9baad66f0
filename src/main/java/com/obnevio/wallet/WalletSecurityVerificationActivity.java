/*
 * Verifies the user with an SMS code; when a sign from an earlier check is under a day old,
 * startVerification opens WalletTradeCodeActivity directly instead of this screen. The operation
 * button first asks the wallet service to send a code. Once showCodeSent has switched its label to
 * the completion text, the next tap submits the six-character entry for verification.
 * onTextChanged turns the button on only at exactly six characters. Both network calls read the
 * auth token and service URL from the current account and answer on callbacks, so the views bound
 * in onCreate must already exist.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evernote.client.tracker.EventTracker;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import network.UserAgentInterceptor;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.param.account.VerifySmsConfirmationCodeRequest;
import com.obnevio.wallet.request.reply.account.SendSmsConfirmationCodeReply;

import com.google.gson.Gson;
import app.http.RequestManager;
import lib.common.http.callback.ResponseCallback;

public class WalletSecurityVerificationActivity extends EvernoteFragmentActivity
        implements View.OnClickListener, TradeCodeInputView.TextChangeListener {

    private CountDownTimer countDownTimer;
    private TextView oprButton;
    private TextView subTitleView;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach it; the
     * same holds for counterView and the two static cache fields.
     */
    TextView confirmationCodeErrorView;
    private TradeCodeInputView codeInput;
    TextView counterView;
    private TextView phoneNumberView;
    /**
     * Static, so the cached sign and its timestamp are shared by every instance and read by
     * startVerification without an activity.
     */
    static long cachedSignTime;
    static String cachedSign;

    /**
     * Moves the layout from the send state to the entry state: the subtitle shows the account's
     * phone number, the code input and counter appear, and the number view is hidden. The button
     * is relabelled to the completion text and given the grey background. The relabel is what
     * makes the next button tap in onClick verify instead of sending again.
     */
    static void showCodeSent(WalletSecurityVerificationActivity activity) {
        activity.subTitleView.setText(activity.getString(R.string.verification_code_sent_tips,
                activity.getAccount().getInfo().phoneNumber()));
        activity.codeInput.setVisibility(View.VISIBLE);
        activity.counterView.setVisibility(View.VISIBLE);
        activity.countDownTimer.start();
        activity.phoneNumberView.setVisibility(View.GONE);
        activity.oprButton.setText(R.string.complete);
        activity.oprButton.setBackground(activity.getDrawable(R.drawable.security_verify_grey_bg));
    }

    public static void startVerification(Context context) {
        // The cache is used only if the sign is non-empty and younger than 24 * 60 * 60 * 1000 =
        // 86,400,000 ms. For example, a sign cached 23 hours ago (82,800,000 ms) opens the
        // passcode screen directly, while one cached 25 hours ago starts verification again.
        if (!TextUtils.isEmpty(cachedSign)
                && System.currentTimeMillis() - cachedSignTime < 24 * 60 * 60 * 1000) {
            WalletTradeCodeActivity.startWithSign(context, cachedSign);
        } else {
            context.startActivity(new Intent(context, WalletSecurityVerificationActivity.class));
        }
    }

    /**
     * Asks the wallet service to send a code. The reply picks a toast, switches the screen to the
     * entry state and, outside public builds, shows the code in a dialog.
     */
    private void sendSmsCode() {
        //1. add request header params
        String authToken = "";
        // A failure to read the token is only logged; the request still goes out, with an empty
        // auth-token header.
        try {
            authToken = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
        }
        //2. make request
        RequestManager.getInstance()
                .createFetcher().addHeader("auth-token", authToken)
                .addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
                .url(getAccount().getInfo().getServiceUrl() + "/third/wallet/accounts/v1/sms/send")
                .execute(new ResponseCallback() {

                    @Override
                    public void onFailure(int reqCode, String content) {
                        ToastUtils.makeToast(R.string.wallet_connection_error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(int reqCode, String content) {
                        // Gson returns null for empty content, and that case is treated like a
                        // connection failure.
                        SendSmsConfirmationCodeReply response =
                                (SendSmsConfirmationCodeReply) new Gson().fromJson(content,
                                        SendSmsConfirmationCodeReply.class);
                        if (response == null) {
                            ToastUtils.makeToast(R.string.wallet_connection_error, Toast.LENGTH_LONG).show();

                            return;
                        }
                        // The too-often and limit-reached flags only choose a toast; every
                        // non-null reply still falls through to showCodeSent.
                        if (response.isTooOften()) {
                            ToastUtils.makeToast(R.string.mobile_opt_too_often, Toast.LENGTH_LONG).show();
                        } else if (response.isRateLimitReched()) {
                            ToastUtils.makeToast(R.string.mobile_opt_reached_limit,
                                    Toast.LENGTH_LONG).show();
                        }
                        showCodeSent(WalletSecurityVerificationActivity.this);
                        // Outside public builds, the reply's confirmationCode is shown in a dialog
                        // that closes on OK.
                        if (!AppGlobals.getFeatureUtil().isPublicBuild()) {
                            new ENAlertDialogBuilder(WalletSecurityVerificationActivity.this)
                                    .setTitle(R.string.two_factor_verification_code)
                                    .setMessage(response.confirmationCode)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    }
                });
        // Tracked as soon as the request is issued, before any reply arrives.
        EventTracker.trackEvent("security_set", "phone_no", "send_verify_code", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A counter tap sends a new code, hides any earlier error and restarts the countdown
            // at once, without waiting for the reply.
            case R.id.counter:
                sendSmsCode();
                confirmationCodeErrorView.setVisibility(View.GONE);
                countDownTimer.start();
                break;
            case R.id.opr_btn:
                // The button label is the only record of progress. It reads the completion text
                // only after showCodeSent has run, so before that a tap sends a code instead.
                if (oprButton.getText().equals(getString(R.string.complete))) {
                    //1. add request header params
                    String authToken = "";
                    try {
                        authToken = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                    } catch (Exception e) {
                        LOGGER.error("Got Exception in doPost while building request", e);
                    }
                    //2. add request body param
                    VerifySmsConfirmationCodeRequest request = new VerifySmsConfirmationCodeRequest();
                    // A null text leaves the switch without sending a request or tracking the
                    // event.
                    if (codeInput.getText() == null) {
                        break;
                    }
                    request.code = codeInput.getText().toString();
                    RequestManager.getInstance()
                            .post()
                            .addHeader("auth-token", authToken)
                            .addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
                            .json(true)
                            .body(new Gson().toJson(request, VerifySmsConfirmationCodeRequest.class))
                            .url(getAccount().getInfo().getServiceUrl() + "/third/wallet/accounts/v1/sms/verify")
                            .execute(new VerifySmsCodeCallback(WalletSecurityVerificationActivity.this));
                    EventTracker.trackEvent("security_set", "phone_no", "confirm_verify_code", null);
                } else {
                    sendSmsCode();
                }
                break;
            // Close behaves exactly like the Back key.
            case R.id.close:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.security_verification_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        confirmationCodeErrorView = (TextView) findViewById(R.id.confirmation_code_error);
        phoneNumberView = (TextView) findViewById(R.id.phone_number);
        codeInput = (TradeCodeInputView) findViewById(R.id.trade_code_input);
        codeInput.setTextChangeListener(this);
        // Together with turning off long-click and selection, this keeps the text selection and
        // copy-paste menu from appearing over the code field.
        codeInput.setCustomSelectionActionModeCallback(new NoSelectionActionModeCallback(this));
        codeInput.setLongClickable(false);
        codeInput.setTextIsSelectable(false);
        oprButton = (TextView) findViewById(R.id.opr_btn);
        oprButton.setBackground(getDrawable(R.drawable.security_verify_green_bg));
        counterView = (TextView) findViewById(R.id.counter);
        // A disabled view delivers no clicks, so the counter's resend path in onClick stays closed
        // while the counter is disabled.
        counterView.setEnabled(false);
        counterView.setOnClickListener(this);
        phoneNumberView.setText(getAccount().getInfo().phoneNumber());
        oprButton.setText(R.string.send_verification_code);
        oprButton.setOnClickListener(this);
        // One timer per activity: it is started by showCodeSent and by a counter tap, and
        // cancelled in onDestroy. 60 * 1000 gives 60,000 ms, with 1,000 ms as the step argument.
        countDownTimer = new VerificationCountDownTimer(this, 60 * 1000, 1000);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from reaching the views of a destroyed activity.
        countDownTimer.cancel();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Six characters is the full code length. Five leave the button grey and disabled, the
        // sixth turns it green and enabled, and deleting one disables it again.
        if (s.length() == 6) {
            oprButton.setBackground(getDrawable(R.drawable.security_verify_green_bg));
            oprButton.setEnabled(true);
        } else {
            oprButton.setBackground(getDrawable(R.drawable.security_verify_grey_bg));
            oprButton.setEnabled(false);
        }
    }
}
