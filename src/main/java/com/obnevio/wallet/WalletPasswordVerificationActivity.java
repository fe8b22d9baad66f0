/*
 * Asks the user for a 6-digit trade passcode for an order and sends it for server-side
 * verification. The caller starts it for a result using a request code. The submit button stays
 * disabled until exactly six characters are entered. On submit, the code is encrypted twice, first
 * with Encryptor and then through the wallet account manager, and posted together with the order
 * number.
 */
package com.obnevio.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.login.AppGlobals;
import network.UserAgentInterceptor;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.param.account.VerifyTradePasscodeRequest;

import com.google.gson.Gson;
import com.lib.crypto.Encryptor;
import app.http.RequestManager;
import requests.Fetcher;

public class WalletPasswordVerificationActivity extends EvernoteFragmentActivity
        implements View.OnClickListener, TradeCodeInputView.TextChangeListener {

    /**
     * Opened with startActivityForResult, so whatever result this screen sets goes to the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, String orderNumber) {
        Intent intent = new Intent(activity, WalletPasswordVerificationActivity.class);
        intent.putExtra("ORDER_NUMBER", orderNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    TextView errorTips;
    private TradeCodeInputView codeInput;
    private TextView submitButton;
    private String orderNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_password_verification_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opr_btn:
                String code = codeInput.getText().toString();
                String authToken = "";
                try {
                    authToken = AppGlobals.accountManager().getAccount().info().getAuthToken();
                } catch (Exception e) {
                    LOGGER.error("Got Exception in doPost while building request", e);
                }
                VerifyTradePasscodeRequest request = new VerifyTradePasscodeRequest();
                request.orderNo = orderNumber;
                // Encryption needs prepareEncryption, which runs in onCreate and therefore always
                // happens before any submit click.
                request.encryptedCurrentTradePasscode = WalletManager.CreditManager.AccountManager.encryptTradePasscode(
                        Encryptor.encrypt(code)
                );
                Fetcher requestBuilder = RequestManager.
                        getInstance().post();
                // The auth token falls back to an empty string if the account lookup throws, and
                // the request is still sent.
                requestBuilder.addHeader("auth", authToken);
                requestBuilder.addHeader("User-Agent", UserAgentInterceptor.buildUserAgent());
                requestBuilder.json(true).
                        body(new Gson().toJson(request,VerifyTradePasscodeRequest.class)).
                        url(getAccount().info().getServiceUrl() + "/third/wallet/accounts/v1/password/verify").
                        execute(new PasswordVerifyCallback(this));
                break;
            case R.id.psw_error_tips:
                // Tapping the error-tips text sends the user to the separate security-verification
                // flow.
                WalletSecurityVerificationActivity.startVerification(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeInput = findViewById(R.id.trade_code_input);
        codeInput.setPwdVisible(false);

        errorTips = findViewById(R.id.psw_error_tips);
        errorTips.setOnClickListener(this);

        codeInput.setTextChangeListener(this);

        submitButton = findViewById(R.id.opr_btn);
        submitButton.setOnClickListener(this);
        // Starts disabled because the input begins empty; onTextChanged turns it on at six
        // characters.
        submitButton.setEnabled(false);

        orderNumber = getIntent().getStringExtra("ORDER_NUMBER");
        WalletManager.CreditManager.AccountManager.prepareEncryption();
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only a length of exactly 6 enables submit. For example, at 5 or 7 characters the button
        // stays grey and disabled.
        if (charSequence.length() == 6) {
            submitButton.setBackground(getDrawable(R.drawable.security_verify_green_bg));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackground(getDrawable(R.drawable.security_verify_grey_bg));
            submitButton.setEnabled(false);
        }
    }
}
