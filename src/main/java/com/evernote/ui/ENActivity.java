/*
 * Screens built on this base carry an account held by the plugin; the plugin is given each intent
 * that arrives later through onNewIntent, and it adds an account extra to each intent started
 * through startActivityForResult, so the started screen can read which account to use. mbIsExited
 * becomes true once onDestroy begins, so late callbacks can check isExited before they touch the
 * screen.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evernote.client.Account;

/**
 * Base activity of the app's screens: knows the account it works on, hands it to the activities
 * it starts, and tells whether it has been destroyed.
 */
public class ENActivity extends AppCompatActivity implements AppAccountProviderPlugin.AccountAwareComponent {

    /**
     * Set only in onDestroy and never reset, so once true it stays true for this instance.
     */
    protected boolean mbIsExited = false;
    private final AppAccountProviderPlugin<ENActivity> mAccountProviderPlugin = new AppAccountProviderPlugin<>(this);

    @NonNull
    @Override
    public Account getAccount() {
        return mAccountProviderPlugin.mAccount;
    }

    public void setAccount(@NonNull Account account, boolean notifyListeners) {
        mAccountProviderPlugin.setAccount(account, notifyListeners);
    }

    @Override
    public boolean isListeningToAccountChanges() {
        return true;
    }

    /**
     * Empty here, so an account change has no effect on this screen unless a subclass overrides
     * this method.
     */
    @Override
    public void onActiveAccountChanged(@NonNull Account account) {
    }

    public boolean isExited() {
        return mbIsExited;
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        // The plugin sees the new intent before the superclass handles it.
        mAccountProviderPlugin.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        // The extra is added before the intent leaves, so the started activity receives it.
        mAccountProviderPlugin.addAccountExtra(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so code that runs during teardown already sees the screen as
        // exited.
        mbIsExited = true;
        super.onDestroy();
    }
}
