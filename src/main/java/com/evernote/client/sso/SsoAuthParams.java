package com.evernote.client.sso;

import android.content.Intent;

/**
 * What a single-sign-on page is opened with and what it hands back: the login name the page is
 * loaded for, and the auth token it returns on success. Carried in intent extras to the SSO screen
 * (SSOBobActivity) and back in its result.
 */
public class SsoAuthParams {

    public static final String EXTRA_LOGIN_NAME = "EXTRA_SSO_LOGIN_NAME";
    public static final String EXTRA_AUTH_RESULT = "EXTRA_SSO_AUTH_RESULT";

    /** The user's login name (email) the SSO page is opened for. */
    public String loginName;

    /** The auth token the SSO page returned; null until it succeeded. */
    public String authResult;

    /** Reads the parameters from an intent's extras (missing ones stay null). */
    public SsoAuthParams(Intent intent) {
        if (intent != null) {
            loginName = intent.getStringExtra(EXTRA_LOGIN_NAME);
            authResult = intent.getStringExtra(EXTRA_AUTH_RESULT);
        }
    }

    /** Puts the parameters into an intent's extras, to be read back with {@link #SsoAuthParams(Intent)}. */
    public void writeToIntent(Intent intent) {
        intent.putExtra(EXTRA_LOGIN_NAME, loginName);
        intent.putExtra(EXTRA_AUTH_RESULT, authResult);
    }
}
