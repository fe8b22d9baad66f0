/*
 * Phone sign-up screen for the WeChat flow, built on MobileCreateFragment. onCreateView inflates
 * the layout and calls initViews, which creates the WechatLoginHelper and routes the buttons to
 * onClick. onClick branches on the view id. The sign-up button checks the number with
 * PasswordResetHelper.isValidChinaMobile, then asks the helper for the WeChat login status before
 * submitting. Other ids request a captcha, open the OTP-help dialog or go to the superclass.
 * createDialogById builds the dialogs for this screen's own ids and leaves the rest to the
 * superclass.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account.PasswordResetHelper;
import app.auth.BootstrapInfo;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatAuthCallback;
import com.obnevio.wxapi.WechatLoginHelper;

import org.json.JSONObject;

public class WechatCreateWithMobileFragment extends MobileCreateFragment {

    /**
     * Created in initViews; the onClick branches that use it assume initViews has already run.
     */
    private WechatLoginHelper wechatApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        View v = inflater.inflate(R.layout.landing_wechat_create_with_mobile_fragment, container, false);
        // initViews runs on the inflated root before it is returned, so its listeners are in place
        // when the view is first shown.
        initViews(v, savedState);
        return v;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // The superclass setup runs before mPhoneText is touched here.
        super.initViews(contentView, savedInstanceState);
        wechatApi = new WechatLoginHelper(this);
        mPhoneText.requestFocus();
        mPhoneText.setFocusableInTouchMode(true);
        // Removes any click listener already set on the phone field; together with
        // focusable-in-touch-mode, a tap just focuses the field for typing.
        mPhoneText.setOnClickListener(null);
        contentView.findViewById(R.id.mobile_bind_existing_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LandingActivityV7) mActivity).startLanding(false, false, false, true, false);
            }
        });
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        contentView.findViewById(R.id.mobile_sign_up_button).setOnClickListener(this);
        contentView.findViewById(R.id.landing_generate_captcha).setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only when the fragment is becoming visible and is attached; a null mActivity turns
        // the call into a no-op.
        if (isVisibleToUser && mActivity != null) {
            ((LandingActivityV7) mActivity).showFragment(this);
            ((LandingActivityV7) mActivity).hideOriginalView();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Read once at click time, so the async status callback below submits the number as it was
        // when the user tapped.
        final String phone = mPhoneText.getText().toString();
        if (id == R.id.mobile_sign_up_button) {
            // An invalid number never reaches the WeChat status check; an inline error is shown
            // instead.
            if (PasswordResetHelper.isValidChinaMobile(phone)) {
                wechatApi.checkLoginStatus(new WechatAuthCallback() {
                    @Override
                    public void onResult(JSONObject object) {
                        // A code of 404 shows dialog 988, whose OK button submits later. Any other
                        // code, including a missing one that optInt reads as 0, submits right
                        // away.
                        if (object.optInt("code") == 404) {
                            mActivity.betterShowDialog(988);
                        } else {
                            submitMobileSignUp(phone);
                        }
                    }
                });
            } else {
                ((LandingActivityV7) mActivity).showLoginError2(mActivity.getString(R.string.landing_not_found_mobile_phone));
            }
        }else if (id == R.id.landing_generate_captcha) {
            // Hands the raw field text and the view's context to the helper; it is not validated
            // first, unlike the sign-up path.
            wechatApi.submitMobile(view.getContext(), phone);
        } else if (id == R.id.mobile_not_get_otp) {
            // This fragment is passed as the callback, and NotGetOtpBackListener sees it as a
            // MobileCreateFragment, so that dialog's back button goes back only once.
            NotGetOTPFragment fragment = NotGetOTPFragment.newInstance(phone);
            fragment.setCallback(this);
            fragment.setFromWechat(true);
            mActivity.showDialogFragment(fragment);
        } else {
            // Any other id, including ids wired by the superclass, gets the inherited handling.
            super.onClick(view);
        }
    }

    /**
     * Unlike the String overload that onClick and dialog 988 call, this no-argument form calls
     * generateCaptcha with the field's current text.
     */
    public void submitMobileSignUp() {
        generateCaptcha(mPhoneText.getText().toString());
    }


    @Override
    public Dialog createDialogById(int id) {
        switch (id) {
            // Ids 984 and 985 share one dialog; confirm restarts landing with the third and fourth
            // of the five flags set, and cancel just closes it.
            case 984:
            case 985:
                return new ENAlertDialogBuilder(mActivity)
                        .setTitle(R.string.binding_account_already_exist)
                        .setMessage(R.string.binding_login_to_bind_wechat)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LandingActivityV7) mActivity).startLanding(false, false, true, true, false);
                            }
                        }).setNegativeButton(R.string.cancel, null).create();
            // Confirming calls the no-argument submitMobileSignUp, so it generates a captcha
            // instead of submitting the sign-up.
            case 986:
                return new ENAlertDialogBuilder(mActivity)
                        .setTitle(R.string.binding_account_two_factor_title)
                        .setMessage(R.string.binding_account_two_factor_desc)
                        .setPositiveButton(R.string.mobile_used_twofactor_confirm_reg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitMobileSignUp();
                            }
                        }).setNegativeButton(R.string.cancel, null).create();
            // Has only a positive button and can be cancelled; OK rereads the phone field, so
            // edits made meanwhile are the ones submitted.
            case 988:
                return new ENAlertDialogBuilder(mActivity)
                        .setTitle(R.string.wechat_auth_expire_title)
                        .setMessage(R.string.wechat_auth_expire_desc)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitMobileSignUp(mPhoneText.getText().toString());
                            }
                        }).setCancelable(true).create();
        }
        // Any id not matched above is built by the superclass.
        return super.createDialogById(id);
    }

    @Override
    public void onBootstrapInfoReceived(BootstrapInfo bootstrapInfo) {

    }

    @Override
    public int getDialogId() {
        return 975;
    }
}
