/*
 * Shows the wallet security settings: phone binding, trade passcode, WeChat binding and two-step
 * verification. onCreate fills each row from the account info cached in WalletManager. onResume
 * then refreshes the phone rows from the current account, so they change after returning from the
 * phone-binding screen. Row taps open the phone-binding screen, passcode verification or an info
 * dialog, and each tap is logged as an event. Destroying the screen releases WalletManager.
 */
package com.obnevio.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.account.GetAccountInfoReply;

public class WalletSecuritySettingActivity extends WechatBindingBaseActivity implements View.OnClickListener {
    private TextView phoneBindingTitle;
    private TextView phoneBindingDesc;
    private TextView tradeCodeDesc;
    private TextView wechatBindingDesc;
    private TextView twoFactorDesc;

    public static void start(final Context context) {
        Intent intent = new Intent(context, WalletSecuritySettingActivity.class);
        context.startActivity(intent);
        EventTracker2.trackEvent("wallet", "security_set", "click", null);
    }

    @Override
    public Dialog buildDialog(int id) {
        // This id is the one the two-step row passes to betterShowDialog; any other id goes to the
        // base class.
        if (id == 6751) {
            return new ENAlertDialogBuilder(this).setTitle(R.string.two_step_verification_title)
                    .setMessage(R.string.two_step_verification_content)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        return super.buildDialog(id);
    }

    @Override
    protected void showWechatStatus(String nick) {
        wechatBindingDesc.setText(nick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_security_setting_layout;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.two_factor:
                betterShowDialog(6751);
                EventTracker2.trackEvent("security_set", "2_step_verify", "click", null);
                break;
            case R.id.phone_binding:
                startActivity(account.LoginUtils.buildPhoneNumberIntent(WalletSecuritySettingActivity.this, "wallet_security_setting_page"));
                EventTracker2.trackEvent("security_set", "phone_no", "click", null);
                break;
            case R.id.trade_code:
                // Setting a trade passcode needs a phone number. Without one the user gets a toast
                // and is sent to phone binding instead of verification.
                if (TextUtils.isEmpty(getAccount().getInfo().phoneNumber())) {
                    ToastUtils.makeToast(R.string.plz_verify_phone_number, Toast.LENGTH_LONG).show();
                    startActivity(account.LoginUtils.buildPhoneNumberIntent(WalletSecuritySettingActivity.this, "wallet_security_setting_page"));
                } else {
                    WalletSecurityVerificationActivity.startVerification(this);
                }
                EventTracker2.trackEvent("security_set", "payment_psw", "click", null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneBindingTitle = (TextView) findViewById(R.id.phone_binding_title);
        phoneBindingDesc = (TextView) findViewById(R.id.phone_binding_desc);
        tradeCodeDesc = (TextView) findViewById(R.id.trade_code_desc);
        wechatBindingDesc = (TextView) findViewById(R.id.wechat_binding_desc);
        twoFactorDesc = (TextView) findViewById(R.id.two_factor_desc);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.phone_binding).setOnClickListener(this);
        findViewById(R.id.trade_code).setOnClickListener(this);
        findViewById(R.id.two_factor).setOnClickListener(this);
        GetAccountInfoReply reply = WalletManager.Holder.INSTANCE.getAccountInfo();
        // With no cached account info the rows keep the text from the layout until onResume
        // updates the phone rows.
        if (reply != null && reply.account != null) {
            if (reply.account.bindCellPhone) {
                phoneBindingTitle.setText(String.valueOf(reply.account.cellPhone));
            }
            phoneBindingDesc.setText(getString(reply.account.bindCellPhone ?
                    R.string.change : R.string.verify_now));
            tradeCodeDesc.setText(getString(reply.account.bindTradePasscode ?
                    R.string.reset : R.string.safety_security_go_now));
            wechatBindingDesc.setText(reply.account.bindWechat ? reply.account.wechatNickName :
                    getString(R.string.verify_now));
            twoFactorDesc.setText(getString(reply.account.enable2Step ? R.string.state_on : R.string.turn_on));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases WalletManager's state when this screen is destroyed.
        WalletManager.Holder.INSTANCE.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the phone title and action always follow
        // the account's current phone number and override what onCreate set from the cache.
        if (TextUtils.isEmpty(getAccount().getInfo().phoneNumber())) {
            phoneBindingTitle.setText(R.string.verify_phone_number);
        } else {
            phoneBindingTitle.setText(getAccount().getInfo().phoneNumber());
        }
        phoneBindingDesc.setText(getString(!TextUtils.isEmpty(getAccount().getInfo().phoneNumber()) ?
                R.string.change : R.string.verify_now));
    }
}
