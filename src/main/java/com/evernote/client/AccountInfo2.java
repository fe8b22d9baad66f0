package com.evernote.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnevio.login.AppGlobals;
import app.prefs.Preferences;

/**
 * Provides a way to store various user/account-related info in separate preference files.
 */
public final class AccountInfo2 {

    /**
     * Each preference is declared with this object passed as its owner.
     */
    public final Preferences.StringPref wechatNickname = new Preferences.StringPref("user_wechat_nickname", this);
    public final Preferences.StringPref appleNickname = new Preferences.StringPref("user_apple_nickname", this);

    //store appleId nickName
    public final Preferences.StringPref appleIdNickname = new Preferences.StringPref("user_appleid_nickname", this);

    /** The text of a task left unsaved in the task input. */
    public final Preferences.StringPref taskDraft = new Preferences.StringPref("task_draft", this);

    private final Account account;

    /** Whether the account's messages are synced. */
    public final Preferences.BooleanPref messageSyncFlag = new Preferences.BooleanPref("MESSAGE_SYNC_ENABLED", true, this);

    /** Whether a message is taken off the outbound queue once it was sent. */
    public final Preferences.BooleanPref deleteSentMessages = new Preferences.BooleanPref("DELETE_SENT_MESSAGES", true, this);

    /** The message sync polls with the long delays. */
    public final Preferences.BooleanPref longPolling = new Preferences.BooleanPref("MESSAGE_LONG_POLLING", false, this);

    /** The step of the polling backoff the message sync is at; -1 when it is not polling. */
    public final Preferences.IntPref pollIteration = new Preferences.IntPref("MESSAGE_POLL_ITERATION", -1, this);

    /** The ids (a JSON array) of users whose blocking still has to reach the service. */
    public final Preferences.StringPref blockedUserIds = new Preferences.StringPref("BLOCKED_USER_IDS", this);

    /** Whether the account has message history (the service reported a message event). */
    public final Preferences.BooleanPref messagingUsed = new Preferences.BooleanPref("MESSAGING_USED", false, this);

    /** When the message sync last advanced the account's message event id. */
    public final Preferences.LongPref lastMessageSyncTime = new Preferences.LongPref("LAST_MESSAGE_SYNC_TIME", 0L, this);

    /** How the account's messages arrive: by polling, or through the web socket. */
    public final Messaging messaging = new Messaging();

    public final class Messaging {
        public boolean isPollingEnabled() {
            return getPreferences().getBoolean("MESSAGE_POLLING_ENABLED", false);
        }
    }

    /** Work chat, the business's messaging, as switched on or off for the account. */
    public final Switch workChat = new Switch("WORK_CHAT_ENABLED");

    /** The account is not an education one (the first-launch promotion is offered only then). */
    public final Flag notEdu = new Flag("NOT_EDU", true);

    /** The first-launch promotion dialog was shown. */
    public final Flag fleDialogShown = new Flag("FLE_DIALOG_SHOWN", false);

    /** A yes/no setting kept in the account's preferences. */
    public final class Flag {
        private final String key;
        private final boolean defaultValue;

        Flag(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public Boolean getValue() {
            return getPreferences().getBoolean(key, defaultValue);
        }

        public void setValue(boolean value) {
            getPreferences().edit().putBoolean(key, value).apply();
        }
    }

    /** A feature the account switches on or off. */
    public final class Switch {
        private final String key;

        Switch(String key) {
            this.key = key;
        }

        public boolean isEnabled() {
            return getPreferences().getBoolean(key, false);
        }
    }

    AccountInfo2(Account account) {
        this.account = account;
    }

    /** The address of the account's service. */
    public final String getBaseUrl() {
        return account.getInfo().getServiceUrl();
    }

    public final boolean isBusinessAccount() {
        return account.isBusinessAccount();
    }

    /** When the last purchase went through to the service. */
    public final void setLastPurchaseCompleteTime(long time) {
        getPreferences().edit().putLong("LAST_PURCHASE_COMPLETE_TIME", time).apply();
    }

    /** The store product is one of the account's current service level (its name is in the product id). */
    public final boolean matchesServiceLevel(String sku) {
        return sku != null && sku.toLowerCase(java.util.Locale.US)
                .contains(account.getInfo().getServiceLevel().name().toLowerCase(java.util.Locale.US));
    }

    /** Whether the business asks its members to sign in through single sign-on. */
    public final boolean isSsoRequired() {
        return getPreferences().getBoolean("SSO_REQUIRED", false);
    }

    /** Whether the user is signed in to the business too. */
    public final boolean isBusinessSignedIn() {
        return account.getInfo().isBusinessSignedIn();
    }

    /** A count the app cached under the key (e.g. "NUMBER_OF_SKITCHES"); 0 before it was stored. */
    public final int getCount(String key) {
        return getPreferences().getInt(key, 0);
    }

    public final int getSpaceCount() {
        return getCount("NUMBER_OF_SPACES");
    }

    public final int getTagCount() {
        return getCount("NUMBER_OF_TAGS");
    }

    public final int getLinkedTagCount() {
        return getCount("NUMBER_OF_LINKED_TAGS");
    }

    public final int getShortcutCount() {
        return getCount("NUMBER_OF_SHORTCUTS");
    }

    public final int getParticipantCount() {
        return getCount("NUMBER_OF_PARTICIPANTS");
    }

    /** Caches the counts; a count of -1 leaves the cached one as it is. */
    public final void setCounts(int notes, int businessNotes, int spaces, int tags, int linkedTags, int shortcuts,
                                int notebooks, int skitches, int snotes, int participants, int qmemoNotes) {
        SharedPreferences.Editor editor = getPreferences().edit();
        putCount(editor, "NUMBER_OF_NOTES", notes);
        putCount(editor, "NUMBER_OF_BUSINESS_NOTES", businessNotes);
        putCount(editor, "NUMBER_OF_SPACES", spaces);
        putCount(editor, "NUMBER_OF_TAGS", tags);
        putCount(editor, "NUMBER_OF_LINKED_TAGS", linkedTags);
        putCount(editor, "NUMBER_OF_SHORTCUTS", shortcuts);
        putCount(editor, "NUMBER_OF_NOTEBOOKS", notebooks);
        putCount(editor, "NUMBER_OF_SKITCHES", skitches);
        putCount(editor, "NUMBER_OF_SNOTES", snotes);
        putCount(editor, "NUMBER_OF_PARTICIPANTS", participants);
        putCount(editor, "NUMBER_OF_QMEMO_NOTES", qmemoNotes);
        editor.apply();
    }

    private static void putCount(SharedPreferences.Editor editor, String key, int count) {
        if (count != -1) {
            editor.putInt(key, count);
        }
    }

    /** The user's own notebooks on this device. */
    public final int getNotebookCount() {
        return account.notebooks().countNotebooks(false);
    }

    /** The notebooks shared with the user (business ones included) on this device. */
    public final int getLinkedNotebookCount() {
        return account.notebooks().countNotebooks(true);
    }

    public final billing2.ServiceLevel getServiceLevel() {
        return account.getInfo().getServiceLevel();
    }

    public final boolean isPremium() {
        return account.getInfo().isPremium();
    }

    public final boolean isBusiness() {
        return account.getInfo().isBusiness();
    }

    public final String getDefaultNotebookGuid() {
        return account.getInfo().getDefaultNotebookGuid();
    }

    public final String getDefaultBusinessNotebookGuid() {
        return account.getInfo().getDefaultBusinessNotebookGuid();
    }

    /** Whether the account is a business one only (its notebooks are all the business's). */
    public final boolean isBusinessOnly() {
        return account.getInfo().isBusiness();
    }

    /** The notebook new business cards go to; null until one was picked. */
    public final String getBusinessCardsNotebookGuid() {
        return account.getInfo().getBusinessCardsNotebookGuid();
    }

    /** The business notebook new business notes go to. */
    public final String getBusinessNotebookGuid() {
        return account.getInfo().getDefaultBusinessNotebookGuid();
    }

    public final void setDefaultBusinessNotebookGuid(String guid) {
        account.getInfo().setDefaultBusinessNotebookGuid(guid);
    }

    /** The linked notebook the default business notebook belongs to. */
    public final void setDefaultBusinessNotebookLinked(String linkedNotebookGuid) {
        getPreferences().edit().putString("DEFAULT_BUSINESS_NOTEBOOK_LINKED_GUID", linkedNotebookGuid).apply();
    }

    /** When the user picked the default business notebook. */
    public final void setDefaultBusinessNotebookTime(long time) {
        account.getInfo().setDefaultBusinessNotebookChosenTime(time);
    }

    /** The notebook the user picked for new notes (the database marks it as the default too). */
    public final void setDefaultNotebookGuid(String guid) {
        getPreferences().edit().putString("DEFAULT_NOTEBOOK_GUID", guid).apply();
    }

    /** The linked notebook the default notebook belongs to. */
    public final void setDefaultNotebookLinked(String linkedNotebookGuid) {
        getPreferences().edit().putString("DEFAULT_NOTEBOOK_LINKED_GUID", linkedNotebookGuid).apply();
    }

    /** A purchase extends a subscription the account already pays for (its service level is above basic). */
    public final boolean getExtendValue() {
        return account.isPaidUser();
    }

    /** What the one-click account still needs to be set up: its set-password link; null once set up. */
    public final String getAccountSetup() {
        return account.getInfo().getOneClickSetPasswordUrl();
    }

    /** The account these settings belong to. */
    public final Account getAccount() {
        return account;
    }

    /**
     * @return Preferences for this account, stored in a file named after the user id
     */
    public final SharedPreferences getPreferences() {
        // The file is named after the decimal user id, e.g. user 42 uses the file "42". Each
        // account therefore gets its own preferences file.
        return AppGlobals.getAppContext().getSharedPreferences(String.valueOf(this.account.getUserId()), Context.MODE_PRIVATE);
    }
}
