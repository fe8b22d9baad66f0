/*
 * The contract an activity hosting the auth fragments provides: delivering auth results, checking
 * and submitting credentials, handling progress and back, and switching fragments.
 */
package com.evernote.ui.landing;

import com.evernote.client.AuthSession.AccountSyncResult;

public interface LandingHost {

    void onAuthResult(AccountSyncResult result);

    boolean checkAccountExists(String email);

    void clearState();

    void handleBack();

    BaseAuthFragment getCurrentFragment();

    void hideProgress();

    String getEmail();

    String getSsoToken();

    void showFragment(BaseAuthFragment fragment);

    void submitCredentials(String email, String magpieToken);

    boolean isLoggedIn();

    boolean validateCredentials(String magpieToken, String pin);
}
