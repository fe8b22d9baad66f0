/*
 * Lets the user set or replace a six-character trade passcode, using the sign passed in by
 * startWithSign. onCreate reads the sign and calls WalletManager's prepareEncryption before any
 * tap can reach submitPasscode, which wraps the entry and posts it. The operation button, enabled
 * at six characters, triggers the submit; no_opr just closes. The endpoint depends on whether a
 * passcode already exists, and the screen closes only on a true result.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.login.AppGlobals;
import network.UserAgentInterceptor;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.param.account.CreateTradePasscodeRequest;
import com.obnevio.wallet.request.reply.account.CreateTradePasscodeReply;

import com.google.gson.Gson;
import app.http.RequestManager;
import lib.common.http.callback.ResponseCallback;
import com.lib.crypto.Encryptor;

public class WalletTradeCodeActivity extends EvernoteFragmentActivity
        implements TradeCodeInputView.TextChangeListener, View.OnClickListener {

    private TradeCodeInputView codeInput;
    private TextView oprButton;

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_trade_code_layout;
    }

    /**
     * Taken from the launching intent's "sign" extra and copied into every submit request. It is
     * null if the extra was absent.
     */
    private String sign;

    /**
     * One request covers both cases. If WalletManager reports an existing passcode, the body goes
     * to the update endpoint, otherwise to the create endpoint.
     */
    private void submitPasscode() {
        //1. add request header params
        String authToken = "";
        try {
            authToken = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
        }
        //2. add request body params
        CreateTradePasscodeRequest request = new CreateTradePasscodeRequest();
        // The entry is encrypted twice: first by Encryptor.encrypt, then by WalletManager's
        // encryptTradePasscode. prepareEncryption has already run in onCreate by this point.
        request.encryptedNewTradePasscode = WalletManager.Holder.INSTANCE.encryptTradePasscode(
                Encryptor.encrypt(codeInput.getText().toString()));
        request.sign = sign;
        //3. make request
        RequestManager.getInstance().post()
                .addHeader("auth-token", authToken)
                .addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
                .url(getAccount().getInfo().getServiceUrl() + (WalletManager.Holder.INSTANCE.hasTradePasscode() ?
                        "/third/wallet/accounts/v1/password/update" :
                        "/third/wallet/accounts/v1/password/create"))
                .json(true)
                .body(new Gson().toJson(request, CreateTradePasscodeRequest.class))
                .execute(new ResponseCallback() {
                    @Override
                    public void onFailure(int reqCode, String content) {

                    }

                    @Override
                    public void onSuccess(int reqCode, String content) {
                        CreateTradePasscodeReply response =
                                (CreateTradePasscodeReply) new Gson().fromJson(content,
                                        CreateTradePasscodeReply.class);
                        // Only a true result closes the screen. A null parse result leaves the
                        // screen open.
                        if (response != null && response.result) {
                            WalletTradeCodeActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * The sign travels as the "sign" extra, which onCreate reads back into the sign field.
     */
    public static void startWithSign(Context context, String sign) {
        Intent intent = new Intent(context, WalletTradeCodeActivity.class);
        intent.putExtra("sign", sign);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opr_btn:
                submitPasscode();
                break;
            // no_opr closes the screen without sending anything.
            case R.id.no_opr:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign = getIntent().getStringExtra("sign");
        codeInput = (TradeCodeInputView) findViewById(R.id.trade_code);
        codeInput.setTextChangeListener(this);
        oprButton = (TextView) findViewById(R.id.opr_btn);
        oprButton.setOnClickListener(this);
        findViewById(R.id.no_opr).setOnClickListener(this);
        // Runs during creation, before any click can reach submitPasscode and its
        // encryptTradePasscode call.
        WalletManager.Holder.INSTANCE.prepareEncryption();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same six-character gate as the verification screen: the button turns green and enabled
        // only at length 6, and grey and disabled otherwise.
        if (s.length() == 6) {
            oprButton.setBackground(getDrawable(R.drawable.security_verify_green_bg));
            oprButton.setEnabled(true);
        }else {
            oprButton.setBackground(getDrawable(R.drawable.security_verify_grey_bg));
            oprButton.setEnabled(false);
        }
    }
}
