/*
 * Registration screen for the WeChat flow, reusing RegistrationFragment with its own layout, email
 * hint and a button that returns to the landing flow to bind an existing account. Registration
 * runs in stages: checkEmailRegistered looks the email up through AccountChecker,
 * WechatLoginCallback reacts to the result, and if the email has no password login,
 * checkWechatAuth asks WechatLoginHelper whether the WeChat login is still valid. A 404 shows
 * dialog 1064; otherwise, or once that dialog is confirmed, proceedRegistration hands off to the
 * superclass's checkWechatAuth.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.ui.helper.ENAlertDialogBuilder;

import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatAuthCallback;
import com.obnevio.wxapi.WechatLoginHelper;
import app.login2.AccountChecker;

import org.json.JSONObject;

public class RegistrationFragmentFromWechat extends RegistrationFragment {

    @Override
    public final void initViews(ViewGroup rootView) {
        super.initViews(rootView);
        emailField.setHint(R.string.wechat_input_email_hint);
        // The bind-existing-account button sends the host, which must be a LandingActivityV7, back
        // into its landing flow.
        rootView.findViewById(R.id.landing_bind_exist_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((LandingActivityV7) mActivity).startLanding(false, false, false, true, false);
            }
        });
    }

    @Override
    protected final void checkEmailRegistered(String mail, final LandingActions action) {
        // The lookup answers asynchronously, and WechatLoginCallback casts action to
        // RegistrationFragmentHolder, so action must be one.
        AccountChecker.fetchAccount(mail, new WechatLoginCallback(action));
    }

    @Override
    public final String getEmail2() {
        // Returns the field text exactly as typed, with no trimming.
        return emailField.getText().toString();
    }

    @Override
    protected final void openExistingAccountLogin() {
        ((LandingActivity) mActivity).startLanding(false, true, false, true, false);
    }

    @Override
    public final void hideLoadingView() {
        super.hideLoadingView();
        // registerMessageView may be absent, so it is hidden only when present.
        if (registerMessageView != null) {
            registerMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void checkWechatAuth() {
        // The instance is not kept; the status check itself is the static call below.
        new WechatLoginHelper(null);
        WechatLoginHelper.checkLoginStatus(new WechatAuthCallback() {
            @Override
            public final void onResult(JSONObject data) {
                // optInt yields 0 when the reply has no code, so such a reply counts as valid and
                // registration goes on.
                int code = data.optInt("code");
                if (code == 404) {
                    // 1064: WeChat authorization expired
                    mActivity.betterShowDialog(1064);
                } else {
                    proceedRegistration();
                }
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after the superclass has inflated the view: the email field loses its click
        // listener and any leftover error text is cleared.
        emailField.setOnClickListener(null);
        errorView.setText("");
        return v;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.landing_registration_fragment_from_wechat;
    }

    protected final void proceedRegistration() {
        // The value is not used; only the helper's static field is read.
        int auth = WechatLoginHelper.DEFAULT_FLAG;
        // Calls the superclass version rather than this class's override, so the WeChat status is
        // not checked again and the flow cannot loop back to dialog 1064.
        super.checkWechatAuth();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only when the fragment becomes visible while attached, and mActivity must then be a
        // LandingActivityV7.
        if (isVisibleToUser && mActivity != null) {
            ((LandingActivityV7) mActivity).showFragment(this);
            ((LandingActivityV7) mActivity).hideOriginalView();
        }
    }

    @Override
    public final Dialog createDialogById(final int dialogId) {
        switch (dialogId) {
            case 1053: {
                return new ENAlertDialogBuilder(mActivity)
                        .setTitle(R.string.binding_account_already_exist)
                        .setMessage(R.string.binding_login_to_bind_wechat)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                ((LandingActivityV7) mActivity).startLanding(false, false, true, true, false);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
            }
            case 1064: {
                return new ENAlertDialogBuilder(mActivity)
                        .setTitle(R.string.wechat_auth_expire_title)
                        .setMessage(R.string.wechat_auth_expire_desc)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Confirming the expiry dialog still continues registration rather
                                // than stopping it.
                                proceedRegistration();
                            }
                        })
                        .setCancelable(true).create();
            }
        }
        // Any other id has no dialog here and yields null.
        return null;
    }
}
