/*
 * Receives the result of the account lookup started by checkEmailRegistered and routes the flow:
 * an account that logs in by password gets the email-in-use dialog, and any other status moves on
 * to the fragment's WeChat check.
 */
package com.evernote.ui.landing;

import app.auth.AccountResponse;
import app.auth.LoginStatus;
import app.login2.LoginStatusListener;

final class WechatLoginCallback implements LoginStatusListener {

    final LandingActions actions;

    WechatLoginCallback(LandingActions action) {
        actions = action;
    }

    @Override
    public final void onAccountInfo(AccountResponse accountResponse) {
        if (accountResponse.getLoginStatus().equals(LoginStatus.PASSWORD)) {
            RegistrationFragment.showEmailInUseDialog(((RegistrationFragment.RegistrationFragmentHolder) actions).fragment);
        } else {
            ((RegistrationFragment.RegistrationFragmentHolder) actions).fragment.checkWechatAuth();
        }
    }

    @Override
    public final void onError(Throwable error) {
        ((LandingActivityV7) ((RegistrationFragment.RegistrationFragmentHolder) actions).fragment.mActivity).hideProgress();
    }
}
