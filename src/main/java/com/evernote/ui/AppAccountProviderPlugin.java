/*
 * Holds the account an activity works with, first read from its launch intent. onNewIntent
 * switches to the account of a new intent that carries the account extra. setAccount notifies the
 * component only when the account really changed, the caller asked for notification and the
 * component is listening. addAccountExtra writes the current account into outgoing intents that
 * name none, so activities started from here work on the same account.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.obnevio.login.AppGlobals;

/**
 * Keeps the account an activity works on: taken from the intent that started it, handed on to
 * the activities it starts.
 */
public class AppAccountProviderPlugin<T extends Activity & AppAccountProviderPlugin.AccountAwareComponent> {

    public interface AccountChangeListener {
        void onActiveAccountChanged(@NonNull Account account);
    }

    public interface AccountAwareComponent extends AccountChangeListener {
        @NonNull
        Account getAccount();

        boolean isListeningToAccountChanges();
    }

    private final T mComponent;
    @NonNull
    public Account mAccount;

    public AppAccountProviderPlugin(@NonNull T component) {
        mComponent = component;
        mAccount = AppGlobals.accountManager().getAccountFromIntent(component.getIntent());
    }

    public void setAccount(@NonNull Account account, boolean notifyListeners) {
        // The comparison runs before the assignment, so the callback fires only on a real switch;
        // Account.equals decides what counts as the same account.
        boolean changed = !account.equals(mAccount);
        mAccount = account;
        if (changed && notifyListeners && mComponent.isListeningToAccountChanges()) {
            mComponent.onActiveAccountChanged(account);
        }
    }

    public void onNewIntent(@NonNull Intent intent) {
        // An intent without the extra leaves the current account unchanged.
        if (intent.hasExtra(EXTRA_ACCOUNT_ID)) {
            setAccount(AppGlobals.accountManager().getAccountFromIntent(intent), true);
        }
    }

    /** Adds this activity's account to an intent that names none. */
    public void addAccountExtra(@NonNull Intent intent) {
        if (!intent.hasExtra(EXTRA_ACCOUNT_ID)) {
            AccountManager.putAccountExtra(intent, mAccount);
        }
    }

    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
}
