/*
 * Keeps the signed-in user's email in the "androidAutoBackup" shared preferences so it can be read
 * back as the last user's email. A listener, created once with the singleton, watches the active
 * account's user preferences and the manager's account-change stream. When either reports a
 * change, pushChangedKeys reads the user's email and writes it through an editor that saves only
 * when the stored value differs. The listener returns before subscribing if no account is active
 * at construction, so account switches are then not observed by that instance.
 */
package app.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evernote.client.AppAccountChangedEvent;
import com.obnevio.login.AppGlobals;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Store configurations and keys to {@link android.content.SharedPreferences}
 *
 */
public final class AutoBackupStore {
    /**
     * Only the "email" key is watched and copied; onSharedPreferenceChanged and the switch in
     * pushChangedKeys both rely on this list.
     */
    protected static final List<String> SYNC_KEYS =
            Collections.unmodifiableList(Collections.singletonList("email"));

    private final Application application = AppGlobals.getApplication();
    private final LastUserPrefs lastUserPrefs = new LastUserPrefs();

    public final class LastUserPrefs {
        private static final String LAST_USER_EMAIL = "LAST_USER_EMAIL";

        LastUserPrefs() {
        }

        public final String getLastUserEmail() {
            // Returns null when no email has ever been stored.
            return getPrefs().getString(LAST_USER_EMAIL, null);
        }

        public final class EmailEditor {
            /**
             * The editor is taken from the backup preferences when the EmailEditor is created, so
             * one editor collects every change for one apply.
             */
            private final SharedPreferences.Editor editor = getPrefs().edit();
            private boolean changed = false;

            protected EmailEditor() {

            }

            public final void setLastUserEmail(String email) {
                // Writes only when the value differs from the stored one. For example, storing
                // "a@x" twice marks changed only the first time.
                if (!TextUtils.equals(email, getLastUserEmail())) {
                    editor.putString(LAST_USER_EMAIL, email);
                    changed = true;
                }
            }

            public final void apply() {
                // Skips the write entirely when nothing differed, so an unchanged email causes no
                // preference write.
                if (changed) {
                    editor.apply();
                }
            }
        }
    }

    protected AutoBackupStore() {
        new AccountSyncListener();
    }

    /**
     * InstanceHolder creates the instance on first access; the synchronized modifier adds no
     * further guarding.
     */
    public static synchronized AutoBackupStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final class AccountSyncListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        private volatile com.evernote.client.Account session;

        public AccountSyncListener() {

            if(AppGlobals.getAccountManager().getAccount() == null)
                return;

            this.setSession(AppGlobals.getAccountManager().getAccount());

            // On each account switch, the listener detaches from the previous user's preferences
            // before attaching to the new one, then forces a push of every synced key so the
            // stored email follows the new account.
            AppGlobals.getAccountManager().observeActiveChanges().subscribe(new Consumer<AppAccountChangedEvent>() {
                @Override
                public final void accept(AppAccountChangedEvent event) throws Exception {
                    com.evernote.client.Account oldSession = session;
                    if (oldSession != null) {
                        oldSession.getUser().unregisterOnSharedPreferenceChangeListener(AccountSyncListener.this);
                    }
                    setSession(event.getCurrentAccount());
                    pushChangedKeys(SYNC_KEYS);
                }
            });
        }

        private synchronized void setSession(@NonNull com.evernote.client.Account account) {
            // An invalid account leaves session null and registers nothing, so pushChangedKeys
            // does nothing until a valid account arrives.
            this.session = account.isValid() ? account : null;
            if (this.session != null) {
                this.session.getUser().registerOnSharedPreferenceChangeListener(this);
            }
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                    String key) {
            for (int i = 0; i < SYNC_KEYS.size(); i++) {
                if (SYNC_KEYS.get(i).equals(key)) {
                    pushChangedKeys(Collections.singletonList(key));
                }
            }
        }

        /**
         * Does nothing for a null or empty list or without a session. An empty email is not
         * written, so the last stored email is kept.
         */
        protected final void pushChangedKeys(List<String> changedKeys) {
            if (changedKeys != null && !changedKeys.isEmpty() && this.session != null) {
                LastUserPrefs.EmailEditor emailEditor = lastUserPrefs.new EmailEditor();
                for (String key : changedKeys) {
                    switch (key) {
                        case "email":
                            String email = this.session.getUser().getEmail();
                            if (!TextUtils.isEmpty(email)) {
                                emailEditor.setLastUserEmail(email);
                            }
                            break;
                    }
                }
                emailEditor.apply();
            }
        }
    }

    public final LastUserPrefs getLastUserPrefs() {
        return lastUserPrefs;
    }

    public final SharedPreferences getPrefs() {
        return application.getSharedPreferences("androidAutoBackup", Context.MODE_PRIVATE);
    }

    private static final class InstanceHolder {
        /**
         * Built on the first getInstance call, which also creates the sync listener.
         */
        protected static final AutoBackupStore INSTANCE = new AutoBackupStore();
    }
}
