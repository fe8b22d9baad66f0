/*
 * Preference activity that carries one account and passes it along to the screens it starts. The
 * account comes from the active account when the activity is constructed, and setAccount can
 * replace it later while also informing the plugin. Each start method overridden here adds the
 * account extra to the outgoing intent through the plugin first. New intents and permission
 * results are handed to their helpers before the platform handles them.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnevio.permission.PermissionManager;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

public class EnPreferenceActivity extends AppCompatPreferenceActivity implements AppAccountProviderPlugin.AccountAwareComponent {

    protected static final Logger2 LOGGER = Logger2.forClass(EnPreferenceActivity.class);

    /**
     * Initialised at construction time, so it reflects whichever account is active when the
     * activity object is created, not when it resumes.
     */
    @NonNull
    private Account mAccount = AppGlobals.accountManager().getActiveAccount();

    private final AppAccountProviderPlugin<EnPreferenceActivity> mAccountProviderPlugin = new AppAccountProviderPlugin<>(this);

    @Override
    @NonNull
    public final Account getAccount() {
        return mAccount;
    }

    @Override
    @CallSuper
    protected void onNewIntent(@NonNull Intent intent) {
        // The plugin sees the new intent before the platform's default handling runs.
        mAccountProviderPlugin.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean isListeningToAccountChanges() {
        // Always true, so this activity declares it reacts to account changes;
        // onActiveAccountChanged is where subclasses respond.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Every result is also forwarded to the shared permission manager, which is not given the
        // request code.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActiveAccountChanged(@NonNull Account activeAccount) {
        // Implement this if you want to react to account changes
    }

    /**
     * Keeps the field and the plugin on the same account, and passes notifyListeners to the plugin
     * unchanged.
     */
    public final void setAccount(@NonNull Account account, boolean notifyListeners) {
        mAccount = account;
        mAccountProviderPlugin.setAccount(account, notifyListeners);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        // Each intent in the batch gets the account extra, not only the first.
        for (Intent intent : intents) {
            mAccountProviderPlugin.addAccountExtra(intent);
        }
        super.startActivities(intents, options);
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        mAccountProviderPlugin.addAccountExtra(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, @NonNull Intent intent, int requestCode, Bundle options) {
        mAccountProviderPlugin.addAccountExtra(intent);
        super.startActivityFromChild(child, intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, Bundle options) {
        mAccountProviderPlugin.addAccountExtra(intent);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
