/*
 * Rx consumer that routes the account lookup result from the continue button by its login status.
 * SSO hands off to BoB SSO, PASSWORD and PASSWORD_RESET go to the fragment's identity handling,
 * and NOT_FOUND picks between mobile sign-up, a dialog, an inline error, sign-up or a repeated
 * continue press. UNKNOWN and INVITE_PENDING either show an inline error or choose a message for a
 * shared error dialog. After the switch, progress is hidden and that dialog appears only if a
 * message was chosen.
 */
package com.evernote.ui.landing;

import app.auth.AccountResponse;
import app.auth.IdentityStatus;
import account.PasswordResetHelper;
import app.login.BootstrapManager;
import com.evernote.client.BootstrapHelper;
import com.obnevio.verse.R;

final class BobLoginResponseConsumer
        implements io.reactivex.functions.Consumer {
    final BobLandingFragment fragment;

    BobLoginResponseConsumer(BobLandingFragment fragment, String username) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) throws Exception {
        AccountResponse response = (AccountResponse) o;
        // Stays 0 unless a branch picks a message for the shared error dialog that is shown after
        // the switch.
        int resId = 0;
        BobLandingFragment.log2.debug(new StringBuilder("mOnClickListener(): R.id.continue_button: received response ").append(
                response.getLoginStatus()).toString());
        // A null login status makes this enum switch throw NullPointerException; a status with no
        // case falls through to hiding progress only.
        switch (response.getLoginStatus()) {
            case SSO:
                BobLandingFragment.log2.debug("mOnClickListener(): start BoB SSO");
                BobLandingFragment.startBobSso(fragment);
                break;
            case PASSWORD:
                BobLandingFragment.log2.debug("mOnClickListener(): show Login");
                // The false flag separates this path from PASSWORD_RESET, which calls the same
                // helper with true.
                BobLandingFragment.handleIdentityInfo(fragment, response, false);
                break;
            case NOT_FOUND:
                // Checks run in order: phone not found goes to mobile sign-up, phone not found
                // with two-factor shows dialog 983, and only then is the identity status read.
                if (PasswordResetHelper.isPhoneNotFound(response)) {
                    ((LandingNavigator) fragment.mActivity).showMobileSignUp();
                } else if (PasswordResetHelper.isPhoneNotFoundTwoFactor(response)) {
                    fragment.mActivity.betterShowDialog(983);
                } else {
                    // True only when identity info, its identity and the NOT_FOUND_USERNAME status
                    // are all present; any null along the chain gives false.
                    boolean wasNotFoundUsername = (response.getIdentityInfo() == null || response.getIdentityInfo().getIdentity() == null || response.getIdentityInfo().getIdentity().getStatus() != IdentityStatus.NOT_FOUND_USERNAME) ? false : true;
                    if (wasNotFoundUsername) {
                        ((LandingActivity) fragment.mActivity).showLoginError2(fragment.mActivity.getString(
                                R.string.landing_not_found_username));
                    } else {
                        BobLandingFragment.log2.debug("mOnClickListener(): show Registration");
                        // Only the bootstrap profile with exactly this name opens sign-up; any
                        // other profile toggles a bootstrap setting and then simulates a second
                        // tap on the continue button.
                        if (BootstrapManager.getInstance().getSelectedBootstrapProfile().getName().equals(
                                "Evernote-China")) {
                            ((LandingNavigator) fragment.mActivity).showSignUp(false);
                        } else {
                            BootstrapHelper.toggleSetting();
                            fragment.continueButton.performClick();
                        }
                    }
                }
                break;
            case UNKNOWN:
                BobLandingFragment.log2.error("mOnClickListener(): returned bad error code:" + response);
                // A VIRTUAL_PHONE identity gets an inline error and breaks before resId is set, so
                // no dialog follows.
                if (response.getIdentityInfo() != null && response.getIdentityInfo().getIdentity() != null && response.getIdentityInfo().getIdentity().getStatus() == IdentityStatus.VIRTUAL_PHONE) {
                    ((LandingActivity) fragment.mActivity).showLoginError2(fragment.mActivity.getString(
                            R.string.landing_not_found_mobile_phone));
                    break;
                }
                resId = R.string.mobile_landing_error;
                break;
            case INVITE_PENDING:
                BobLandingFragment.log2.error("mOnClickListener(): INVITE_PENDING not implemented");
                resId = R.string.bob_sso_invite_pending;
                break;
            case PASSWORD_RESET:
                BobLandingFragment.log2.error("mOnClickListener(): PASSWORD_RESET not implemented");
                BobLandingFragment.handleIdentityInfo(fragment, response, true);
                break;
        }
        ((LandingHost) fragment.mActivity).hideProgress();
        // For example, INVITE_PENDING sets resId to the invite-pending string: its text goes into
        // msDialogMessage, dialog 977 is recorded and shown, and the email field takes focus.
        if (resId != 0) {
            fragment.mActivity.msDialogMessage = fragment.mActivity.getString(resId);
            fragment.mActivity.mCurrentDialog = 977;
            fragment.mActivity.betterShowDialog(977);
            fragment.emailField.requestFocus();
        }
    }
}
