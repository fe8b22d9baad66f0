/*
 * Answers AccountManager's calls for this app's account type. Only addAccount does real work,
 * handing back an intent for the sign-in screen together with the system's response object;
 * editProperties throws, hasFeatures reports false, and confirmCredentials, getAuthToken,
 * getAuthTokenLabel and updateCredentials all return null. The context given to the constructor is
 * kept only to build that intent.
 */
package com.evernote.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.ui.landing.LandingActivity;

/**
 * The account authenticator that AuthenticationService exposes. Adding an account opens the
 * sign-in screen, which answers the system's response itself (LandingActivity keeps it through
 * AccountAuthenticatorHelper); tokens and credentials are not handed out through it.
 */
public class Authenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        // A bundle holding KEY_INTENT makes AccountManager start this activity; no account is
        // created here.
        Intent intent = new Intent(context, LandingActivity.class);
        // The response travels in the intent so the sign-in screen can later report the outcome to
        // the system.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing account properties is refused with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // False for every request, even an empty feature list.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
