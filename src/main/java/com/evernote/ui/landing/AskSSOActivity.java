/*
 * Hosts AskSSOFragment in the content view and answers AuthHost with stubs: most methods return
 * null or false or do nothing. Only exitActivityOnSuccessfulLogin has an effect, and it finishes
 * the activity. AskSSOFragment calls that method after skip and after the web sign-in returns.
 */
package com.evernote.ui.landing;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.evernote.client.LoginHelper.SsoAuthParams;
import com.evernote.ui.BetterFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class AskSSOActivity extends BetterFragmentActivity implements AuthHost {
    @Override
    public void exitActivityOnSuccessfulLogin() {
        // Finishing sets no result, so the caller gets the default cancelled result.
        finish();
    }

    @Override
    public BaseAuthFragment getCurrentFragment() {
        // Always returns null, because setCurrentFragment below discards whatever AskSSOFragment
        // registers.
        return null;
    }

    @Override
    public String getGAName() {
        return "AskSSOActivity";
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return null;
    }

    @Override
    public String getLoginTag() {
        return null;
    }

    @Override
    public String getRegistrationTag() {
        return null;
    }

    @Override
    public void hideGenericProgressDialog() {
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public boolean launchResetPasswordWebActivity(String str, String str2, int i) {
        return false;
    }

    @Override
    public void loginAction(SsoAuthParams ssoAuthParams) {
    }

    @Override
    public void logoutAction() {
    }

    @Override
    public void resetPasswordAction(String str, String str2) {
    }

    @Override
    public void setCurrentFragment(BaseAuthFragment authenticationFragment) {
    }

    @Override
    public boolean showErrorIfNoNetwork(int i) {
        return false;
    }

    @Override
    public boolean showFragment(String str) {
        return false;
    }

    @Override
    public void showGenericProgressDialog() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AskSSOFragment askSSOFragment;
        super.onCreate(bundle);
        // The fragment is added only on first creation. On re-creation the fragment manager
        // restores the one tagged ASK_SSO_FRAGMENT_TAG, and adding another would stack a
        // duplicate.
        if (bundle == null) {
            askSSOFragment = new AskSSOFragment<>();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(android.R.id.content, askSSOFragment, "ASK_SSO_FRAGMENT_TAG");
            beginTransaction.commit();
        }
    }
}
