/*
 * Login screen for the WeChat-binding flow, built on LoginFragmentV7. It swaps in its own layout,
 * disables the parent's login-option updates and removes the username click listener. Sign-in
 * first checks WeChat login status: code 404 shows a login error, and any other result falls
 * through to the V7 sign-in. setupWechatViews resets the fields; it runs when views bind and again
 * from PrefillCallback after a mode switch. The instance is retained across configuration changes.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account.LoginUtils;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatAuthCallback;
import com.obnevio.wxapi.WechatLoginHelper;

import org.json.JSONObject;

public class LoginFragmentFromWechat extends LoginFragmentV7 {

    @Override
    public final void bindViews(ViewGroup viewGroup) {
        // The superclass binds the views first, because setupWechatViews uses rootView,
        // usernameEditText, hintView and passwordEditText.
        super.bindViews(viewGroup);
        setupWechatViews();
    }

    @Override
    public final void onResetPasswordClicked() {
        super.onResetPasswordClicked();
    }

    public final void setupWechatViews() {
        // The create-account view opens sign-up on the host with the flag set to true.
        View view = rootView.findViewById(R.id.create_account_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((LandingActivityV7) mActivity).showSignUp(true);
            }
        });
        // Focus moves to the username and the password is cleared, so a password typed earlier
        // does not remain after a reset.
        usernameEditText.requestFocus();
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }

        if (passwordEditText != null) {
            passwordEditText.setText("");
        }
    }

    protected final void retryWechatLogin() {
        int authState = WechatLoginHelper.DEFAULT_FLAG;
        // Calls the V7 signIn3 directly, which shows progress and then signs in, so this class's
        // status-checking override is not entered again.
        super.signIn3();
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.landing_login_fragment_wechat_binding;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass sets a click listener on the username field; this screen removes it.
        usernameEditText.setOnClickListener(null);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
    }

    /**
     * Left empty, so the updateLoginOptions calls in LoginFragmentV7's onCreateView and
     * onBootstrapInfoReceived have no effect here.
     */
    @Override
    public final void updateLoginOptions() {
    }

    @Override
    public final void signIn3() {

        new WechatLoginHelper(null);
        // The result's "code" is read with optInt, so a missing code reads as 0 and leads to the
        // retry; only 404 shows the login error.
        WechatLoginHelper.checkLoginStatus(new WechatAuthCallback() {

            @Override
            public final void onResult(JSONObject jSONObject) {
                if (jSONObject.optInt("code") == 404) {
                    LoginUtils.showLoginErrorForActivity(mActivity);
                } else {
                    retryWechatLogin();
                }
            }
        });


    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page becomes visible and the fragment is attached to a host.
        if (isVisibleToUser && mActivity != null) {
            ((LandingActivityV7) mActivity).showFragment(this);
            ((LandingActivityV7) mActivity).hideOriginalView();
        }
    }

    @Override
    public final Dialog createDialogById(final int id) {
        // Dialog 988's OK button retries the login and dialog 990's OK button removes dialog 990.
        // Any other id goes to the superclass.
        if (id == 988) {
            return new ENAlertDialogBuilder(mActivity)
                    .setTitle(R.string.wechat_auth_expire_title)
                    .setMessage(R.string.wechat_auth_expire_desc)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog,
                                                    int which) {
                                    retryWechatLogin();
                                }
                            }).setCancelable(true).create();
        } else if (id == 990) {
            return new ENAlertDialogBuilder(mActivity)
                    .setTitle(R.string.wechat_username_invalid_title)
                    .setMessage(R.string.wechat_username_invalid_desc)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog,
                                                    int which) {
                                    mActivity.betterRemoveDialog(id);
                                }
                            }).setCancelable(true).create();
        }
        return super.createDialogById(id);
    }

}
