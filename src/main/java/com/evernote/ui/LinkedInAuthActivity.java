/*
 * Hosts an authorization fragment and turns its outcome into an activity result. A non-empty
 * authorization code starts a social search for the current account, with this activity passed as
 * the listener. An empty code or a rejected callback URL ends the flow as a failure. Every outcome
 * that reaches onAuthResult sets RESULT_OK or RESULT_CANCELED and finishes the activity, so the
 * launching screen learns success or failure from the result code.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.cardscan.CardscanManagerHelper;
import com.evernote.cardscan.linkedin.LinkedInAuthFragment;
import com.evernote.cardscan.linkedin.LinkedInErrorInfo;
import com.evernote.cardscan.socialsearch.SocialSearchManager;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class LinkedInAuthActivity extends BetterFragmentActivity implements LinkedInAuthFragment.AuthCallback, SocialSearchManager.AuthListener {

    protected static final Logger2 logger = ErrorLogger.createLogger("LinkedInAuthActivity", "tag", "LinkedInAuthActivity", null);

    public static Intent getStartIntent(Account account) {
        // Builds an explicit intent from the app context and lets the account manager add the
        // given account to it.
        return AppGlobals.accountManager().addAccountToIntent(new Intent(Evernote.getAppContext(), LinkedInAuthActivity.class), account);
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public String getGAName() {
        return "LinkedInAuthActivity";
    }

    @Override
    public void onAuthCodeReceived(@Nullable String code) {
        // TextUtils.isEmpty treats both null and "" as no code, so either one fails the flow
        // without starting the search.
        if (!TextUtils.isEmpty(code)) {
            CardscanManagerHelper.startSocialSearch(this, getAccount(), code, this);
        } else {
            onAuthResult(false, null);
        }
    }

    @Override
    public void onAuthUrlRejected(@NonNull String callbackUrl) {
        // The user sees a failure toast and the rejected URL is logged before the activity closes
        // as cancelled.
        ToastUtils.showToast(R.string.authorize_failure_linked_in, 0, 0);
        ErrorLogger.logConcatenated("Authentication failed, callback URL is ", callbackUrl, logger, null);
        onAuthResult(false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkedin_auth);

        final FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.linkedinAuthFragmentContainer);
        // When the activity is recreated, the fragment manager already holds the restored
        // fragment, so a new one is added only on first creation. Adding it unconditionally would
        // stack two auth fragments in the same container.
        if (fragment == null) {
            fragment = new LinkedInAuthFragment();
            fragmentManager.beginTransaction().add(R.id.linkedinAuthFragmentContainer, fragment).commit();
        }
    }

    @Override
    public void onAuthResult(boolean success, LinkedInErrorInfo errorInfo) {
        if (success) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
